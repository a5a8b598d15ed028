/*
 * Base for chat row holders: it inflates a row layout, finds the shared header, footer, time and
 * avatar views, and binds a ChatItem into them. Subclasses set layoutId in their constructor, then
 * the adapter calls setAdapter, createView, setMessage and bindView in that order. Subclasses
 * extend createView and bindView and call the super version first, so the shared views exist
 * before their own. The tag set on the root view lets a recycled row give back its holder.
 */
package com.renvanex.nb.chat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvanex.nb.R;
import com.renvanex.nb.baseui.AvatarUtils;
import com.renvanex.nb.baseui.AvatarView;
import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.user.UserRemote;
import com.renvanex.nb.util.TimeUtil;

public abstract class BaseMessageHolder implements MessageItem
{
	/**
	 * Layout resource inflated by createView. It is zero until a subclass constructor assigns it,
	 * so createView must run after construction.
	 */
	int layoutId;

	LayoutInflater inflater;

	View itemView;

	AvatarView avatarView;

	//正在显示的对象
	ChatItem message;

	MessageAdapter adapter;

	Activity activity;

	ViewGroup parentGroup;

	TextView timeText;
	LinearLayout headerLayout;
	LinearLayout footerLayout;

	TimeVisibilityChecker timeChecker;

	BaseMessageHolder(Activity context, ViewGroup parent, TimeVisibilityChecker checker)
	{
		activity = context;
		parentGroup = parent;
		timeChecker = checker;
		inflater = LayoutInflater.from(activity);
	}

	public void createView()
	{
    	// attachToRoot is false: the parent only supplies layout params, and the list attaches the
    	// row itself.
    	itemView = inflater.inflate(layoutId, parentGroup, false);
    	itemView.setTag(this);
    
    	headerLayout = (LinearLayout)itemView.findViewById(R.id.layout_header);
    	footerLayout = (LinearLayout)itemView.findViewById(R.id.layout_footer);
	    timeText = (TextView)itemView.findViewById(R.id.tv_past_time);
	    avatarView = (AvatarView) itemView.findViewById(R.id.avatar_icon);
    }

	public void setAdapter(MessageAdapter value)
	{
	    adapter = value;
  	}

	public void setMessage(ChatItem value)
	{
    	message = value;
  	}

	public void bindView()
	{
		bindTimeHeader();

		if (message == null || avatarView == null){
            return;
        }

		// The sender is looked up by id. An unknown sender falls back to the icon and color for id
		// 0.
		UserRemote user = RemoteUserManager.getInstance().findUser(message.getSenderId());
		if (user != null) {
			avatarView.setAvatar(AvatarUtils.getIcon(user.avatarIconId),
					AvatarUtils.getColor(user.avatarColorId), true);
		} else {
			avatarView.setAvatar(AvatarUtils.getIcon(0),
					AvatarUtils.getColor(0), true);
		}
		if (message.isRecallable() && message.isOtherMessage())
			avatarView.setOnClickListener(new AvatarClickListener(this));
	}

	protected void bindTimeHeader()
	{
		if (message == null)
          return;

        // With no checker, or a checker that says no, the time label is hidden. Otherwise it shows
        // the message timestamp formatted for the activity.
        if ((timeChecker == null) || (!timeChecker.shouldShowTime(message)))
		{
          timeText.setVisibility(View.GONE);
        }
		else
		{
          timeText.setVisibility(View.VISIBLE);
          timeText.setText(TimeUtil.formatDateTime(activity, message.getTimestamp()));
        }
	}

	public View getView()
	{
		return itemView;
	}

	public ChatItem getMessage()
	{
		return message;
	}

}
