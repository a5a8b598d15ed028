/*
 * Centered tip row whose look depends on the message's sub type. Sub type 0 shows the message text
 * in white on the time background with no click handling. Sub types 1 and 2 show fixed resource
 * strings on a hollow background and register this item as the click listener. Padding is read
 * once in initViews and reapplied on every refresh.
 */
package com.renvanex.dp.chat.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvanex.nb.R;
import com.renvanex.nb.app.ui.ShareActivity;

public class TipItem extends BaseChatItem implements
        View.OnClickListener {

    TextView tipView;

    private int paddingTop;

    private int paddingBottom;

    private int paddingLeft;

    private int paddingRight;

    TipItem(Activity context, ViewGroup parent) {
        super(context, parent);
        layoutRes = R.layout.chatting_item_tip;
    }

    @Override
    public void initViews() {
        super.initViews();
        tipView = (TextView) itemView.findViewById(R.id.tv_tip);
        // Pixel sizes are cached here so refresh does not query resources each time.
        paddingTop = activity.getResources().getDimensionPixelSize(R.dimen.chat_tip_padding_top);
        paddingBottom = activity.getResources().getDimensionPixelSize(R.dimen.chat_tip_padding_bottom);
        paddingLeft = activity.getResources().getDimensionPixelSize(R.dimen.chat_tip_padding_left);
        paddingRight = activity.getResources().getDimensionPixelSize(R.dimen.chat_tip_padding_right);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Other sub types change nothing here, so the view keeps whatever style it last had.
        switch (message.getSubMsgType()) {
            case 0: 
                tipView.setBackgroundResource(R.drawable.ttmsg_bg_time);
                tipView.setTextColor(activity.getResources().getColor(android.R.color.white));
                tipView.setText(message.getContent());
                tipView.setOnClickListener(null);
                break;
            case 1: //分享邀请提示信息
                tipView.setBackgroundResource(R.drawable.tips_hollow);
                tipView.setTextColor(activity.getResources().getColor(R.color.chat_tip_hollow));
                tipView.setText(activity.getString(R.string.net_group_invite_tip));
                tipView.setOnClickListener(this);
                break;
            case 2:
                tipView.setBackgroundResource(R.drawable.tips_hollow);
                tipView.setTextColor(activity.getResources().getColor(R.color.chat_tip_hollow));
                tipView.setText(activity.getString(R.string.net_group_chat_tip));
                tipView.setOnClickListener(this);
                break;
        }
        // Applied after setBackgroundResource, which can replace the padding with the background
        // drawable's own.
        tipView.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on tv_tip with sub type 1 act, opening ShareActivity; sub type 2 is
        // clickable but does nothing here.
        switch (v.getId()) {
            case R.id.tv_tip:
                if(message != null) {
                    switch (message.getSubMsgType()) {
                        case 1: // 启动分享页面
                            ShareActivity.start(activity);
                            break;
                    }
                }
                break;
        }
    }

}
