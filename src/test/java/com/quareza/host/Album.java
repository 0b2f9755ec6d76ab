package com.quareza.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.GridView;

import com.landalia.activity.AlbumActivity;
import com.landalia.entity.LocalRec;
import com.landalia.iotvideo.IotJourney;
import com.quareza.R;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The album as a person reaches it: the Me tab's Album row; each cell of its day grids is a saved picture or video. */
public final class Album {
    private Album() {
    }

    /** Opens the album from the home screen's Me tab; returns it once it shows what is saved. The phone has a
     * share sheet for the album's sharing. */
    public static AlbumActivity open(AppHost host, Activity main) throws ClassNotFoundException {
        // A system chooser is registered for ACTION_CHOOSER, so the album's sharing resolves to a
        // share sheet as it would on a phone.
        ResolveInfo shareSheet = new ResolveInfo();
        shareSheet.activityInfo = new ActivityInfo();
        shareSheet.activityInfo.packageName = "android";
        shareSheet.activityInfo.name = "com.android.internal.app.ChooserActivity";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), shareSheet);
        // The taps are made on the home screen, so following must start from it, whatever screen
        // was shown last.
        host.current = main;
        main.findViewById(R.id.tab_setting).performClick();
        IotJourney.tap(main.getWindow().getDecorView(), main.getString(R.string.monitor_toolbar_ablum));
        AlbumActivity album = (AlbumActivity) host.follow(2);
        // The cells are only there once the album has set its adapter.
        AppHost.await(() -> album.adapter != null);
        return album;
    }

    /** The cells the album shows of the device's pictures and videos, newest day first. */
    public static List<View> cells(AlbumActivity album, String deviceId) {
        for (int i = 0; i < 3; i++) { // the first pass binds the header, which then fills the day grids
            IotJourney.layout(album.getWindow().getDecorView());
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < album.recyclerView.getChildCount(); i++) {
            GridView grid = album.recyclerView.getChildAt(i).findViewById(R.id.gridview);
            // A row without a grid (the header) or with a hidden grid adds nothing.
            for (int j = 0; grid != null && grid.isShown() && j < grid.getChildCount(); j++) {
                // Only the cells of the given device's pictures and videos are returned.
                if (((LocalRec) grid.getAdapter().getItem(j)).getContactId().equals(deviceId)) cells.add(grid.getChildAt(j));
            }
        }
        return cells;
    }
}
