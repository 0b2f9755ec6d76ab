// Stand-in for RxPermissions 0.10+ (JitPack only, not served): RxPermissionsFragment, the headless fragment
// that asks the system for permissions and hands the answers back.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;
    private final List<Consumer<List<Permission>>> pending = new ArrayList<>();

    void request(String[] permissions, Consumer<List<Permission>> callback) {
        pending.add(callback);
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending.isEmpty()) {
            return;
        }
        List<Permission> result = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            result.add(new Permission(permissions[i], grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED,
                    shouldShowRequestPermissionRationale(permissions[i])));
        }
        try {
            // Results go to the oldest pending callback, in request order. RxPermissions instead
            // routes each answer by permission name to that permission's own subject.
            pending.remove(0).accept(result);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
