package com.renvanex.nb.webapi;

import android.os.Build;
import android.text.TextUtils;

import com.renvanex.dp.auth.LoginHelper;
import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.dp.user.OwnerInvoker;
import com.renvanex.nb.config.AppConfig;
import com.renvanex.nb.log.Logger;
import com.renvanex.nb.util.HttpUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

/**
 * Calls of the app's own web API at AppConfig.webApiUrl. Every call POSTs a JSON body to
 * webApiUrl + "/" + call name on a background thread and returns at once. The answers are posted
 * on the event bus (where EventWaiter waits for them) or handed to GroupCenter. A failed call still
 * posts its answer type, with a non-zero code, so no waiter is left hanging.
 */
public class WebApi {
    private static final String TAG = WebApi.class.getSimpleName();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Sends body and parses the answer as type. Gives null when the server can't be reached or the
     * answer is not JSON of that shape.
     */
    static <T> T call(String name, String body, Class<T> type) {
        String rst = HttpUtil.httpPost(AppConfig.webApiUrl + "/" + name, body);
        Logger.debug(TAG, name + " " + body + " -> " + rst);
        if (TextUtils.isEmpty(rst)) {
            return null;
        }
        try {
            return new com.google.gson.Gson().fromJson(rst, type);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Creates an account for this device, saves its session, so LoginHelper.isLoggedIn turns
     * true, and logs it in to the chat server. Before the service is bound that login is dropped
     * and the bind logs in with the saved session. A refused or failed call saves nothing.
     */
    public static void register() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = new com.google.gson.Gson().toJson(new Object[] {Build.MANUFACTURER + "|" + Build.MODEL,
                        Build.VERSION.SDK_INT});
                WebApiStruct.WebRegisterResult result = call("register", body, WebApiStruct.WebRegisterResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null
                        && result.getData().getImid() != 0 && !TextUtils.isEmpty(result.getData().getToken())) {
                    LoginHelper.saveSession(result.getData().getImid(), result.getData().getToken());
                    OwnerInvoker.login(result.getData().getImid(), result.getData().getToken());
                }
            }
        });
    }

    /**
     * Looks up the group of a geocoded place (body from MapHelper.buildGeoDecodeJson) and posts a
     * WebGroupResult.
     */
    public static void getGroup(String json) {
        postGroupResult("getGroup", json);
    }

    /**
     * Creates the group of a place, or finds the one that exists (body from
     * MapHelper.buildPoiJson), and posts a WebGroupResult.
     */
    public static void addGroup(String json) {
        postGroupResult("addGroup", json);
    }

    private static void postGroupResult(final String name, final String json) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                WebApiStruct.WebGroupResult result = call(name, json, WebApiStruct.WebGroupResult.class);
                post(result != null ? result : new WebApiStruct.WebGroupResult());
            }
        });
    }

    /**
     * Lists the groups around a place (body from MapHelper.buildSimpleAddressJson) and posts a
     * WebGroupListResult.
     */
    public static void getGroupList(final String json) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                WebApiStruct.WebGroupListResult result = call("getGroupList", json, WebApiStruct.WebGroupListResult.class);
                post(result != null ? result : new WebApiStruct.WebGroupListResult());
            }
        });
    }

    /**
     * Fetches the data of the given groups and hands it to GroupCenter, which stores it and then
     * calls callback.
     */
    public static void getGroupInfo(final List<Long> gids, final BoolCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                WebApiStruct.WebGetGroupInfoResult result = call("getGroupInfo", new com.google.gson.Gson().toJson(gids),
                        WebApiStruct.WebGetGroupInfoResult.class);
                if (result == null) {
                    result = new WebApiStruct.WebGetGroupInfoResult();
                }
                OwnerCenter.getInstance().getFileSync().onGroupInfoResult(result, callback);
            }
        });
    }
}
