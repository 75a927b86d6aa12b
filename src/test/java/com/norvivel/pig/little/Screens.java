package com.norvivel.pig.little;

import static com.draralio.sdk.server.SdkServerRule.await;

import android.app.Activity;
import android.content.Context;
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

    /** Waits until the activity shows the text. */
    public static void awaitText(Activity activity, String text) throws InterruptedException {
        await(() -> texts(activity.getWindow().getDecorView()).contains(text));
    }
}
