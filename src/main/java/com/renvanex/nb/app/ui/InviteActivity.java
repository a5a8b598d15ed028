/*
 * Shows an invite/help page with two buttons. The download button copies the bundled asset
 * share.png to a fixed path under external storage, passes the copy to the media scanner only if
 * the copy succeeded, and shows a toast with the outcome. The close button finishes the page.
 * Every click is then also handed to the base class.
 */
package com.renvanex.nb.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.renvanex.nb.R;
import com.renvanex.nb.baseui.BaseActivity;
import com.renvanex.nb.util.CommonUtils;

public class InviteActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, InviteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_page_onlyyou);
        // The activity itself listens to both buttons, and onClick tells them apart by view id.
        findViewById(R.id.help_download).setOnClickListener(this);
        findViewById(R.id.help_close).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_download:
                // The external storage root's string form is joined with a fixed relative path.
                // The same full path is later shown to the user.
                String saveFileName = Environment.getExternalStorageDirectory() + "/renvanex/nb/download/share.png";
                boolean result = CommonUtils.copyAssetToFile(this, "share.png", saveFileName);
                if (result) {
                    CommonUtils.scanMediaFile(this, saveFileName);
                    // The success message takes the saved path as its format argument.
                    Toast.makeText(this, getString(R.string.help_onlyyou_download_success, saveFileName), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, getString(R.string.help_onlyyou_download_fail), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.help_close:
                finish();
                break;
        }
        // Runs after the local handling for every click, including ids not handled in the switch.
        super.onClick(v);
    }

}
