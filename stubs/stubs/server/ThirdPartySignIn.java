package stubs.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the third-party sign-in services (Facebook Login): who is signed in to a service on this phone (a
 * test hook) and the access tokens the service hands the app for that person. The server stand-in accepts a token
 * only if it was issued here, and only for the user it was issued to.
 */
public class ThirdPartySignIn {
    static final Map<String, String[]> signedIn = new HashMap<>(); // service -> {user id, name}
    static final Map<String, String[]> issued = new HashMap<>(); // access token -> {service, user id, name}
    static long nextUser = 100000001;

    /** Test hook: a person with this name is signed in to the service ("facebook") on the phone; returns the user
     * id the service gave them. */
    public static synchronized String signIn(String service, String name) {
        String id = String.valueOf(nextUser++);
        signedIn.put(service, new String[]{id, name});
        return id;
    }

    /** The service's answer to the app's sign-in request: {access token, user id} of the person signed in to it,
     * or null when nobody is (the sign-in is cancelled). */
    public static synchronized String[] authorise(String service) {
        String[] user = signedIn.get(service);
        if (user == null) return null;
        String token = UUID.randomUUID().toString();
        // Tokens issued here never expire, unlike Facebook Login access tokens, which do expire.
        issued.put(token, new String[]{service, user[0], user[1]});
        return new String[]{token, user[0]};
    }

    /** The user a token was issued to, {service, user id, name}; null for a token never issued. */
    static synchronized String[] user(String token) {
        return token == null ? null : issued.get(token);
    }
}
