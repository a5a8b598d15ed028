/*
 * Binds chat threads to list rows that show a contact's avatar, name and unread badge, or a delete
 * button while the activity's editMode is set. Each bind attaches fresh listeners that hold the
 * row's ids and call back into showDeleteDialog, deleteChat or MainActivity. Deleting sends
 * message 14 with the thread id and type to the chat service and does not edit the list here. The
 * list is held by reference, so the count and rows follow the caller's current contents.
 */
package com.renvanex.nb.app.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvanex.nb.R;
import com.renvanex.nb.baseui.AvatarUtils;
import com.renvanex.nb.baseui.AvatarView;
import com.renvanex.nb.chat.core.ChatService;
import com.renvanex.nb.chat.core.ThreadItem;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.user.UserRemote;
import com.dk.view.drop.WaterDrop;

import java.util.List;

class ChatListAdapter extends BaseAdapter
{

	// 删除确认对话框数据
	final void showDeleteDialog(long chatId)
	{
		// The list has one entry only, so the dialog listener acts on index 0.
		String[] values = 
		{ activity.getResources().getString(R.string.del) };
		// 创建对话框构建器
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		// 参数值是在指定列表对话框中的每个列表项的点击事件监听器对象
		builder.setItems(values, new DeleteDialogListener(this, chatId));
		// Back presses and taps outside just dismiss the dialog without deleting.
		builder.setCancelable(true);
		// 从构建器生成对话框对象
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		// 显示对话框
		dialog.show();
	}

	/**
	 * Asks the chat service to remove the conversation and its messages. The service then posts
	 * the refresh that reloads the list.
	 */
	final void deleteChat(long chatId)
	{
		// Finds the thread to learn its type. With no match nothing is sent, and with duplicate
		// ids only the first match is used.
		for (Object item : items)
		{
			ThreadItem thread = (ThreadItem) item;
			if (thread.getThreadId() == chatId)
			{
				Bundle data = new Bundle();
				data.putLong("uThreadId", chatId);
				data.putInt("nThreadType", thread.getThreadType());
				ChatService.getInstance().getHelper().send(14, data);
				break;
			}
		}
	}

	public ChatListAdapter(MainActivity a, List items)
	{
		super();
		this.activity = a;
		inflater = LayoutInflater.from(activity);
		this.items = items;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, and getItem also returns null for positions past the end.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return items == null || arg0 >= items.size() ? null : items.get(arg0);
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{
		// A holder with the row's views is built only for a newly inflated row; recycled rows read
		// it back from the tag.
		ChatListViewHolder holder = null;
		if (arg1 == null)
		{
			holder = new ChatListViewHolder(activity);
			arg1 = inflater.inflate(R.layout.chatlist_item, null);
			holder.layoutRoot = (RelativeLayout) arg1.findViewById(R.id.layout_root);
			holder.avatar = (AvatarView) arg1.findViewById(R.id.iv_avatar);
			holder.nickView = (TextView) arg1.findViewById(R.id.tv_nick);
			holder.deleteButton = (ImageButton) arg1.findViewById(R.id.iv_delete);
			holder.unreadBadge = (WaterDrop) arg1.findViewById(R.id.tv_msg_count);
			arg1.setTag(holder);
		}
		else
		{
			holder = (ChatListViewHolder) arg1.getTag();
		}
		ThreadItem tread = (ThreadItem) items.get(arg0);
		final long chatId = tread.getThreadId();

		// 读取用户昵称、头像
		final long userId = tread.getLastMsgTime();
		// The id read through getLastMsgTime keys the user lookup, the fallback name and the row's
		// click target. The avatar is marked online when the manager contains that id.
		final UserRemote user = RemoteUserManager.getInstance().findUser(userId);
		String nick = null;
		if (user != null)
		{
			nick = user.name;
			boolean isOnline = RemoteUserManager.getInstance().containsUser(userId);
			holder.avatar.setAvatar(AvatarUtils.getIcon(user.avatarIconId), AvatarUtils.getColor(user.avatarColorId), isOnline);
		}

		// With no user or an empty name, the row shows that id as a decimal number.
		if (TextUtils.isEmpty(nick))
		{
			nick = String.valueOf(tread.getLastMsgTime());
		}
		holder.nickView.setText(nick);

		// 设置长按删除
		holder.layoutRoot.setOnLongClickListener(new ChatItemLongClickListener(this, chatId));

		// 未读消息拖动事件
		holder.unreadBadge.setOnDragCompeteListener(new ChatItemDropListener(this, chatId, tread));

		// 根据是否显示删除按钮,显示未读消息或删除按钮
		if (activity.editMode)
		{
			// In edit mode the button deletes at once, with no confirm dialog, and the row click
			// is cleared.
			holder.deleteButton.setVisibility(View.VISIBLE);
			// 绑定事件
			holder.deleteButton.setOnClickListener(new EmptyViewClickListener(this, chatId));

			holder.unreadBadge.setVisibility(View.GONE);

			holder.layoutRoot.setOnClickListener(null);
		}
		else
		{
			// 隐藏删除按钮
			holder.deleteButton.setVisibility(View.GONE);
			// The count from getCreateTime is capped for display: 150 shows as 99, and 0 hides the
			// badge.
			long nCount = tread.getCreateTime();
			if (nCount > 99)
			{
				nCount = 99;
			}

			if (nCount == 0)
			{
				holder.unreadBadge.setVisibility(View.GONE);
			}
			else
			{
				holder.unreadBadge.setVisibility(View.VISIBLE);
				holder.unreadBadge.setText(String.valueOf(nCount));
			}

			// 打开该用户的会话或收起侧滑菜单
			holder.layoutRoot.setOnClickListener(new ChatItemClickListener(this, userId));
		}

		return arg1;
	}

	List items;
	private LayoutInflater inflater = null;
	final MainActivity activity;
}
