/*
 * Shows one chat message body full screen in a scrolling text view and closes on a tap. launch2
 * passes the body as an intent extra, and onCreate reads it back and formats it. Touches on the
 * scroll view go to a gesture detector whose listener finishes the activity. Once the window has
 * focus and the text is laid out, the line count chooses the text alignment.
 */
package com.renvanex.dp.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvanex.dp.chat.adapter.ChatFlags;
import com.renvanex.nb.R;
import com.renvanex.nb.baseui.BaseActivity;
import com.renvanex.nb.log.Log2;

public class ChatDetailActivity extends BaseActivity implements View.OnTouchListener {


	private ScrollView scrollView;
	private TextView tipView;
	private GestureDetector gestureDetector;
	
	private CharSequence body;
	
	public static void launch2(Context context, CharSequence body) {
		Log2.verbose("ChatDetailActivity", "launch() context=" + context + ", body=" + body);
		
		Intent intent = new Intent(context, ChatDetailActivity.class);
		intent.putExtra("body", body);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chat_detail);
		Log2.verbose("ChatDetailActivity", "onCreate()");
		Intent intent = getIntent();
		body = intent.getCharSequenceExtra("body");
		
		gestureDetector = new GestureDetector(this, new ChatDetailGestureListener(this));
		
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		tipView = (TextView) findViewById(R.id.tv_tip);
		// The body is padded with a newline on each side before formatting, so a body that fits on
		// one line lays out as three lines.
		tipView.setText(ChatFlags.formatContent("\n" + body + "\n"));
		scrollView.setOnTouchListener(this);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch on the scroll view is fed to the detector, and its return value decides
		// whether the scroll view still handles the event.
		return gestureDetector.onTouchEvent(event);
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log2.verbose("ChatDetailActivity", "onWindowFocusChanged() hasFocus=" + hasFocus);
		if (hasFocus) {
			// Line count is only known after layout, hence the focus callback. Three lines means
			// one line of text between the padding newlines, which is centred; longer text is
			// left-aligned and vertically centred.
			if (tipView.getLineCount() == 3)
				tipView.setGravity(Gravity.CENTER);
			else if (tipView.getLineCount() > 3)
				tipView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}
	}
	
}
