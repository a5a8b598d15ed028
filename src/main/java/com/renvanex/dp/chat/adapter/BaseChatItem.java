/*
 * Base holder for one chat row. A subclass constructor picks layoutRes, initViews inflates it and
 * finds the shared views, setMessage binds the data, and refresh pushes it into the views. Calls
 * must come in the order setAdapter, initViews, setMessage, refresh. initViews hands the adapter
 * to the new ChatItemListener, and setMessage forwards the message to that listener. Subclasses
 * extend initViews and refresh, calling super first.
 */
package com.renvanex.dp.chat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvanex.dp.avatar.loader.AvatarLoader;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.user.OwnerInvoker;
import com.renvanex.nb.R;
import com.renvanex.nb.baseui.AvatarView;
import com.renvanex.nb.util.TimeUtil;

/**
 * 聊天Item基类，实现项布局的基本信息显示
 *
 */
public abstract class BaseChatItem implements ChatItemHolder {

    Activity activity;

    LayoutInflater inflater;

    ViewGroup parent;

    ChatItemListener clickListener;

    int layoutRes;

    View itemView;

    ChatItem message;

    ChatListAdapter callback;

    LinearLayout headerLayout;

    LinearLayout footerLayout;

    TextView timeView;

    AvatarView avatar;

    BaseChatItem(Activity context, ViewGroup parent) {
        activity = context;
        this.parent = parent;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void initViews() {
        // attachToRoot is false, so parent only supplies layout params and the view is not added
        // to it here; layoutRes must already be set by the subclass constructor.
        itemView = inflater.inflate(layoutRes, parent, false);
        // Tagging the view with this holder lets the holder be found again from the view.
        itemView.setTag(this);
        clickListener = new ChatItemListener(this);
        clickListener.bindAdapter(callback);
        // Any of these lookups is null when a layout lacks the id; updateTimeText and refresh
        // check before use.
        avatar = (AvatarView) itemView.findViewById(R.id.avatar_icon);
        headerLayout = (LinearLayout) itemView.findViewById(R.id.layout_header);
        footerLayout = (LinearLayout) itemView.findViewById(R.id.layout_footer);
        timeView = (TextView) itemView.findViewById(R.id.tv_past_time);
    }

    @Override
    public void setAdapter(ChatListAdapter adapter) {
        this.callback = adapter;
    }

    @Override
    public void setMessage(ChatItem message) {
        this.message = message;
        clickListener.setMessage(message);
    }

    @Override
    public void refresh() {
        updateTimeText();
        // The time label is updated before this check, so it still works for a row with no avatar.
        if (message == null || avatar == null) {
            return;
        }

        OwnerInvoker.updateUserInfoInPeriod(message.getFromId(), true);
        long gid = message.getFromId();
        AvatarLoader.loadAvatar2(gid, avatar);
        // The avatar click listener is attached only for group messages sent by someone else.
        if(message.isGroupChat() && message.isReceivedFromOther()) {
            avatar.setOnClickListener(new ItemClickListener(this));
        }

    }

    protected void updateTimeText() {
        if (timeView != null) {
            // GONE rather than INVISIBLE, so rows without a time take no height for it.
            if (message != null && ChatFlags.isTimeVisible(message)) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(TimeUtil.formatDateTime(activity,
                        message.getTimeStamp()));
            } else {
                timeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getItemView() {
        return itemView;
    }
}
