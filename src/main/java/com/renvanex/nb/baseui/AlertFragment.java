package com.renvanex.nb.baseui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvanex.nb.R;

/**
 * Shows the dialog an AlertDialogBuilder describes. The params are taken when the fragment is
 * made, as the builder starts afresh right after show().
 */
public class AlertFragment extends DialogFragment {

    private DialogParams params;

    public AlertFragment() {
    }

    public AlertFragment(AlertDialogBuilder builder) {
        this.params = builder.params;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (params == null) {
            // Re-created by the system without its builder: nothing to show.
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutRes = params.layoutRes != 0 ? params.layoutRes : R.layout.dialog_alert;
        dialog.setContentView(layoutRes);

        ImageView iconView = (ImageView) dialog.findViewById(R.id.dialog_icon);
        if (params.iconRes != 0) {
            iconView.setImageResource(params.iconRes);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        TextView messageView = (TextView) dialog.findViewById(R.id.dialog_message);
        if (!TextUtils.isEmpty(params.message)) {
            messageView.setText(params.message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }

        ViewGroup content = (ViewGroup) dialog.findViewById(R.id.dialog_content);
        if (params.customView != null) {
            if (params.customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) params.customView.getParent()).removeView(params.customView);
            }
            content.addView(params.customView);
            content.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.GONE);
        }

        bindButton(dialog, (Button) dialog.findViewById(R.id.dialog_positive),
                params.buttons.get(DialogInterface.BUTTON_POSITIVE));
        bindButton(dialog, (Button) dialog.findViewById(R.id.dialog_negative),
                params.buttons.get(DialogInterface.BUTTON_NEGATIVE));

        setCancelable(params.cancelable);
        dialog.setCanceledOnTouchOutside(params.cancelable && params.canceledOnTouchOutside);
        if (!params.cancelable) {
            dialog.setOnKeyListener(AlertDialogBuilder.backKeyListener);
        }
        return dialog;
    }

    private void bindButton(final Dialog dialog, Button button, final ButtonParams buttonParams) {
        if (buttonParams == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(buttonParams.text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonParams.listener != null) {
                    buttonParams.listener.onClick(dialog, buttonParams.which);
                }
                dismissAllowingStateLoss();
            }
        });
    }
}
