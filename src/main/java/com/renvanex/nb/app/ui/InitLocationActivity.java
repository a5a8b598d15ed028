/*
 * First-run setup screen that chains bolts Tasks. Its methods cover waiting for the network,
 * registering and waiting for login when no account exists, locating the device, geocoding a
 * position to a city code, requesting the group for a city code and loading a group's info. Each
 * step returns a Task and hands its result to a continuation object built with this activity. A
 * progress view and a failure view take turns, and tapping the failure view starts over from
 * doFirstInit.
 */
package com.renvanex.nb.app.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.renvanex.dp.auth.AccountPrefs;
import com.renvanex.dp.auth.LoginHelper;
import com.renvanex.dp.group.GroupRequests;
import com.renvanex.dp.group.util.GroupInfoCache;
import com.renvanex.dp.group.model.GroupInfo;
import com.renvanex.dp.e.group.GroupInfoProvider;
import com.renvanex.nb.R;
import com.renvanex.nb.baseui.BaseActivity;
import com.renvanex.nb.baseui.TitleBar;
import com.renvanex.nb.log.Logger;
import com.renvanex.nb.map.MapApi;
import com.renvanex.nb.map.MapHelper;
import com.renvanex.nb.settings.ContactConfig;
import com.renvanex.nb.util.NetworkUtils;
import com.renvanex.nb.webapi.WebApi;
import com.renvanex.nb.webapi.WebApiStruct;

import java.util.ArrayList;
import java.util.List;

public class InitLocationActivity extends BaseActivity {
    final String tag = InitLocationActivity.class.getSimpleName();
    private View tipView;
    private View failTipView;
    private TextView initTipText;
    private TextView failTipText;
    private AnimationDrawable loadingAnimation;


    /**
     * Without a connection it waits 10 s and then runs NetworkCheckContinuation on the UI thread;
     * with a connection it goes straight to checkLoginThen.
     */
    private bolts.Task checkNetworkThen() {
        bolts.Task task = null;
        if(!NetworkUtils.isNetworkConnected(this)) {
        	Logger.debug(tag, "checkNetworkThen isNetWorkAvailable false");
            task = bolts.Task.delay(10000L).continueWithTask(new NetworkCheckContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);
        } else {
            task = this.checkLoginThen();
        }

        return task;
    }

    final bolts.Task doGeocodeThen(double lat, double lng) {
    	Logger.debug(tag, "doGeocodeThen");
        return MapApi.geocode(this, new LatLng(lat, lng), true).continueWithTask(new CityResultContinuation(this));
    }

    bolts.Task doGetGroupThen(String cityCode) {
    	Logger.debug(tag, "doGetGroupThen");
        // The city code is saved under location_value before the request, so it is kept even if
        // the request fails.
        ContactConfig.getInstance().setStringConfig("location_value", cityCode);
        return GroupRequests.requestGroupDetail(MapHelper.buildGeoDecodeJson(String.valueOf(AccountPrefs.getInstance().getImid()), cityCode)).continueWithTask(new GroupResultContinuation(this));
    }

    /**
     * gid is taken from the data only when the code is 0; any other code counts as gid 0. With gid
     * 0, RetryCallable is scheduled on the UI thread and null is returned. Otherwise the cached
     * GroupInfo for gid gets the returned data and is pushed to GroupInfoProvider before the group
     * info is requested.
     */
    bolts.Task doJoinGroupThen(WebApiStruct.WebGroupResult result) {
        WebApiStruct.WebGroupResultData data = result.getData();
        long gid;
        if(result.getCode() == 0) {
            gid = result.getData().getGid();
        } else {
            gid = 0L;
        }

        Logger.debug(tag, "doJoinGroupThen:" + gid);
        bolts.Task task = null;
        if(gid == 0L) {
            bolts.Task.call(new RetryCallable(this), bolts.Task.UI_THREAD_EXECUTOR);
        } else {
            GroupInfo info = GroupInfoCache.getOrCreate(gid);
            info.setData(data);
            GroupInfoProvider.update(info);
            task = GroupRequests.requestGroupInfo(gid).continueWith(new JoinResultContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);
        }

        return task;
    }

    final void showFailTip(int failStringId) {
        this.tipView.setVisibility(View.GONE);
        this.failTipView.setVisibility(View.VISIBLE);
        this.failTipText.setText(failStringId);
    }

    /**
     * When not logged in, it starts registration and then waits on buildInitChain before
     * LoginCheckContinuation. When logged in, it returns an already completed Task holding true.
     */
    final bolts.Task checkLoginThen() {
        bolts.Task task;
        if(!LoginHelper.isLoggedIn()) {
        	Logger.debug(tag, "checkLoginThen !ConfigUtil.isLogined()");
            WebApi.register();
            task = this.buildInitChain().continueWithTask(new LoginCheckContinuation(this));
        } else {
            Logger.debug(tag, "checkLoginThen true");
            task = bolts.Task.forResult(Boolean.valueOf(true));
        }

        return task;
    }

    final void doAutolocationThen() {
    	Logger.debug(tag, "doAutolocationThen");
        this.showInitTip(R.string.locationing);
        MapApi.locateOnce(this).continueWith(new LocationResultContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);
    }

    /**
     * A stored login skips the network and registration steps and goes straight to location.
     */
    private void doFirstInit() {
    	Logger.debug(tag, "doFirstInit");
        if(!LoginHelper.isLoggedIn()) {
            this.showInitTip(R.string.wait_server);
            this.checkNetworkThen().continueWith(new NetworkStatusContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);
        } else {
            this.doAutolocationThen();
        }
    }

    /**
     * Races a cancellable background wait against a 30 s delay, and whenAny completes as soon as
     * either one finishes. The delay's continuation receives the CancellationTokenSource, and the
     * same token is given to InitWaitCallable and to callInBackground.
     */
    private bolts.Task buildInitChain() {
        List tasks = new ArrayList();
        bolts.CancellationTokenSource source = new bolts.CancellationTokenSource();
        bolts.CancellationToken token = source.getToken();
        bolts.Task waitTask = bolts.Task.callInBackground(new InitWaitCallable(this, token), token);
        bolts.Task timeoutTask = bolts.Task.delay(30000L).continueWith(new TaskCompleteContinuation(this, source));
        tasks.add(waitTask);
        tasks.add(timeoutTask);
        return bolts.Task.whenAny(tasks);
    }

    @Override
    protected void initTitleBar(TitleBar bar) {
        bar.setBackgroundColor(this.getResources().getColor(R.color.init_location_back_color));
    }

    /**
     * showInitTip and showFailTip switch between the two views, so only one of them is visible at
     * a time.
     */
    public void showInitTip(int id) {
        this.tipView.setVisibility(View.VISIBLE);
        this.failTipView.setVisibility(View.GONE);
        this.initTipText.setText(id);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        // Tapping the failure view restarts the whole flow from doFirstInit.
        case R.id.failTip:
            this.doFirstInit();
            break;
        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_init_location);
        this.tipView = this.findViewById(R.id.initTip);
        this.failTipView = this.findViewById(R.id.failTip);
        this.failTipView.setOnClickListener(this);
        this.initTipText = (TextView)this.findViewById(R.id.tvInitTip);
        this.failTipText = (TextView)this.findViewById(R.id.tvFailTip);
        ImageView img = (ImageView)this.findViewById(R.id.animation);
        this.loadingAnimation = (AnimationDrawable)img.getDrawable();
        this.loadingAnimation.start();
        this.doFirstInit();
    }

    @Override
    protected void onDestroy() {
        this.loadingAnimation.stop();
        super.onDestroy();
    }
}
