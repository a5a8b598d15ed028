/*
 * Chat row that only inflates the chatting_item_newmsg layout and leaves all binding to
 * BaseChatItem.
 */
package com.renvanex.dp.chat.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.renvanex.nb.R;

public class NewMsgItemHolder extends BaseChatItem {

    NewMsgItemHolder(Activity activity, ViewGroup parent) {
        super(activity, parent);
        layoutRes = R.layout.chatting_item_newmsg;
    }

}
