/*
 * List adapter that turns ChatItem messages into rows, with a refresh row at position 0, so
 * position p shows message p-1. getItemViewType sorts each message into a view type by its type,
 * status, direction and ids. createHolder builds the holder for that type, and getView binds the
 * message to it on every call.
 */
package com.renvanex.dp.chat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvanex.dp.chat.module.ChatItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatListAdapter extends BaseAdapter {

	/**
	 * View type ids. getViewTypeCount returns 17, and ListView needs every id returned by
	 * getItemViewType to stay below that count, which ids 1 to 16 do.
	 */
	private final int rightTextType = 1;
	private final int rightAudioType = 2;
	private final int rightPicType = 3;
	private final int rightEmojiType = 4;
	private final int leftTextType = 5;
	private final int leftAudioType = 6;
	private final int leftPicType = 7;
	private final int leftEmojiType = 8;
	private final int leftFailType = 9;
	private final int unsupportedType = 10;
	private final int emptyType = 11;
	private final int safetyTipType = 13;
	private final int topRefreshType = 14;
	private final int tipType = 15;
	private final int newMsgType = 16;
    private final int reservedType = 17;

	/**
	 * Tags keyed by ChatItem, filled only through putItemTag.
	 */
	private Map itemTags;
	
	/**
	 * Must be set before the list is drawn, since getCount reads its size.
	 */
	protected List messages;
	protected boolean showAvatar;
	protected long baseTime;
	protected Activity activity;
	protected boolean loading = false;
	protected LayoutInflater inflater;

	public ChatListAdapter(Activity activity, boolean showAvatar, long baseTime) {
		this.activity = activity;
		this.showAvatar = showAvatar;
		this.baseTime = baseTime;
		this.inflater = LayoutInflater.from(this.activity);
		this.itemTags = new HashMap();
	}
	
	/**
	 * Maps a view type to a new holder for the parent; the system type is the literal 12. A type
	 * with no case returns null, which is why getView handles emptyType before calling this.
	 */
	private ChatItemHolder createHolder(Activity activity, ViewGroup parent, int type) {
        ChatItemHolder holder = null;
        switch (type) {
            case rightTextType:
                holder = new RightTextItem(activity, parent);
                break;
            case rightAudioType:
                holder = new AudioRightHolder(activity, parent);
                break;
            case rightPicType:
                holder = new RightPicItem(activity, parent);
                break;
            case rightEmojiType:
                holder = new EmojiRightHolder(activity, parent);
                break;
            case leftTextType:
                holder = new LeftTextHolder(activity, parent);
                break;
            case leftAudioType:
                holder = new LeftAudioHolder(activity, parent);
                break;
            case leftPicType:
                holder = new LeftPicHolder(activity, parent);
                break;
            case leftEmojiType:
                holder = new LeftEmojiHolder(activity, parent);
                break;
            case leftFailType:
                holder = new LeftFailHolder(activity, parent);
                break;
            case unsupportedType:
                holder = new UnsupportedItem(activity, parent);
                break;
            case 12:
                holder = new SystemItemHolder(activity, parent);
                break;
            case safetyTipType:
                holder = new SafetyTipItem(activity, parent);
                break;
            case topRefreshType:
                holder = new TopRefreshItem(activity, parent);
                break;
            case tipType:
                holder = new TipItem(activity, parent);
                break;
            case newMsgType:
                holder = new NewMsgItemHolder(activity, parent);
                break;
            default:
                break;
        }
        return holder;
    }

	/**
	 * The order of checks matters. A type 260 message with message id and thread id both zero
	 * becomes the safety tip before the general 260 tip case. A received type 9 or 4 with status
	 * 19 becomes leftFailType before the direction switches. Example: received type 4 with status
	 * 19 gives 9, and with status 20 gives 6. A null message, type 0, or a message neither sent
	 * nor received gives emptyType.
	 */
	public int getMessageType(ChatItem message) {
		int type = emptyType;
		if (message != null) {
            int msgType = message.getMsgType();
            int msgStatus = message.getStatus();
            if (msgType == 0) {
                type = emptyType;
            } else if (msgType == 260 && message.getMsgId() == 0
                    && message.getThreadId() == 0) {
                type = safetyTipType;
            } else if (msgType == 7) {
                type = 12;
            } else if (msgType == 260) {
                type = tipType;
            } else if (msgType == 262) {
                type = newMsgType;
            } else if (message.isReceivedFromOther() && msgStatus == 19
                    && (msgType == 9 || msgType == 4)) {
                type = leftFailType;
            } else if (message.isSentByMe()) {
                switch (msgType) {
                    case 1:
                    case 9:
                        type = rightTextType;
                        break;
                    case 4:
                        type = rightAudioType;
                        break;
                    case 5:
                        type = rightPicType;
                        break;
                    case 258:
                        type = rightEmojiType;
                        break;
                    default:
                        type = unsupportedType;
                        break;
                }
            } else if (message.isReceivedFromOther()) {
                switch (msgType) {
                    case 1:
                    case 9:
                        type = leftTextType;
                        break;
                    case 4:
                        type = leftAudioType;
                        break;
                    case 5:
                        type = leftPicType;
                        break;
                    case 258:
                        type = leftEmojiType;
                        break;
                    default:
                        type = unsupportedType;
                        break;
                }
            } 
        } 
		return type;
	}
	
	public void putItemTag(ChatItem message, ChatItemTag tag) {
		if(itemTags != null && message != null && tag != null) {
			itemTags.put(message, tag);
		}
	}

	public void setMessages(List messages) {
		this.messages = messages;
		// Shares the same list reference with ChatFlags, so changes made through either one are
		// seen by both.
		ChatFlags.messages = this.messages;
	}

	@Override
	public int getCount() {
		//加1个控件(下拉刷新)
		return messages.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the refresh row and has no message.
		return position == 0 ? null : messages.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
	public int getViewTypeCount() {
		return reservedType;
	}

    @Override
	public int getItemViewType(int position) {
		// The refresh row always uses topRefreshType; every other row is classified from its
		// message.
		if (position == 0) {
			return topRefreshType;
		}
		ChatItem item = (ChatItem) messages.get(position - 1);
		return getMessageType(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatItem message = null;
		int type = getItemViewType(position);
		// Empty rows get a bare View and never reach a holder.
		if(type == emptyType) {
			if (convertView == null) {
	            convertView = new View(activity);
	        }
			return convertView;
		}
		message = (ChatItem) getItem(position);
		ChatItemHolder holder = null;
		// A new row creates, wires and initialises its holder once. A recycled row reuses the
		// holder read from the view's tag, which works because ListView passes back only views of
		// the same type.
		if (convertView == null) {
			holder = createHolder(activity, parent, type);
			holder.setAdapter(this);
			holder.initViews();
		} else {
			holder = (ChatItemHolder) convertView.getTag();
		}
		
		// Binding runs on every call, so refresh must reset whatever a previous message changed in
		// recycled views.
		holder.setMessage(message);
		holder.refresh();
		
		convertView = holder.getItemView();
		return convertView;
	}
}
