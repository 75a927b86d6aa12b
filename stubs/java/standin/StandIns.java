// Shared by the stand-ins in stubs/java for the outside ad SDKs (Pangle, GDT, Kuaishou, Baidu, Fox):
// answers on the main thread and the plain placeholder view that a stand-in ad shows.
package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class StandIns {

    private static Handler main;

    private StandIns() {
    }

    /** Runs the steps one after another on the main thread, as a listener expects them. */
    public static void post(final Runnable... steps) {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (Runnable step : steps) {
                    step.run();
                }
            }
        });
    }

    /** A plain grey box with the word "AD": what a stand-in ad shows in place of the maker's creative. */
    public static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        view.setMinimumHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        return view;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
