// Stand-in for the old support library's android.support.v4.app.FragmentActivity, which Glide 3.8.0
// tests with instanceof in RequestManagerRetriever. The app's activities are androidx ones, so no
// instance of this class exists; it is here for javac and class loading only.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    /**
     * This is null here, unlike the support library's.
     */
    public FragmentManager getSupportFragmentManager() { return null; }
}
