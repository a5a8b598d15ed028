/*
 * Row holder for text received from another user, with the sender's nickname. Kind 1 shows the
 * formatted body with tappable links. Kind 9 switches on the message state between the formatted
 * body, a progress bar, or a download-failure message in red. createView also installs a
 * long-click listener on the text bubble.
 */
package com.renvanex.nb.chat.adapter;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvanex.nb.R;

public class LeftTextHolder extends NickHolder
{
    TextView textView;
	ProgressBar progressBar;
	
    LeftTextHolder(Activity activity, ViewGroup parent, TimeVisibilityChecker timeChecker)
    {
        super(activity, parent, timeChecker);
		layoutId = R.layout.chatting_item_left_text2;
    }
    
    private void updateIndicators()
    {
    	// Kinds other than 1 and 9 leave the views as the layout or a previous binding left them.
    	if (message.getKind() == 1)
		{
		    textView.setVisibility(View.VISIBLE);
		    progressBar.setVisibility(View.GONE);

		    CharSequence body = ChatAdapterFlags.formatText(message.getBody());

		    // LinkMovementMethod is what lets link spans in the formatted body receive taps.
		    textView.setMovementMethod(LinkMovementMethod.getInstance());
		    textView.setText(body);
		}
		else if (message.getKind() == 9)
		{
		    int state = message.getState();
		    switch (state)
		    {
		        // States 20, 22 and 23 show the body; 17 and 18 show only the progress bar; 19
		        // shows the failure text. Any other state changes nothing.
		        case 20:
		        case 22:
		        case 23:
		        {
		            textView.setVisibility(View.VISIBLE);
		            progressBar.setVisibility(View.GONE);

		            CharSequence body = ChatAdapterFlags.formatText(message.getBody());

		            textView.setText(body);
		            break;
		        }
		        case 17:
		        case 18:
		        {
		            textView.setVisibility(View.GONE);
		            progressBar.setVisibility(View.VISIBLE);
		            break;
		        }
		        case 19:
		        {
		            //下载失败
		            textView.setVisibility(View.VISIBLE);
		            progressBar.setVisibility(View.GONE);

		            textView.setText(R.string.msg_tip_download_fail);

		            textView.setTextColor(0xFFFF0000);

		            break;
		        }
		    }
		}

    
    }

	

    @Override
    public void createView()
    {
        super.createView();
        
		textView = (TextView)itemView.findViewById(R.id.msg_content_text_left);
		
		View vv = (View)itemView.findViewById(R.id.ttmsg_item_text_left);			
		vv.setOnLongClickListener(new MessageLongClickListener(activity, this));
		
		progressBar = (ProgressBar)itemView.findViewById(R.id.progressBar);
    
    }
  
    @Override
    public void bindView()
    {
        super.bindView();
        
        updateIndicators();
    }
}
