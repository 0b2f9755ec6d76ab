package library.base.common.host;

import com.cydara.http.HttpMethods;

/**
 * Developer switch of the HTTP server hosts (debug dialog on the about page). A host, or a
 * "|"-joined list of hosts, is stored through HttpMethods/HttpSender under the debug mode, and
 * HttpSender.getHttpMode() picks it up on the next start.
 */
public class ServerHostStore {
    /**
     * Holds no state; both setters forward to HttpMethods.
     */
    private static final ServerHostStore INSTANCE = new ServerHostStore();

    public static ServerHostStore getInstance() {
        return INSTANCE;
    }

    /** Cloud API host(s), kept under HttpSender.KEY_HTTPDEBUG_HOST. */
    public void setServerHost(String host) {
        // Stored under its own key, so setting this host leaves the added-value host unchanged,
        // and the reverse.
        HttpMethods.getInstance().openDebugMode(host);
    }

    /** Added-value (V1) API host(s), kept under HttpSender.KEY_ADDED_SERVER_DEBUG_HOST. */
    public void setAddedServerHost(String host) {
        HttpMethods.getInstance().openAddedServerDebugMode(host);
    }
}
