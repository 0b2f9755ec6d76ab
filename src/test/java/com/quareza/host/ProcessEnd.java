package com.quareza.host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/** Ends the last test's app process before Robolectric readies the next test (AppHost.endProcess). Else a screen's
 * timer or the device poll left running posts to the main thread while Robolectric sets up, and the post runs with
 * no ActivityThread and fails the next test. Robolectric makes this plug-in (META-INF/services) outside the tests'
 * sandbox, so it reaches the sandbox's AppHost through the main thread's class loader. */
public final class ProcessEnd implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Class.forName("com.quareza.host.AppHost", true, Thread.currentThread().getContextClassLoader())
                    .getMethod("endProcess").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
