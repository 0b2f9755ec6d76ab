package com.landalia.iotvideo;

import android.app.Application;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/** A test that takes an IoT journey: the app the journey started is closed after each test. */
public abstract class IotJourneyCase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected IotJourney journey;

    @After
    public void closeApp() {
        // Every test must set journey, or this throws after the test.
        journey.close();
    }
}
