package com.quareza.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import android.app.Dialog;
import android.app.Service;
import android.widget.EditText;

import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;
import com.landalia.activity.LoginActivity;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.thread.MainThread;
import com.landalia.widget.PrivatePolicyDialog;
import com.quareza.R;

import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubs.server.ServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app under Robolectric the way Android would: the launcher activity from the manifest, then each
 * activity and service it starts in turn; an activity the manifest does not declare fails, as on a phone. */
public final class AppHost {
    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    public Activity current;
    private final Map<Activity, Object[]> callers = new HashMap<>(); // started for a result: its caller and the request
    private static AppHost last;

    /** A new start of the app: a fresh process, whose statics start unset: no tap was made yet (Utils' double-tap
     * guard keeps its last tap in one, and every Robolectric test's clock starts at the same time), and no device
     * poll runs yet (the last start's MainThread ends). */
    public AppHost() {
        last = this;
        try { // the phone's Wi-Fi is looked up anew (WifiUtils' instance)
            for (java.lang.reflect.Field f : new java.lang.reflect.Field[]{com.landalia.utils.Utils.class.getDeclaredField("lastClickTime"),
                    com.landalia.utils.WifiUtils.class.getDeclaredField("instance")}) {
                f.setAccessible(true);
                f.set(null, f.getType() == long.class ? (Object) 0L : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        endProcess();
        MainThread.manager = null;
        MainThread.isOpenThread = false;
        com.landalia.SettingListener.MonitorDeviceID = ""; // no live view is open
        com.landalia.iotvideo.util.utils.alert.IotAlarmUtils.getInstance().monitorId = null; // nor an IoT one
        com.landalia.iotvideo.util.utils.GuestBindAndUnbindUtils shares = com.landalia.iotvideo.util.utils.GuestBindAndUnbindUtils.getInstance();
        for (List<String> seen : List.of(shares.guestBindTids, shares.guestBindDids, shares.guestUnbindTids, shares.guestUnbindDids)) {
            seen.clear(); // nor the share events of its last 30 seconds
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Screens run endless animations (MainControlActivity's first frame): a frame comes only when the clock moves.
        ShadowChoreographer.setPaused(true);
        // A phone's shared storage is mounted (snapshots and recordings go there).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // It stays where the app's storage folders (AppConfig, fixed when the process first read them) are.
        ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(com.landalia.global.AppConfig.Relese.ROOTPATH));
        // Its media player plays what the app hands it (a snapshot's shutter sound, a saved clip).
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    public static String launcherName() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        return found.get(0).activityInfo.name;
    }

    /** Launches the launcher and follows the started activities, letting the app's clocks run for up to
     * {@code seconds}; returns the activity it lands on. */
    public Activity launch(int seconds) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app.getPackageName(), launcherName());
        current = start(intent);
        return follow(seconds);
    }

    /** Android starts the screen an intent from outside the app names (a tapped notification, a link), then the
     * app is followed as {@link #follow} does; returns the activity it lands on. */
    public Activity open(Intent intent, int seconds) throws ClassNotFoundException {
        current = start(intent);
        return follow(seconds);
    }

    /** Lets the app's clocks run for up to {@code seconds} (with real time for the server stand-in's answers),
     * starting each activity the app starts; returns the activity it lands on. */
    public Activity follow(int seconds) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null && next.getComponent() != null) {
                Activity caller = current;
                ShadowActivity.IntentForResult forResult = caller == null ? null : shadowOf(caller).peekNextStartedActivityForResult();
                current = start(next);
                if (forResult != null && forResult.intent.filterEquals(next)) {
                    shadowOf(caller).getNextStartedActivityForResult();
                    callers.put(current, new Object[]{caller, next});
                }
                next = shadowOf(app).getNextStartedActivity();
            }
            returnResults();
            for (ActivityController<? extends Activity> screen : started) { // a finished screen is destroyed, as Android does
                if (screen.get().isFinishing() && !screen.get().isDestroyed()) screen.pause().stop().destroy();
            }
            runServices();
        }
        return current;
    }

    /** Closes the app as a person does: each started activity finishes and is destroyed, each running service stops. */
    public void finishAll() {
        for (ActivityController<? extends Activity> activity : started) {
            if (!activity.get().isDestroyed()) {
                activity.get().finish();
                activity.close();
            }
        }
        for (ServiceController<? extends Service> service : services.values()) service.destroy();
        services.clear();
    }

    /** The last start's device poll (MainThread) stops, as it would with its app process: at a new start, and before
     * the next test is readied (ProcessEnd). */
    public static void endProcess() {
        if (MainThread.manager != null) MainThread.manager.kill();
    }

    /** Hands the result of each finished activity that was started for a result back to its caller, as Android does;
     * the caller is the screen then shown. */
    private void returnResults() {
        for (Activity child : new ArrayList<>(callers.keySet())) {
            if (!child.isFinishing()) continue;
            Object[] caller = callers.remove(child);
            shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
            if (current == child) current = (Activity) caller[0];
        }
    }

    /** Starts, and stops, the services that the app asked for since the last call, as Android would. */
    @SuppressWarnings("unchecked")
    public void runServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            String name = i.getComponent() != null ? i.getComponent().getClassName()
                    : app.getPackageManager().resolveService(i, 0).serviceInfo.name;
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create();
                services.put(name, service);
            }
            service.withIntent(i).startCommand(0, services.size());
        }
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            String name = i.getComponent() != null ? i.getComponent().getClassName()
                    : app.getPackageManager().resolveService(i, 0).serviceInfo.name;
            ServiceController<? extends Service> service = services.remove(name);
            if (service != null) service.destroy();
        }
    }

    /** From the start: launches the app, agrees to the privacy policy and logs in with the account as a person
     * does on the login screen; returns the screen it lands on (MainActivity after a login). */
    public Activity logIn(String account, String password) throws ClassNotFoundException {
        Activity screen = launch(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof PrivatePolicyDialog && dialog.isShowing()) {
            ((PrivatePolicyDialog) dialog).yesTv.performClick();
            screen = follow(3);
        }
        if (screen instanceof LoginActivity) {
            ((EditText) screen.findViewById(R.id.et_account)).setText(account);
            ((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
            screen.findViewById(R.id.btn_login).performClick();
            screen = follow(3);
        }
        return screen;
    }

    /** Runs the main looper, with a little real time for answers from the server stand-in, until done (10 s at most). */
    public static boolean await(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(20);
            try {
                if (last != null) last.runServices();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers an email account on the server stand-in the way the app's email registration does. */
    public static void register(String email, String pwd) {
        AppHost.<HttpResult>call("register " + email, l -> IoTVideoHttpSend.getInstance().emailCheckCode(email, pwd, 0, null, null, l));
    }

    /** Registers a phone account on the server stand-in the way the app's phone registration does, with the code
     * of the SMS it sent. */
    public static void register(String area, String phone, String pwd) {
        AppHost.<com.cydara.entity.PhoneCodeResult>call("code " + phone, l -> IoTVideoHttpSend.getInstance().getPhoneCodeNew(Integer.parseInt(area), Long.parseLong(phone), 0, null, null, l));
        String code = ServerStandIn.start().codes.get(area + "-" + phone);
        AppHost.<HttpResult>call("register " + phone, l -> IoTVideoHttpSend.getInstance().mobileRegister(area, phone, pwd, code, l));
    }

    /** Taps the view under root that shows the text; false if there is none. */
    public static boolean click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.performClick();
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    /** Binds an IoT camera to the account on the server stand-in, as the app's IoT device adding leaves it. */
    public static void bindDevice(String email, String deviceId) {
        ServerStandIn.start().bindDevice(email, deviceId, true);
    }

    /** Makes one request through the app's HTTP layer and waits for its answer; a failure throws. */
    public static <T> T call(String what, Consumer<SubscriberListener<T>> request) {
        List<T> answer = new ArrayList<>();
        request.accept(new SubscriberListener<T>() {
            public void onStart() {
            }

            public void onNext(T t) {
                answer.add(t);
            }

            public void onError(String code, Throwable t) {
                throw new IllegalStateException(what + ": " + code, t);
            }
        });
        if (!await(() -> !answer.isEmpty())) throw new IllegalStateException(what + ": no answer");
        return answer.get(0);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The texts a person would see on the activity's window. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    public static void savePng(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
