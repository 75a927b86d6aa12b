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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norvivel.pig.little.server.AppServerRule;
import com.umeng.socialize.UMShareAPI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: runs the app in its host, Robolectric, against the server stand-ins (AppServer with
 * the market key -Dskin=question_a|hongbao_a|other, and the SDK's SdkServer). Robolectric creates
 * ZjswApplication from the manifest; SplashActivity is launched, the looper and the network
 * answers run, and each screen the app starts is followed: its activity and visible texts are
 * printed and a PNG of it is saved under target/screens/. -Dtaps=... plays the user's part, in
 * order, whenever its view shows: "id" clicks the view of that id, "id=text" types into it, and
 * "id=@sms:PHONE" types the code the server stand-in sent to PHONE; -Dwechat=OPENID is the account
 * the WeChat sign-in stand-in answers with.
 * Its name is outside surefire's test patterns: only `mvn -B test -Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final int MAX_SCREENS = 10;

    @Rule
    public AppServerRule servers = new AppServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<String> taps = new ArrayDeque<>();
    private int shots;
    private String lastToast;

    @Test
    public void start() throws Exception {
        String skin = System.getProperty("skin", "other");
        servers.app().market(skin);
        String t = System.getProperty("taps", "");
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
        new File("target/screens").mkdirs();
        System.out.println("START skin=" + skin + " app=" + servers.app().url() + " sdk=" + servers.sdk().url());

        ActivityController<? extends Activity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
        for (int n = 1; n <= MAX_SCREENS; n++) {
            Intent next = settle();
            show(screen.get());
            while (next == null && tap(screen.get())) {
                next = settle();
                show(screen.get());
            }
            if (next == null || next.getComponent() == null) {
                System.out.println("END: " + screen.get().getClass().getSimpleName() + " starts no other screen of the app"
                        + (next == null ? "" : " (" + next + ")"));
                return;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("  starts " + cls.getName());
            screen.pause().stop();
            screen = Robolectric.buildActivity(cls, next).setup();
        }
        System.out.println("END: stopped after " + MAX_SCREENS + " screens");
    }

    /** Runs the main looper (and its clock) while the network answers; the next screen started, if any. */
    private Intent settle() throws InterruptedException {
        Intent next = null;
        for (int quiet = 0, i = 0; quiet < 40 && i < 400 && next == null; i++) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(25);
        }
        return next;
    }

    /** Plays the next tap if its view shows on the screen or its dialog. */
    private boolean tap(Activity a) {
        if (taps.isEmpty()) return false;
        String step = taps.peek();
        String id = step.contains("=") ? step.substring(0, step.indexOf('=')) : step;
        int res = a.getResources().getIdentifier(id, "id", a.getPackageName());
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? d.findViewById(res) : null;
        if (v == null) v = a.findViewById(res);
        if (res == 0 || v == null || !v.isShown()) return false;
        taps.poll();
        if (step.contains("=")) {
            String text = step.substring(step.indexOf('=') + 1);
            if (text.startsWith("@sms:")) text = String.valueOf(servers.app().smsCode(text.substring(5)));
            ((EditText) v).setText(text);
        } else {
            v.performClick();
        }
        System.out.println("  tap " + step);
        return true;
    }

    private void show(Activity a) throws Exception {
        int n = ++shots;
        System.out.println("SCREEN " + n + ": " + a.getClass().getName());
        View root = a.getWindow().getDecorView();
        System.out.println("  texts: " + texts(root, new ArrayList<>()));
        save(n + "-" + a.getClass().getSimpleName(), root);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            View dialog = d.getWindow().getDecorView();
            System.out.println("  dialog " + d.getClass().getSimpleName() + ": " + texts(dialog, new ArrayList<>()));
            save(n + "-" + a.getClass().getSimpleName() + "-dialog", dialog);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("  toast: " + toast);
        lastToast = toast;
    }

    private static List<String> texts(View v, List<String> out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private void save(String name, View root) throws Exception {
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
