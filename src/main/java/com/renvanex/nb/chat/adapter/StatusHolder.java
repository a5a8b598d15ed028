/*
 * Adds send-status indicators to a row holder for outgoing messages: a sending image with a frame
 * animation and an error image. Both are chosen from the message state on each bind.
 */
package com.renvanex.nb.chat.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvanex.nb.R;

public abstract class StatusHolder extends BaseMessageHolder
{
	ImageView sendingIndicator;
	ImageView errorIndicator;

	StatusHolder(Activity activity, ViewGroup parent, TimeVisibilityChecker timeChecker)
	{
        super(activity, parent, timeChecker);
	}


	private void updateIndicators()
	{
		// Both indicators start hidden, so states outside the switch show neither.
		sendingIndicator.setVisibility(View.GONE);
		errorIndicator.setVisibility(View.GONE);

		int state = message.getState();
		        
		switch (state)
		{
		    case 0:
		    case 1:
		    case 2:
		    {
		        // States 0 to 2 show the sending image and start its background animation unless
		        // it is already running.
		        sendingIndicator.setVisibility(View.VISIBLE);
		        errorIndicator.setVisibility(View.GONE);

		        AnimationDrawable indicatorAnim = (AnimationDrawable)sendingIndicator.getBackground();
		        if (indicatorAnim != null && !indicatorAnim.isRunning())
		        {
		            indicatorAnim.start();
		        }
		        break;
		    }
		    // State 3 shows only the error image and leaves the animation as it was.
		    case 3:
		    {
		        sendingIndicator.setVisibility(View.GONE);
		        errorIndicator.setVisibility(View.VISIBLE);
		        break;
		    }
		    case 4:
		    case 5:
		    case 6:
		    case 7:
		    case 8:
		    {
		        sendingIndicator.setVisibility(View.GONE);
		        errorIndicator.setVisibility(View.GONE);

		        // States 4 to 8 hide both indicators and stop the animation so it does not keep
		        // running on a hidden view.
		        AnimationDrawable indicatorAnim = (AnimationDrawable)sendingIndicator.getBackground();
		        if (indicatorAnim != null && indicatorAnim.isRunning())
		        {
		            indicatorAnim.stop();
		        }
		        break;
		    }
		    default:
		    {
		        break;
		    }
		}

	}

  	@Override
  	public void createView()
  	{
    	super.createView();

    	sendingIndicator = (ImageView)itemView.findViewById(R.id.sending_indicator);
    	errorIndicator = (ImageView)itemView.findViewById(R.id.error_indicator);
  	}

  	@Override
  	public void bindView()
  	{
    	super.bindView();
    	updateIndicators();
  	}
}
