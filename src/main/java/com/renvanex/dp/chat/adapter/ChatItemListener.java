/*
 * Turns clicks, long clicks and touches on a chat row into resend, copy, save, delete or
 * image-view actions for the row's current message. bindAdapter must run before any event, because
 * it supplies the activity used by the dialogs and creates the gesture detector that onTouch
 * feeds. setMessage retargets the listener when the row is rebound. The dialog choices are handled
 * by small listener classes that read the activity and message fields directly.
 */
package com.renvanex.dp.chat.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.renvanex.dp.avatar.StorageTips;
import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.dp.chat.invoke.SendInvoke;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.ChatTypes;
import com.renvanex.dp.chat.ui.ImageGalleryActivity;
import com.renvanex.nb.R;
import com.renvanex.nb.baseui.AlertDialogBuilder;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.CommonUtils;

public class ChatItemListener implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

	ChatItemHolder holder;
    ChatListAdapter adapter;
    Activity activity;
    ChatItem message;
    GestureDetector gestureDetector;

    public ChatItemListener(ChatItemHolder holder) {
        this.holder = holder;
    }

    /**
     * Acts only on a message sent by this user with status 3; confirming sends it again through
     * ResendClickListener, and cancel just dismisses.
     */
    private void resendMessage() {
        if (this.message != null && this.message.isSentByMe()
                && this.message.getStatus() == 3) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this.activity);
            builder.setMessage(R.string.tip_chat_resend);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.btn_resend, new ResendClickListener(this));
            builder.setNegativeButton(R.string.cancel, null);
            builder.setCanceledOnTouchOutside(true);
            builder.show();
        }
    }

    /**
     * Item order matters: CopyDeleteClickListener treats index 0 as copy and 1 as delete.
     */
    private void showCopyDeleteDialog() {
        String[] items = new String[] {
            this.activity.getString(R.string.btn_copy),
            this.activity.getString(R.string.btn_del)
        };
        CopyDeleteClickListener listener = new CopyDeleteClickListener(this);

        AlertDialog dialog = new AlertDialog.Builder(this.activity).setItems(items, listener)
                .create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * A single entry at index 0, matching case 0 in DeleteClickListener.
     */
    private void showDeleteDialog() {
        String[] items = new String[] {
            this.activity.getString(R.string.btn_del)
        };
        DeleteClickListener listener = new DeleteClickListener(this);

        AlertDialog dialog = new AlertDialog.Builder(this.activity).setItems(items, listener)
                .create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    
    /**
     * Index 0 saves and index 1 deletes, matching SaveDeleteClickListener.
     */
    private void showSaveDeleteDialog() {
        String[] items = new String[] {
                this.activity.getString(R.string.btn_save),
                this.activity.getString(R.string.btn_del)
        };
        SaveDeleteClickListener listener = new SaveDeleteClickListener(this);
        AlertDialog dialog = new AlertDialog.Builder(this.activity).setItems(items, listener)
                .create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    
    /**
     * Status 19 or 24 on a type 9, 4 or 5 message resends the item; otherwise only type 5 opens
     * the picture. Example: type 5 with status 19 resends instead of opening.
     */
    final void onItemSingleTap() {
        if (this.message != null) {
            int type = this.message.getMsgType();
            int status = this.message.getStatus();
            if ((status == 19 || status == 24)
                    && (type == 9 || type == 4 || type == 5)) {
                SendInvoke.resendChatItem(this.message);
            } else if(type == 5) {
            	onPicClick();
            }
        }
    }
    
    /**
     * Needs a usable SD card and, for received messages, a status that ChatTypes.isSupportedType
     * accepts. If no local file exists, a received image is set to status 19 and resent; a sent
     * image with no file does nothing.
     */
    private void onPicClick() {
        if (this.message != null && StorageTips.checkSdCard(this.activity)
                && (!this.message.isReceivedFromOther() || ChatTypes.isSupportedType(this.message.getStatus()))) {
            String url = this.message.getExtData();
            String filePath = MessageInvoke.processText(url, false);
            Log2.verbose("MyItemListener", "onPicClick()  filePath=" + filePath);
            if (!CommonUtils.fileExists(filePath)) {
                if (this.message.isReceivedFromOther()) {
                    this.message.setStatus(19);
                    SendInvoke.resendChatItem(this.message);
                }
            } else {
                ImageGalleryActivity.launch3(this.activity, this.message);
            }
        }
    }

    /**
     * The activity and gesture detector set here are read by the dialogs and by onTouch.
     */
    public void bindAdapter(ChatListAdapter adapter) {
        this.adapter = adapter;
        this.activity = adapter.activity;
        this.gestureDetector = new GestureDetector(this.activity, new ChatGestureListener(this));
    }

    public void setMessage(ChatItem message) {
        this.message = message;
    }
    
	@Override
	public void onClick(View v) {
		// The error indicator asks to resend; a click on any other view counts as a single tap.
		switch(v.getId()) {
		case R.id.error_indicator:
			resendMessage();
			break;
		default:
			onItemSingleTap();
			break;
		}

	}

	@Override
	public boolean onLongClick(View v) {
		// Returns false only when there is no message; every other type consumes the press, even
		// when no dialog is shown.
		boolean result = true;
		if (this.message == null) {
            result = false;
        } else {
            int type = this.message.getMsgType();
            switch (type) {
                case 1:
                case 9:
                    showCopyDeleteDialog();
                    break;
                case 4:
                    showDeleteDialog();
                    break;
                case 5:
                	showSaveDeleteDialog();
                	break;
                default:
                    break;
            }
        } 
		return result;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
