package com.quareza.host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/** Stops the last test's device poll before Robolectric readies the next test (AppHost.endProcess). Else a P2P answer
 * to the poll left running is posted to the main thread while Robolectric sets up, and it runs with no ActivityThread
 * and fails the next test. Robolectric makes this plug-in (META-INF/services) outside the tests'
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
