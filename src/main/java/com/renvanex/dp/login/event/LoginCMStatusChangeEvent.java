package com.renvanex.dp.login.event;

/**
 * CM login status as the service reports it: 0 failed or logged out, 1 logging in, 2 logged in.
 */
public class LoginCMStatusChangeEvent {
    public int mLoginStatus;

    public LoginCMStatusChangeEvent(int loginStatus) {
        this.mLoginStatus = loginStatus;
    }
}
