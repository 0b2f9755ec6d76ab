package com.landalia.iotvideo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevo.iotvideo.sim.IoTCameraSim;
import com.landalia.activity.MainActivity;
import com.landalia.adapter.MainRecycleAdapter;
import com.landalia.global.FList;
import com.landalia.iotvideo.monitor.IoTMonitorActivity;
import com.landalia.iotvideo.monitor.IoTMonitorFragment;
import com.landalia.iotvideo.ui.playback.IotVideoPlaybackActivity;
import com.landalia.iotvideo.ui.playback.sdcard.IotSDCardPlaybackFragment;
import com.landalia.iotvideo.ui.setting.IotVideoControlActivity;
import com.quareza.R;
import com.quareza.host.AppHost;

import stubs.server.ServerStandIn;

/** The way a person reaches an IoT camera: a new account owning the cameras logs in, finds them in the device
 * list and taps one. Views are laid out on a phone-sized screen before they are read or tapped. A journey starts
 * with the server stand-in and the cameras reset, as a new start of the app finds them. */
public final class IotJourney {
    public static final String EMAIL = "iot@example.com", PWD = "iotpass123";
    public final AppHost host = new AppHost();
    public MainActivity main;

    public IotJourney() {
        ServerStandIn.start().reset();
        IoTCameraSim.reset();
    }

    /** A new journey, logged in as the owner of the (plain) cameras. */
    public static IotJourney logIn(String... deviceIds) throws ClassNotFoundException {
        return new IotJourney().as(deviceIds);
    }

    /** Logs in as the owner of the cameras; returns once the list has the cameras' online state. */
    public IotJourney as(String... deviceIds) throws ClassNotFoundException {
        AppHost.register(EMAIL, PWD);
        // Each camera is bound before the login, so the device list the login fetches already
        // holds it.
        for (String id : deviceIds) ServerStandIn.start().bindDevice(EMAIL, id, true);
        main = (MainActivity) host.logIn(EMAIL, PWD);
        // Rows read before every camera is listed and online (state 1) could still show the
        // offline layout, so callers that check a row rely on this wait.
        AppHost.await(() -> {
            for (String id : deviceIds) if (FList.getInstance().isContact(id) == null || FList.getInstance().isContact(id).onLineState != 1) return false;
            return true;
        });
        return this;
    }

    /** Closes the app as Android does when its task goes away: each screen, newest first, paused, stopped and
     * destroyed (so the next start of the app finds nothing of this one running). */
    public void close() {
        // Screens are torn down newest first, as Android does. One already destroyed is skipped,
        // so none is destroyed twice.
        for (int i = host.started.size() - 1; i >= 0; i--) if (!host.started.get(i).get().isDestroyed()) host.started.get(i).pause().stop().destroy();
    }

    /** The camera's row in the device list. */
    public MainRecycleAdapter.ViewHolder1 row(String deviceId) {
        RecyclerView list = main.contactFrag.rv_contact;
        // A holder exists only after layout, and only for rows that fit the 480 by 1600 screen;
        // for a row further down this returns null.
        layout(list);
        // This assumes the adapter position of a row equals its index in FList.
        for (int i = 0; i < FList.getInstance().size(); i++) {
            if (deviceId.equals(FList.getInstance().get(i).contactId)) return (MainRecycleAdapter.ViewHolder1) list.findViewHolderForAdapterPosition(i);
        }
        throw new AssertionError(deviceId + " is not in the device list");
    }

    /** Taps the camera's picture in the list; returns its live view once it plays. */
    public IoTMonitorFragment liveView(String deviceId) throws ClassNotFoundException {
        row(deviceId).itemView.findViewById(R.id.head).performClick();
        IoTMonitorFragment live = ((IoTMonitorActivity) host.follow(2)).fragment;
        // The controls tested later act on a running stream, so the wait is for playback, not just
        // for the screen.
        AppHost.await(() -> live.mMonitorPlayerOwner.isPlaying());
        return live;
    }

    /** The live view's settings button: the camera's settings screen. */
    public IotVideoControlActivity settings(IoTMonitorFragment live) throws ClassNotFoundException {
        live.getView().findViewById(R.id.iot_control_iv).performClick();
        return (IotVideoControlActivity) host.follow(2);
    }

    /** The camera's Playback in the list, then the SD card side. */
    public IotSDCardPlaybackFragment sdCardPlayback(String deviceId) throws ClassNotFoundException {
        tap(row(deviceId).itemView, main.getString(R.string.playback));
        IotVideoPlaybackActivity playback = (IotVideoPlaybackActivity) host.follow(2);
        playback.selectedTitle.tvSDCard.performClick();
        host.follow(1);
        return playback.sdCardPlaybackFragment;
    }

    /** The page of the type that the screen shows. */
    public static <T> T shown(FragmentActivity screen, Class<T> type) {
        // The first fragment of the type wins, in the fragment manager's order.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    public static void layout(View view) {
        // Views that are read or tapped need a measured size and position. A fixed phone-sized
        // screen keeps the results the same on every run.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /** Taps the text once root shows it: the nearest view that listens for the tap (in a list, the row's). */
    public static void tap(View root, String text) {
        View[] shown = new View[1];
        // The text may only appear after asynchronous loading. Layout is redone on each try so
        // that newly added views get bounds before the search.
        AppHost.await(() -> {
            layout(root);
            return (shown[0] = find(root, text)) != null;
        });
        View view = shown[0];
        // The result of await is not checked, so null here means the wait ended without a match;
        // the message lists what was shown instead.
        if (view == null) throw new AssertionError("\"" + text + "\" is not shown: " + AppHost.visibleTexts(root));
        while (!view.hasOnClickListeners()) {
            // within a list the row is what is tapped: the view of the row that listens
            view = view.getParent() instanceof RecyclerView ? listening(view) : (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * This is a depth-first search in child order. A view that is not visible is skipped along
     * with everything inside it, so a tap never lands on something hidden.
     */
    static View listening(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.hasOnClickListeners()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = listening(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The view showing the text; a list is scrolled through, item by item, as a person looks for it. */
    static View find(View view, String text) {
        // contentEquals compares the characters only, so styled (spanned) text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Scrolling and then re-measuring and laying out the list within its current
                // bounds binds the holder for position i. The list must already have a size, which
                // tap gives it by laying out the root first.
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                RecyclerView.ViewHolder item = list.findViewHolderForAdapterPosition(i);
                View found = item == null ? null : find(item.itemView, text);
                if (found != null) return found;
            }
            // A list is searched only through its adapter items; its other children are not looked
            // at.
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
