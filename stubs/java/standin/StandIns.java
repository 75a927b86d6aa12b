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

import java.util.ArrayList;
import java.util.List;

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

    /** Gives a stand-in ad's view its reports: a click runs click, the first time on screen the shown steps run (post). */
    public static <V extends View> V watch(V view, final Runnable click, final Runnable... shown) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.run();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean seen;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!seen) {
                    seen = true;
                    post(shown);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    /** Makes one stand-in ad. */
    public interface Make<T> {
        T make();
    }

    /** The ads a load answers: as many as asked for, at least one. */
    public static <T> List<T> make(int count, Make<T> make) {
        List<T> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) {
            ads.add(make.make());
        }
        return ads;
    }

    /** Answers a load on the main thread: missing when the id is empty, else answer. */
    public static void load(final String id, final Runnable missing, final Runnable answer) {
        post(() -> {
            if (isEmpty(id)) {
                missing.run();
            } else {
                answer.run();
            }
        });
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
