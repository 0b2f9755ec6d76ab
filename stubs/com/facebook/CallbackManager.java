package com.facebook;

/** Stand-in for the Facebook SDK's CallbackManager (see com.facebook.login.LoginManager): what a callback is
 * registered with. */
public interface CallbackManager {
    /**
     * Unlike Facebook's CallbackManager, this one has no onActivityResult.
     */
    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
