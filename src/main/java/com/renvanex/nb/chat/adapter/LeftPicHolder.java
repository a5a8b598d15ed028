/*
 * Row holder for a picture message received from another user, with the sender's nickname from
 * NickHolder. Binding picks one display from the message state: the decoded picture, a loading
 * block with a progress figure, or an invalid-picture image. Without external storage it shows a
 * no-storage image instead. Tapping the picture either opens the gallery when the file is present
 * or asks for the picture again through MessageDispatcher.
 */
package com.renvanex.nb.chat.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanex.nb.R;
import com.renvanex.nb.chat.core.PicPathBuilder;
import com.renvanex.nb.chat.dispatch.MessageDispatcher;
import com.renvanex.nb.chat.ui.ImageGalleryActivity;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.util.CommonUtils;

public class LeftPicHolder extends NickHolder implements View.OnClickListener 
{
	ImageView pictureView;
	LinearLayout loadingLayout;
	TextView progressText;

	LeftPicHolder(Activity activity, ViewGroup parent, TimeVisibilityChecker timeChecker)
	{
        super(activity, parent, timeChecker);
		layoutId = R.layout.chatting_item_left_pic2;
	}

	private void updateIndicators()
	{
		// All three indicators are hidden first so a recycled row keeps nothing from its previous
		// message. State values not listed in the switch leave them all hidden.
		pictureView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		progressText.setVisibility(View.GONE);

		if (!CommonUtils.isExternalStorageMounted())
		{
			pictureView.setVisibility(View.VISIBLE);
			pictureView.setImageResource(R.drawable.ttmsg_pic_nosdcard_left);

			return;
		}

		int state = message.getState();

		switch (state)
		{
			case 20:
			case 22:
			case 23:
			{
			    pictureView.setVisibility(View.VISIBLE);

			    // The body holds the picture name, which PicPathBuilder turns into a file path. An
			    // empty body, or a bitmap that fails to load, shows the invalid-picture image.
			    String path = message.getBody();
			    if (!TextUtils.isEmpty(path))
			    {
			        Bitmap bm = ChatAdapterFlags.loadBitmap(PicPathBuilder.buildPicPath(path), true);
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

			    break;
			}
			case 17:
			case 18:
			{
			    loadingLayout.setVisibility(View.VISIBLE);
				progressText.setVisibility(View.VISIBLE);
			    // Shows the item's getReadTime value followed by a percent sign, so 40 becomes
			    // "40%".
			    progressText.setText(message.getReadTime() + "%");
			    break;
			}
			case 19:
			{
			    ///下载失败
			    pictureView.setVisibility(View.VISIBLE);
			    pictureView.setImageResource(R.drawable.ttmsg_pic_invalid);
			    break;
			}
		}	
	}


	@Override
	public void createView()
	{
		super.createView();
		
		pictureView = (ImageView)itemView.findViewById(R.id.ttmsg_item_pic_left); 
		loadingLayout = (LinearLayout)itemView.findViewById(R.id.layout_loading);
		progressText = (TextView)itemView.findViewById(R.id.textview_loading_progress);	
		pictureView.setOnClickListener(this);
	}






	@Override
	public void bindView()
	{
		super.bindView();
		updateIndicators();
	}



	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ttmsg_item_pic_left:
			{
			    String path = message.getBody();
			    if (!TextUtils.isEmpty(path))
			    {
			        path = PicPathBuilder.buildPicPath(path);

			        if (CommonUtils.isExternalStorageMounted())
			        {
			            // A missing file or state 19 means the picture must be fetched again; a
			            // present file opens the gallery instead. Nothing happens when storage is
			            // unmounted or the body is empty.
			            if (!CommonUtils.fileExists(path) || message.getState() == 19)
			            {
			                // A user count of one or less is treated as no connection.
			                if (RemoteUserManager.getInstance().getUserCount() <= 1)
			                {
			                    //无连接时，不允许下载
			                    Toast.makeText(activity, R.string.chat_rerevpic_noconnect, Toast.LENGTH_LONG).show();
			                }
			                else
			                {
			                    //重新下载
			                    MessageDispatcher.dispatchChatItem(message);
			                }
			            }
			            else
			            {
			                ImageGalleryActivity.launch(activity, message);
			            }
			        }
			    }

			    break;
			}
		}
	}


}
