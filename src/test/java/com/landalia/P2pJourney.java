package com.landalia;

import com.landalia.activity.MainActivity;
import com.landalia.global.FList;
import com.quareza.host.AppHost;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static org.junit.Assert.assertTrue;

/** The way a person reaches a P2P camera: a new account that owns the simulated camera logs in. */
public final class P2pJourney {
    /**
     * The account and camera passwords shared by the P2P tests.
     */
    public static final String PWD = "Secret123", CAMERA_PWD = "Cam12345";

    private P2pJourney() {
    }

    /** Logs in as the camera's owner; returns the home screen once the device list has the camera. */
    public static MainActivity logIn(AppHost host, String email, String camera) throws ClassNotFoundException {
        ServerStandIn.start().reset();
        AppHost.register(email, PWD);
        DeviceCommander.getInstance().addCamera(camera, 7, 0, CAMERA_PWD);
        ServerStandIn.start().bindDevice(email, camera, CAMERA_PWD);
        MainActivity main = (MainActivity) host.logIn(email, PWD);
        assertTrue(AppHost.await(() -> FList.getInstance().isContact(camera) != null));
        return main;
    }
}
