/*
 * Adds a nickname label to a row holder. For recallable messages it shows the sender's name from
 * RemoteUserManager, falling back to the message content when that name is empty; for other
 * messages the label is hidden.
 */
package com.renvanex.nb.chat.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvanex.nb.R;
import com.renvanex.nb.mesh.RemoteUserManager;

public abstract class NickHolder extends BaseMessageHolder
{
	TextView nickText;

	NickHolder(Activity activity, ViewGroup parent, TimeVisibilityChecker timeChecker)
	{
		super(activity, parent, timeChecker);
	}

  	@Override
  	public void createView()
  	{
    	super.createView();

    	nickText = (TextView)itemView.findViewById(R.id.text_nick);
  	}

  	@Override
  	public void bindView()
  	{
    	// super.bindView runs first so the shared header and avatar are bound before the nickname.
    	super.bindView();

    	if (message.isRecallable())
    	{
      		nickText.setVisibility(View.VISIBLE);

      		String name = RemoteUserManager.getInstance().getUserName(message.getSenderId());

      		if (TextUtils.isEmpty(name))
      		{
        		name = message.getContent();
      		}

      		nickText.setText(name);
    	}
    	else
    	{
      		nickText.setVisibility(View.GONE);
    	}
  	}

}
