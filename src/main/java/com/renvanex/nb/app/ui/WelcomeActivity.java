package com.renvanex.nb.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.renvanex.dp.auth.LoginHelper;
import com.renvanex.dp.e.group.GroupListProvider;
import com.renvanex.nb.R;
import com.renvanex.nb.baseui.BaseActivity;
import com.renvanex.nb.log.Logger;
import com.renvanex.nb.mesh.MeshMarker;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.settings.AppConfig;

/**
 * Splash screen that routes to the guide, to location setup or to MainActivity.
 */
public class WelcomeActivity extends BaseActivity {

    Handler handler = new Handler();
    boolean initialized;

    private void initContentView() {
        setContentView(R.layout.welcome_layout);
    }

    private void scheduleSplash() {
        // WelcomeHideRunnable is posted after 1000 ms.
        handler.postDelayed(new WelcomeHideRunnable(this), 1000);
    }

    /**
     * Does nothing until initialized is set and remote users are loaded, so it may be called again
     * later, for example from the MeshMarker event.
     */
    public void checkToOpenChat() {
        if (AppConfig.getInstance().isFirstOpen()) {
            Logger.debug("owQroGlrxqfkectX8+NgHw==", "checkToOpenChat GuideActivity");
            GuideActivity.start(this);
            finish();
        } else if (initialized && RemoteUserManager.getInstance().isLoaded()) {
            Logger.debug("owQroGlrxqfkectX8+NgHw==", "checkToOpenChat MainActivity");
            if (LoginHelper.isLoggedIn()) {
                // Joined group id 0 goes to location setup instead of the chat.
                if(GroupListProvider.getJoinGroupId() == 0){
                    startActivity(new Intent(this, InitLocationActivity.class));
                }else{
                    Intent intent = new Intent(this, MainActivity.class);
                    // Forwards extras, including the chat triple MainActivity passes when it
                    // redirects here.
                    intent.putExtras(getIntent());
                    startActivity(intent);
                }
                finish();
            } else {
                startActivity(new Intent(this, InitLocationActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        scheduleSplash();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void onEventMainThread(MeshMarker user) {
        Logger.debug("owQroGlrxqfkectX8+NgHw==", "onEventMainThread(MeshUserInitEvent)");
        // On first open, routing is left to the guide.
        if (!AppConfig.getInstance().isFirstOpen()) {
            Logger.debug("owQroGlrxqfkectX8+NgHw==", "onEventMainThread(MeshUserInitEvent) checkToOpenChat");
            checkToOpenChat();
        }
    }

}
