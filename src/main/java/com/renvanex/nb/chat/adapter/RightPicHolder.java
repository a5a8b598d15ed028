/*
 * Row holder for a picture the user sent, with the send-status indicators from StatusHolder. It
 * resolves the picture path from the message and shows the decoded image or an invalid-picture
 * image. It shows a no-storage image when external storage is unmounted. A tap opens the gallery
 * only if the resolved file exists.
 */
package com.renvanex.nb.chat.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvanex.nb.R;
import com.renvanex.nb.chat.core.PicPathBuilder;
import com.renvanex.nb.chat.ui.ImageGalleryActivity;
import com.renvanex.nb.util.CommonUtils;

public class RightPicHolder extends StatusHolder implements View.OnClickListener
{
	ImageView pictureView;
	
	RightPicHolder(Activity activity, ViewGroup parent, TimeVisibilityChecker timeChecker)
	{
		super(activity, parent, timeChecker);
		layoutId = R.layout.chatting_item_right_pic2;
	}
	
	@Override
	public void createView()
	{
		super.createView();
		
		pictureView = (ImageView)itemView.findViewById(R.id.ttmsg_item_pic_right);	
		pictureView.setOnClickListener(this);
	}

	
	/**
	 * Only resolves a path. A non-empty body goes through PicPathBuilder; otherwise a non-empty
	 * extra is used as a path as it stands; otherwise the result is null.
	 */
	private String updateIndicators()
	{
        String path = null;
        String body = message.getBody();
        if (!TextUtils.isEmpty(body))
        {
            path = PicPathBuilder.buildPicPath(body);
        }
        else if (!TextUtils.isEmpty(message.getExtra()))
        {
            path = message.getExtra();
        }

        return path;
	}

    @Override
    public void bindView()
    {
        super.bindView();

        if (!CommonUtils.isExternalStorageMounted())
        {
            pictureView.setVisibility(View.VISIBLE);
            pictureView.setImageResource(R.drawable.ttmsg_pic_nosdcard_right);
        }
        else
        {
            pictureView.setVisibility(View.VISIBLE);
            String path = updateIndicators();
            if (!TextUtils.isEmpty(path))
            {
                Bitmap bm = ChatAdapterFlags.loadBitmap(path, false);
                if (bm != null)
                {
                    pictureView.setImageBitmap(bm);
                }
                else
                {
                    pictureView.setImageResource(R.drawable.ttmsg_pic_invalid);
                }

            }
            else
            {
                pictureView.setImageResource(R.drawable.ttmsg_pic_invalid);
            }
        }
    }

	
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ttmsg_item_pic_right:
			{
			    if (CommonUtils.isExternalStorageMounted())
			    {
			        // The path is resolved again at click time, from whatever message is bound
			        // then.
			        String path = updateIndicators();
			        if (CommonUtils.fileExists(path))
			        {
					    ImageGalleryActivity.launch(activity, message);
			        }
			    }

			    break;
			}
		}
	}
}
