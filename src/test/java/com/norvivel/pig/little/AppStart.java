package com.norvivel.pig.little;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.norvivel.pig.little.server.AppServerRule;
import com.norvivel.pig.little.x5web.X5WebBaseView;
import com.umeng.socialize.UMShareAPI;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The start: runs the app in its host, Robolectric, against the server stand-ins (AppServer with
 * the market key -Dskin=question_a|hongbao_a|other, and the SDK's SdkServer). Robolectric creates
 * ZjswApplication from the manifest; SplashActivity is launched, the looper and the network
 * answers run, and each screen the app starts is followed: its activity and visible texts are
 * printed and a PNG of it is saved under target/screens/. -Dtaps=... plays the user's part, in
 * order, whenever its view shows on the screen or a dialog that shows: "id" clicks the view of that
 * id, "~text" the text (its first clickable view: a button, a list row), "id=text" types into it,
 * "id=@sms:PHONE" types the code the server stand-in sent to PHONE, "^id" drags the view of that id
 * up by 60 % of its height (a list to its next item), "!method" has the shown page's script call window.android.method(),
 * "+N" watches for N seconds and "<" presses back; a screen that closes shows the one behind it again. -Dwechat=OPENID is the
 * account the WeChat sign-in stand-in answers with. Robolectric plays no media: the start tells its
 * MediaPlayer that each video lasts 15 s (the host's part).
 * Its name is outside surefire's test patterns: only `mvn -B test -Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final int MAX_SCREENS = 10;

    /** Started before Robolectric creates the application, whose start reads the settings (the SDK's ad config). */
    private static final AppServerRule servers = new AppServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<String> taps = new ArrayDeque<>();
    private int shots;
    private String lastToast;
    private String lastPage;

    @BeforeClass
    public static void startServers() throws Exception {
        servers.before();
    }

    @AfterClass
    public static void stopServers() {
        servers.after();
    }

    @Test
    public void start() throws Exception {
        String skin = System.getProperty("skin", "other");
        servers.app().market(skin);
        String t = System.getProperty("taps", "");
        // Steps are split on commas, so no step's text can hold a comma.
        if (!t.isEmpty()) taps.addAll(Arrays.asList(t.split(",")));
        String openid = System.getProperty("wechat");
        if (openid != null) {
            Map<String, String> wx = new HashMap<>();
            wx.put("openid", openid);
            wx.put("name", "微信用户");
            UMShareAPI.setAccount(wx);
        }
        // the runtime permissions the app asks for at its start, as the user grants them
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true); // and installs from this app
        Screens.bindDownloadService(app);
        // Each video lasts 15000 ms, with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        new File("target/screens").mkdirs();
        System.out.println("START skin=" + skin + " app=" + servers.app().url() + " sdk=" + servers.sdk().url());

        ActivityController<? extends Activity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
        Deque<ActivityController<? extends Activity>> behind = new ArrayDeque<>();
        for (int n = 1; n <= MAX_SCREENS; n++) {
            Intent next = settle(screen.get());
            show(screen.get());
            // Steps play only while this screen starts nothing and stays open. The loop ends when
            // the next step's view isn't shown, or when no steps remain.
            while (next == null && !screen.get().isFinishing() && tap(screen.get())) {
                next = settle(screen.get());
                show(screen.get());
            }
            if (next == null && screen.get().isFinishing()) {
                // the screen closed: the one behind it shows again
                while (!behind.isEmpty() && behind.peek().get().isFinishing()) behind.pop();
                if (behind.isEmpty()) {
                    System.out.println("END: the last screen closed");
                    return;
                }
                // The closing screen is torn down before the one behind restarts, in the order a
                // back press gives.
                screen.pause().stop().destroy();
                screen = behind.pop().restart().resume();
                System.out.println("  back to " + screen.get().getClass().getName());
                continue;
            }
            // An intent without a component opens nothing of the app, and the run ends there.
            if (next == null || next.getComponent() == null) {
                System.out.println("END: " + screen.get().getClass().getSimpleName() + " starts no other screen of the app"
                        + (next == null ? "" : " (" + next + ")"));
                return;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("  starts " + cls.getName());
            // Paused and stopped but kept alive, so it can show again when the next screen closes.
            screen.pause().stop();
            behind.push(screen);
            screen = Robolectric.buildActivity(cls, next).setup();
        }
        System.out.println("END: stopped after " + MAX_SCREENS + " screens");
    }

    /** Runs the main looper (and its clock) while the network answers; the next screen started, if any. */
    private Intent settle(Activity a) throws Exception {
        Intent next = null;
        // Settling ends on a started screen, or after 40 quiet rounds (4 s of looper time), or
        // after 400 rounds (40 s). The real 25 ms sleep gives the network threads time to answer.
        for (int quiet = 0, i = 0; quiet < 40 && i < 400 && next == null; i++) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawn(a);
            next = shadowOf(app).getNextStartedActivity();
            // A round counts as quiet only if the looper was idle before it ran. Any queued work
            // resets the count.
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(25);
        }
        return next;
    }

    /**
     * The host's part of a frame: a device's draw tells the window's scroll listeners that a view
     * scrolled (Robolectric has no surface, so its windows never draw).
     */
    private static void drawn(Activity a) throws Exception {
        for (View root : roots(a)) {
            // These are hidden framework members. If a name changes, NoSuchFieldException or
            // NoSuchMethodException ends the run.
            Field attached = View.class.getDeclaredField("mAttachInfo");
            attached.setAccessible(true);
            Object info = attached.get(root);
            if (info == null) continue;
            Field scrolled = info.getClass().getDeclaredField("mViewScrollChanged");
            scrolled.setAccessible(true);
            if (scrolled.getBoolean(info)) {
                // The flag is cleared before dispatch, so each scroll reaches the listeners once.
                scrolled.setBoolean(info, false);
                Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
                dispatch.setAccessible(true);
                dispatch.invoke(root.getViewTreeObserver());
            }
        }
    }

    /** Plays the next step if its view shows on a dialog that shows or the screen. */
    private boolean tap(Activity a) throws Exception {
        if (taps.isEmpty()) return false;
        String step = taps.peek();
        if (step.startsWith("+")) {
            // the user watches the screen for that many seconds
            for (int i = 0; i < Integer.parseInt(step.substring(1)) * 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(5);
            }
        } else if (step.equals("<")) {
            a.onBackPressed();
        } else if (step.startsWith("!")) {
            // the shown page's script calls window.android.<method>() (Robolectric's WebView runs no script)
            WebView page = (WebView) shown(a, v -> v instanceof WebView);
            // With no page shown, the step waits for a later screen.
            if (page == null) return false;
            Object android = shadowOf(page).getJavascriptInterface(X5WebBaseView.ANDROID_BRIDGE);
            android.getClass().getMethod(step.substring(1)).invoke(android);
        } else if (step.startsWith("^")) {
            int res = a.getResources().getIdentifier(step.substring(1), "id", a.getPackageName());
            View v = shown(a, view -> view.getId() == res);
            // An id name missing from the resources gives 0, and the step waits.
            if (res == 0 || v == null) return false;
            swipeUp(v);
        } else {
            // "code=1234" gives the id "code", "~OK" the text "OK", and "ok" the id "ok".
            String id = step.contains("=") ? step.substring(0, step.indexOf('=')) : step.substring(step.startsWith("~") ? 1 : 0);
            int res = step.startsWith("~") ? 0 : a.getResources().getIdentifier(id, "id", a.getPackageName());
            View v = shown(a, view -> step.startsWith("~")
                    ? view instanceof TextView && id.equals(((TextView) view).getText().toString()) && view.getGlobalVisibleRect(new Rect())
                    : view.getId() == res);
            if (v == null || (!step.startsWith("~") && res == 0)) return false;
            if (step.contains("=")) {
                String text = step.substring(step.indexOf('=') + 1);
                if (text.startsWith("@sms:")) text = String.valueOf(servers.app().smsCode(text.substring(5)));
                ((EditText) v).setText(text);
            } else {
                // a touch goes to the first clickable view under the finger
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
            }
        }
        // A step is consumed only when it played. One that waits stays first in line for the next
        // screen or dialog.
        taps.poll();
        System.out.println("  tap " + step);
        return true;
    }

    /** A finger's drag up the view, from 80 % of its height to 20 %, held still before it lifts (no fling). */
    private static void swipeUp(View v) {
        // The drag runs from 0.8 to 0.2 of the height in ten moves 20 ms apart. On a 1000 px view,
        // it goes from 800 to 200 in steps of 60 px. The last move repeats y = 200 at t+400, so
        // the speed at lift is near zero.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float from = v.getHeight() * 0.8f;
        float to = v.getHeight() * 0.2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** The dialogs that show, the latest first, then the screen. */
    private static List<View> roots(Activity a) {
        List<View> out = new ArrayList<>();
        // Dialogs come first, so a dialog's view wins over a view with the same id on the screen
        // beneath.
        for (Dialog d : showing()) if (d.getWindow() != null) out.add(d.getWindow().getDecorView());
        out.add(a.getWindow().getDecorView());
        return out;
    }

    /** The first view under the dialogs that show or the screen that shows and matches, or null. */
    private static View shown(Activity a, Predicate<View> match) {
        for (View root : roots(a)) {
            View found = shown(root, match);
            if (found != null) return found;
        }
        return null;
    }

    private static View shown(View v, Predicate<View> match) {
        // A hidden view hides its whole subtree: nothing under it matches.
        if (!v.isShown()) return null;
        if (match.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    private void show(Activity a) throws Exception {
        // The count runs across all screens, so the PNGs sort in the order they were shown.
        int n = ++shots;
        System.out.println("SCREEN " + n + ": " + a.getClass().getName());
        View root = a.getWindow().getDecorView();
        System.out.println("  texts: " + texts(root, new ArrayList<>()));
        save(n + "-" + a.getClass().getSimpleName(), root);
        int k = 0;
        for (Dialog d : showing()) {
            if (d.getWindow() == null) continue;
            View dialog = d.getWindow().getDecorView();
            System.out.println("  dialog " + d.getClass().getSimpleName() + ": " + texts(dialog, new ArrayList<>()));
            // A screen's dialogs are saved as "-dialog", "-dialog2", "-dialog3".
            save(n + "-" + a.getClass().getSimpleName() + "-dialog" + (k++ == 0 ? "" : String.valueOf(k)), dialog);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // A toast prints only when its text differs from the last one seen, so a repeat of the
        // same text prints once.
        if (toast != null && !toast.equals(lastToast)) System.out.println("  toast: " + toast);
        lastToast = toast;
        WebView page = (WebView) shown(a, v -> v instanceof WebView);
        String url = page == null ? null : shadowOf(page).getLastLoadedUrl();
        if (url != null && !url.equals(lastPage)) System.out.println("  page loads: " + url);
        lastPage = url;
    }

    /** The dialogs that show, the latest first. */
    private static List<Dialog> showing() {
        List<Dialog> out = new ArrayList<>();
        // Inserting at 0 reverses the shown order, putting the latest first.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && !out.contains(d)) out.add(0, d); // shown again on a restart
        return out;
    }

    private static List<String> texts(View v, List<String> out) {
        // Views outside the window are skipped along with their children.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private void save(String name, View root) throws Exception {
        // A view that was never laid out has no size, and createBitmap rejects a zero width or
        // height.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File f = new File("target/screens", name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  png: " + f.getPath());
    }
}
