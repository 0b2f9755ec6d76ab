/*
 * Keeps the device replies of one network-config session in a singleton made on first use;
 * DeviceResponse's constructor adds each reply, and the instance methods lock the same object, so
 * replies from other threads and readers do not interleave.
 */
package app.netconfig.manager;

import app.netconfig.core.util.DeviceResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the device replies of one network-config session; reset() starts a new session.
 */
public class NetworkConfigManager {
    private static NetworkConfigManager instance;
    private final List<DeviceResponse> responses = new ArrayList<>();

    public static synchronized NetworkConfigManager getInstance() {
        if (instance == null) instance = new NetworkConfigManager();
        return instance;
    }

    public synchronized void reset() {
        responses.clear();
    }

    public synchronized void add(DeviceResponse response) {
        responses.add(response);
    }

    /**
     * Returns a copy, so a caller can loop over it while new replies are still being added.
     */
    public synchronized List<DeviceResponse> getResponses() {
        return new ArrayList<>(responses);
    }
}
