/*
 * Panel with two buttons for sending pictures into a chat: one opens the camera, the other a
 * picture picker. Both start activities through the Activity given to setActivity, so that must be
 * set before any click. The host must also forward its onActivityResult here. setChatInfo supplies
 * the chat id and type that SendInvoke.sendPictures receives when a result returns. A camera shot
 * goes to a fixed temporary file, which sendTakenPhoto then sends by path.
 */
package com.renvanex.dp.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.renvanex.dp.chat.invoke.SendInvoke;
import com.renvanex.nb.R;
import com.renvanex.nb.picker.PickerIntents;
import com.renvanex.nb.settings.StoragePaths;
import com.renvanex.nb.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;

public class ChatMoreLayout extends FrameLayout implements View.OnClickListener {

	/**
	 * Every capture writes this one file in StoragePaths.tmpDir, so a new photo replaces the
	 * previous one.
	 */
	final String PHOTO_TMP_NAME = "photo_tmp.jpg";
	
	/**
	 * The two request codes must differ so onActivityResult can tell camera results from picker
	 * results.
	 */
	final int REQUEST_TAKE_PHOTO = 3000;
	
	final int REQUEST_CHOOSE_PHOTO = 1;
	
	private Activity activity;

	private LayoutInflater inflater;
	
	private int chatType;
	
	private long chatId;
	
	private Context context;

	public ChatMoreLayout(Context context) {
		super(context);
		init(context);
	}
	
	public ChatMoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChatMoreLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * All three constructors end here, so the buttons are wired however the view is created.
	 */
	private void init(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		inflater.inflate(R.layout.chatting_more, this);
		
		findViewById(R.id.button_take_photo).setOnClickListener(this);
		findViewById(R.id.button_choose_photo).setOnClickListener(this);
	}
	
	private void takePhoto() {
		// Without mounted external storage the temporary file cannot be written, so a toast is
		// shown and no camera is started.
		if (!CommonUtils.isExternalStorageMounted()) {
			Toast.makeText(context, R.string.chat_no_sd_send_pic, Toast.LENGTH_SHORT)
					.show();
		} else {
			File sdDir = new File(StoragePaths.tmpDir);
			if (!sdDir.exists())
				sdDir.mkdirs();
			
			// This path must name the same file that sendTakenPhoto opens with new File(tmpDir,
			// name).
			String fileName = StoragePaths.tmpDir + PHOTO_TMP_NAME;
			File tmpIconFile = new File(fileName);
			
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			// From Android 7 a file: URI may not leave the app, so the camera gets a content URI
			// with write access.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,
					context.getPackageName() + ".fileprovider", tmpIconFile));
			// The camera app needs this flag to write into the content URI passed in EXTRA_OUTPUT.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		}
	}
	
	/**
	 * Sends the captured file as a one-item list of its path; the Uri is used only to get that
	 * path.
	 */
	public void sendTakenPhoto() {
		File tmpIconFile = new File(StoragePaths.tmpDir, PHOTO_TMP_NAME);
		Uri localUri = Uri.fromFile(tmpIconFile);
		
		if (localUri != null) {
			ArrayList<String> list = new ArrayList<String>();
			list.add(localUri.getPath());
			SendInvoke.sendPictures(chatId, chatType, list, false);
		}
	}
	
	/**
	 * Results with other request codes, or without RESULT_OK, are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CHOOSE_PHOTO:
			if (resultCode == Activity.RESULT_OK) {
				// The picker returns the chosen file paths in the "PICK_PATH" string-list extra,
				// and they are sent as given.
				ArrayList<String> list = data
						.getStringArrayListExtra("PICK_PATH");
				SendInvoke.sendPictures(chatId, chatType, list, false);
			}
			
			break;
		case REQUEST_TAKE_PHOTO:
			if (resultCode == Activity.RESULT_OK) {
				sendTakenPhoto();
			}
			break;
		}
	}
	
	public void setChatInfo(int chatType, long chatId) {
		this.chatType = chatType;
		this.chatId = chatId;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_take_photo:
			takePhoto();
			break;
		case R.id.button_choose_photo:
			// The picker's result comes back under REQUEST_CHOOSE_PHOTO through onActivityResult.
			activity.startActivityForResult(PickerIntents.createIntent(context, 9),
					REQUEST_CHOOSE_PHOTO);
			break;
		}
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

}
