/*
 * Keeps, for each registered object, the list of its annotated one-argument methods, found once at
 * register time. post walks every subscriber and method and delivers the event wherever the
 * parameter type accepts it. Each delivery is wrapped so it checks registration again when it
 * runs, and the method's thread mode decides whether it runs inline, on the main handler or on the
 * single background thread.
 */
package com.draralio.sdk.common.event;

import android.os.Handler;
import android.os.Looper;

import com.draralio.sdk.common.util.FSLogcat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's event bus: post(event) calls every registered object's @YLSubscribe methods (private
 * ones too) whose parameter takes the event, on the thread each asks for.
 */
public class YLEventEngine {
    private static final YLEventEngine DEFAULT = new YLEventEngine();

    private final Map<Object, List<Method>> subscribers = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    public static YLEventEngine getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        // The walk covers superclasses up to Object and uses declared methods, so private and
        // inherited annotated methods are found; registering the same object again replaces its
        // list.
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(YLSubscribe.class) && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        subscribers.put(subscriber, methods);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        for (Map.Entry<Object, List<Method>> entry : subscribers.entrySet()) {
            final Object subscriber = entry.getKey();
            for (final Method m : entry.getValue()) {
                // isInstance is false for a null event and for primitive parameter types, so those
                // never receive anything, while a method taking Object receives every event.
                if (!m.getParameterTypes()[0].isInstance(event)) continue;
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        // If the subscriber is unregistered between post and a queued main or
                        // background run, that delivery is dropped.
                        if (subscribers.containsKey(subscriber)) invoke(subscriber, m, event);
                    }
                };
                ThreadMode mode = m.getAnnotation(YLSubscribe.class).threadMode();
                boolean onMain = Looper.myLooper() == Looper.getMainLooper();
                // MAIN and BACKGROUND change threads only when the poster is on the other kind of
                // thread. MAIN posted from the main thread, or BACKGROUND posted from a worker,
                // runs inline like POSTING.
                if (mode == ThreadMode.MAIN && !onMain) {
                    main.post(call);
                } else if (mode == ThreadMode.BACKGROUND && onMain) {
                    background.execute(call);
                } else {
                    call.run();
                }
            }
        }
    }

    private static void invoke(Object subscriber, Method m, Object event) {
        try {
            m.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            FSLogcat.e("YLEventEngine", e.toString());
        } catch (InvocationTargetException e) {
            // The subscriber's own exception is rethrown as the cause of a RuntimeException; for
            // an inline delivery it reaches the poster and ends the rest of that post.
            throw new RuntimeException(e.getCause());
        }
    }
}
