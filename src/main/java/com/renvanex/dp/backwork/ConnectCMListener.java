/*
 * Callback for the outcome of a CM connect attempt, implemented by LoginCMManager.
 */
package com.renvanex.dp.backwork;

public interface ConnectCMListener
{
    void onConnectResult(boolean suc);

}
