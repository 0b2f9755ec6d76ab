// Stand-in for RxPermissions 0.10+ (JitPack only, not served): RxPermissions, asks for runtime permissions
// through a headless fragment of the given activity or fragment and emits a Permission per answer.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Context context;
    private final FragmentManager fragmentManager;

    public RxPermissions(FragmentActivity activity) {
        context = activity;
        fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        context = fragment.getContext();
        fragmentManager = fragment.getChildFragmentManager();
    }

    private RxPermissionsFragment fragment() {
        RxPermissionsFragment f = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (f == null) {
            f = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(f, TAG).commitNow();
        }
        return f;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Already granted permissions are emitted ahead of the ones asked for, so the order can differ
     * from the arguments, unlike the library, which keeps argument order; an empty call emits an
     * empty list here, where the library throws IllegalArgumentException.
     */
    private Observable<List<Permission>> ask(final String... permissions) {
        return Observable.create(emitter -> {
            final List<Permission> granted = new ArrayList<>();
            List<String> toAsk = new ArrayList<>();
            for (String p : permissions) {
                if (isGranted(p)) {
                    granted.add(new Permission(p, true, false));
                } else {
                    toAsk.add(p);
                }
            }
            if (toAsk.isEmpty()) {
                emitter.onNext(granted);
                emitter.onComplete();
                return;
            }
            fragment().request(toAsk.toArray(new String[0]), answers -> {
                granted.addAll(answers);
                emitter.onNext(granted);
                emitter.onComplete();
            });
        });
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return ask(permissions).flatMap(Observable::fromIterable);
    }

    public Observable<Permission> requestEachCombined(final String... permissions) {
        return ask(permissions).map(Permission::new);
    }
}
