package com.norvivel.pig.little;

import static com.draralio.sdk.server.SdkServerRule.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvivel.pig.little.retrofit.HttpUtil;
import com.norvivel.pig.little.server.AppServer;
import com.norvivel.pig.little.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

/** Test helpers for the task, game and web screens: sign-in by SMS code, and the texts a screen shows. */
public final class Screens {

    private Screens() {
    }

    /** Signs the phone's member in as the code-login screen does; the token lands in SP_TOKEN. */
    public static String signIn(Context context, AppServer server, String phone) throws InterruptedException {
        HttpUtil.verifyCodeSMS(context, phone);
        await(() -> server.smsCode(phone) != null);
        HttpUtil.verifycodeLogin(context, phone, server.smsCode(phone));
        await(() -> StoreUtils.getString(context, Constants.SpConstants.SP_TOKEN) != null);
        return StoreUtils.getString(context, Constants.SpConstants.SP_TOKEN);
    }

    /** The texts of the shown TextViews under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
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
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("not shown: " + text);
        }
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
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
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + screen.getSimpleName());
    }

    /** Waits until the activity shows the text. */
    public static void awaitText(Activity activity, String text) throws InterruptedException {
        await(() -> texts(activity.getWindow().getDecorView()).contains(text));
    }
}
