// Stand-in for the old support library's android.support.v4.app.FragmentManager, as Glide 3.8.0's
// RequestManagerRetriever calls it (findFragmentByTag, beginTransaction). For javac and class
// loading only; the app uses androidx.fragment.app.FragmentManager.
package android.support.v4.app;

public abstract class FragmentManager {
    public abstract Fragment findFragmentByTag(String tag);
    public abstract FragmentTransaction beginTransaction();
}
