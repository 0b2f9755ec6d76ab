// Stand-in for the device SDK's login-session state (com.device.sdk.account.LoginState; the SDK is not
// available). Callers skip the app-update check while it is disabled for the session; the stand-in
// session never disables it.
package com.device.sdk.account;

public class LoginState {
    private static final LoginState INSTANCE = new LoginState();
    public boolean updateCheckDisabled = false;

    public static LoginState getInstance() {
        return INSTANCE;
    }

    public boolean isUpdateCheckDisabled() {
        return updateCheckDisabled;
    }
}
