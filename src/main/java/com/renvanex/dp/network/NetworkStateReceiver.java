package com.renvanex.dp.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Description: Forwards network availability changes to the network center
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads current availability instead of the intent, so repeated broadcasts resend the same
        // state.
        NetworkCenter.getInstance().onNetworkStateChange(NetworkUtil.isNetworkAvailable());
    }

}
