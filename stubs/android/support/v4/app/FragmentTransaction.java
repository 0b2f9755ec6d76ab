// Stand-in for the old support library's android.support.v4.app.FragmentTransaction, as Glide 3.8.0's
// RequestManagerRetriever calls it (add, commitAllowingStateLoss). For javac and class loading only;
// the app uses androidx.fragment.app.FragmentTransaction.
package android.support.v4.app;

public abstract class FragmentTransaction {
    public abstract FragmentTransaction add(Fragment fragment, String tag);
    public abstract int commitAllowingStateLoss();
}
