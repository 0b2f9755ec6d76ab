// Stand-in for the old support library's android.support.v4.app.Fragment, which Glide 3.8.0
// (RequestManagerRetriever, SupportRequestManagerFragment) refers to. The app uses androidx, so
// this only lets javac resolve Glide.with() and lets Glide's classes load; it is never attached.
package android.support.v4.app;

import android.app.Activity;

public class Fragment {
    /**
     * This is always null here; the support library gives the attached activity.
     */
    public FragmentActivity getActivity() { return null; }
    public Fragment getParentFragment() { return null; }
    public FragmentManager getChildFragmentManager() { return null; }
    public void onAttach(Activity activity) { }
    public void onStart() { }
    public void onStop() { }
    public void onDestroy() { }
    public void onDetach() { }
    public void onLowMemory() { }
}
