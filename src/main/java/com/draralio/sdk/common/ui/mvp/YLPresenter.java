/*
 * Base presenter for a fragment screen. attach keeps the fragment in a weak reference, builds the
 * model once by reflection from the subclass's second YLPresenter type argument, links the model
 * back to this presenter, then calls initIntentData and initData in that order. doUITask and
 * showToast send UI work to the main thread and drop it when the fragment is gone or has no
 * activity. onDestroy clears the reference, so any later task is skipped.
 */
package com.draralio.sdk.common.ui.mvp;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The presenter of an SDK screen: attach(fragment) keeps the fragment weakly, makes the model
 * named by the second type argument, then runs initIntentData() and initData().
 */
public class YLPresenter<U extends Fragment, M extends YLModel> {
    protected WeakReference<U> ui = new WeakReference<>(null);
    protected M model;
    /**
     * Handler on the main looper, used to post tasks that arrive from background threads.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    public void attach(U fragment) {
        ui = new WeakReference<>(fragment);
        // The model is made only on the first attach; a later attach keeps the model and its state
        // but runs both init hooks again.
        if (model == null) {
            model = (M) createModel();
            model.setPresenter(this);
        }
        initIntentData();
        initData();
    }

    private YLModel createModel() {
        // Walks up from the runtime class to the one whose generic superclass is YLPresenter<...>.
        // For class P extends YLPresenter<F, MyModel>, index 1 gives MyModel. A subclass that
        // extends YLPresenter raw reaches the throw below.
        for (Class<?> c = getClass(); c != YLPresenter.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == YLPresenter.class) {
                Type m = ((ParameterizedType) t).getActualTypeArguments()[1];
                try {
                    // Needs an accessible no-arg constructor. Any failure is wrapped in
                    // IllegalStateException, including a type argument that is a type variable
                    // rather than a class.
                    return (YLModel) ((Class<?>) m).newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create model " + m, e);
                }
            }
        }
        throw new IllegalStateException("no model type in " + getClass());
    }

    protected void initIntentData() {
    }

    protected void initData() {
    }

    /** Runs on the main thread (at once when already there) while the fragment is still there. */
    protected void doUITask(final Runnable runnable) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Read again when the task runs, because a posted task may run after onDestroy or
                // after the fragment has left its activity.
                U fragment = ui.get();
                if (fragment != null && fragment.getActivity() != null) runnable.run();
            }
        };
        // On the main thread the task runs inline, so it keeps its order with the caller's own UI
        // code; other threads post it.
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else main.post(task);
    }

    public void showToast(final String msg) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                // ui.get() was checked non-null just before, on the same thread, inside doUITask's
                // wrapper.
                Toast.makeText(ui.get().getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void onDestroy() {
        // After this, ui.get() returns null, so doUITask drops pending and future tasks.
        ui.clear();
    }
}
