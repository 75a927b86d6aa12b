package com.norvivel.pig.little;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.norvivel.pig.little.retrofit.HttpUtil;
import com.norvivel.pig.little.server.AppServer;
import com.norvivel.pig.little.utils.SharedPreferencesUtils;
import com.norvivel.pig.little.utils.StoreUtils;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers for the task, game and web screens: sign-in by SMS code, and the texts a screen shows. */
public final class Screens {

    private Screens() {
    }

    /** Signs the phone's member in as the code-login screen does; the token lands in SP_TOKEN. */
    public static String signIn(Context context, AppServer server, String phone) throws Exception {
        // SharedPreferencesUtils keeps the preferences of the first Application it saw: this test's are fresh
        Field kept = SharedPreferencesUtils.class.getDeclaredField("mInstance");
        kept.setAccessible(true);
        kept.set(null, null);
        // The token is taken first, so a token left by an earlier sign-in doesn't end the wait.
        String before = StoreUtils.getString(context, Constants.SpConstants.SP_TOKEN);
        HttpUtil.verifyCodeSMS(context, phone);
        await(() -> server.smsCode(phone) != null);
        HttpUtil.verifycodeLogin(context, phone, server.smsCode(phone));
        await(() -> {
            String token = StoreUtils.getString(context, Constants.SpConstants.SP_TOKEN);
            return token != null && !token.equals(before);
        });
        return StoreUtils.getString(context, Constants.SpConstants.SP_TOKEN);
    }

    /**
     * This is static, so every test in the JVM shares the one bound service.
     */
    private static IBinder downloadService;

    /**
     * The host's part: binds FileDownloader's download service, as a device does when the manifest declares it
     * (Robolectric binds no service by itself; one service for all tests: FileDownloader is a singleton).
     */
    public static void bindDownloadService(Context context) throws Exception {
        ComponentName declared = new ComponentName(context, FileDownloadService.SeparateProcessService.class);
        context.getPackageManager().getServiceInfo(declared, 0); // not declared: NameNotFoundException, as the device's refusal
        if (downloadService == null) {
            // The service is built and bound once; later calls reuse its binder.
            downloadService = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent());
        }
        // The binding is registered on each call, since each Robolectric test has a new
        // Application.
        shadowOf((Application) context.getApplicationContext()).setComponentNameAndServiceForBindService(declared, downloadService);
        if (!FileDownloader.getImpl().isServiceConnected()) {
            // bindService is asynchronous; the wait runs the looper until the connection lands.
            FileDownloader.getImpl().bindService();
            await(() -> FileDownloader.getImpl().isServiceConnected());
        }
    }

    /** The texts of the shown TextViews under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only this view's own visibility counts, not its parents'. Empty texts are kept.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps the list row (or the view) that shows the text. */
    public static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the list row (or the view) under the root that shows the text. */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("not shown: " + text);
        }
        View row = view;
        // The climb stops at the row, the direct child of the RecyclerView. Outside a list it
        // reaches the root, and the matched view itself is clicked.
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // a user taps a moment after the list shows (lists drop taps that come too close together)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        (row.getParent() instanceof RecyclerView ? row : view).performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next screen the activity started of the given class (other starts are passed over). */
    public static Intent started(Activity activity, Class<?> screen) {
        Intent intent;
        // Each call consumes an intent, so starts of other classes passed over here are gone for
        // later calls.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + screen.getSimpleName());
    }

    /** Waits (20 s at most: the machine may be busy) for the condition, running the main looper and its timed posts meanwhile. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // If the condition never holds, an AssertionError is thrown after 20 s of wall time.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not within 20 s");
            }
            // Each pass moves the looper clock 10 ms and sleeps 10 ms of real time, letting other
            // threads answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Waits until the activity shows the text. */
    public static void awaitText(Activity activity, String text) throws InterruptedException {
        await(() -> texts(activity.getWindow().getDecorView()).contains(text));
    }
}
