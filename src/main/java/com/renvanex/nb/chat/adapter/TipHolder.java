/*
 * Row holder for centred tip rows. createView reads four padding sizes once. bindView styles the
 * text from the message status: 0 shows the plain body, 1 and 2 prompt the user to turn on
 * Bluetooth or Wi-Fi, 3 shows a greeting hint and 4 shows a hint that opens sharing. onClick acts
 * on the same status, and a tap is wired up only for statuses 1, 2 and 4.
 */
package com.renvanex.nb.chat.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvanex.nb.R;
import com.renvanex.nb.app.ui.ShareActivity;
import com.renvanex.nb.baseui.DialogHelper;

/**
 *  (ViewHolder) 提示信息
 */
public class TipHolder extends BaseMessageHolder implements View.OnClickListener {

    TextView tipText;

    /**
     * Pixel sizes loaded in createView and reapplied on every bind.
     */
    private int paddingTop, paddingBottom, paddingLeft,
            paddingRight;

    TipHolder(Activity context, ViewGroup parent) {
        super(context, parent, null);
        layoutId = R.layout.chatting_item_tip;
    }

    @Override
    public void createView() {
        super.createView();
        tipText = (TextView) itemView.findViewById(R.id.tv_tip);

        paddingTop = activity.getResources().getDimensionPixelSize(
                R.dimen.chat_tip_padding_top);
        paddingBottom = activity.getResources().getDimensionPixelSize(
                R.dimen.chat_tip_padding_bottom);
        paddingLeft = activity.getResources().getDimensionPixelSize(
                R.dimen.chat_tip_padding_left);
        paddingRight = activity.getResources().getDimensionPixelSize(
                R.dimen.chat_tip_padding_right);
    }

    @Override
    public void bindView() {
        super.bindView();

        // Each case sets background, colour, text and listener together because rows are reused;
        // an unknown status reaches default and keeps the previous row's look and listener.
        switch (message.getStatus()) {
            case 0:
                tipText.setBackgroundResource(R.drawable.ttmsg_bg_time);
                tipText.setTextColor(activity.getResources().getColor(
                        android.R.color.white));
                tipText.setText(message.getBody());
                // Cleared so that a recycled row which showed a tappable tip does not stay
                // clickable.
                tipText.setOnClickListener(null);
                break;
            case 1:
                tipText.setBackgroundResource(R.drawable.tips_solid);
                tipText.setTextColor(activity.getResources().getColor(
                        android.R.color.white));
                tipText.setText(activity
                        .getString(R.string.scan_tip_open_bluetooth));
                tipText.setOnClickListener(this);
                break;
            case 2:
                tipText.setBackgroundResource(R.drawable.tips_solid);
                tipText.setTextColor(activity.getResources().getColor(
                        android.R.color.white));
                tipText.setText(activity
                        .getString(R.string.scan_tip_open_wifi));
                tipText.setOnClickListener(this);
                break;
            case 3:
                tipText.setBackgroundResource(R.drawable.tips_hollow);
                tipText.setTextColor(activity.getResources().getColor(
                        R.color.chat_tip_hollow));
                tipText.setText(activity.getString(R.string.scan_tip_say_hi));
                tipText.setOnClickListener(null);
                break;
            case 4:
                tipText.setBackgroundResource(R.drawable.tips_hollow);
                tipText.setTextColor(activity.getResources().getColor(
                        R.color.chat_tip_hollow));
                tipText.setText(activity.getString(R.string.scan_tip_onlyyou));
                tipText.setOnClickListener(this);
                break;
            default:
                break;
        }
        // Setting a background resource can replace the view's padding with the drawable's own, so
        // the padding is set again after the switch.
        tipText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tip:
                // The status is read at tap time; statuses other than 1, 2 and 4 do nothing.
                if (this.message != null) {
                    switch (message.getStatus()) {
                        case 1:
                            DialogHelper.showBluetoothDialog(activity);
                            break;
                        case 2:
                            DialogHelper.showWifiDialog(activity);
                            break;
                        case 4:
                            ShareActivity.start(activity);
                            break;
                    }
                }
            default:
                break;
        }
    }
}
