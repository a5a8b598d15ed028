package com.renvanex.nb.baseui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.renvanex.nb.R;
import com.renvanex.nb.update.CheckFailedEvent;
import com.renvanex.nb.update.LatestVersionEvent;
import com.renvanex.nb.update.UpdateAvailableEvent;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's screens. It is registered on the event bus from onCreate to onDestroy, so a
 * screen's onEventMainThread handlers fire while it exists; it also holds one progress dialog and
 * the toast helper. The answer of an update check is shown by the screen in front.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

    private ProgressDialog progressDialog;
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTheme(new TitleBar(this));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        checkUpdateBadge();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissProgress();
        super.onDestroy();
    }

    /**
     * Colours the screen's title bar. Screens override it (or initTitleBar) to set their colour.
     */
    protected void applyTheme(TitleBar titleBar) {
        initTitleBar(titleBar);
    }

    protected void initTitleBar(TitleBar titleBar) {
    }

    /**
     * Shows or hides the "new version" mark of a screen that has one.
     */
    protected void checkUpdateBadge() {
    }

    /**
     * One dialog per screen: a second call only changes its message.
     */
    public void showProgress(int messageRes) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getString(messageRes));
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(int messageRes) {
        Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show();
    }

    public void onEventMainThread(UpdateAvailableEvent event) {
        checkUpdateBadge();
        if (resumed) {
            DialogHelper.showUpdateDialog(this, event.info);
        }
    }

    public void onEventMainThread(CheckFailedEvent event) {
        if (resumed) {
            showToast(R.string.check_update_failed);
        }
    }

    public void onEventMainThread(LatestVersionEvent event) {
        if (resumed) {
            showToast(R.string.check_update_latest);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
