package com.cydara.entity;

/**
 * Answer to a login-password change: the new session id replaces the old one.
 */
public class ModifyLoginPasswordResult extends HttpResult {
    /**
     * After success, keep these in place of the old session ids.
     */
    public String SessionID;
    public String SessionID2;

    public String getSessionID() {
        return SessionID;
    }

    public String getSessionID2() {
        return SessionID2;
    }
}
