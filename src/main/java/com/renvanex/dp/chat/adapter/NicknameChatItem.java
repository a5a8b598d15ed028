/*
 * Chat row with a nickname label. After the base refresh, group messages show the sender's name,
 * looked up by sender id through OwnerCenter's status manager. For other messages the label is
 * removed with GONE.
 */
package com.renvanex.dp.chat.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.nb.R;

public abstract class NicknameChatItem extends BaseChatItem {
    //显示昵称
    TextView nicknameView;

    NicknameChatItem(Activity context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Null if the layout lacks text_nick; refresh checks before use.
        nicknameView = (TextView) itemView.findViewById(R.id.text_nick);
    }

    @Override
    public void refresh() {
        super.refresh();
        if (nicknameView != null) {
            if (message != null && message.isGroupChat()) {
                nicknameView.setVisibility(View.VISIBLE);
                String memberNickName = "";
                memberNickName = OwnerCenter.getInstance().getStatusManager().getUserName(message.getFromId());
                nicknameView.setText(memberNickName);
            } else {
                nicknameView.setVisibility(View.GONE);
            }
        }
    }


}
