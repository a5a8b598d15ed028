/*
 * Callback that receives a login result code and the resulting login status from a LoginCMTask.
 */
package com.renvanex.dp.backwork;

public interface LoginCMListener
{
    void onLoginResult(int loginResult, int status);
}
