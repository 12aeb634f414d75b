// Stand-in for EventBus of AndroidEventBus (org.simple.eventbus): an event reaches every registered
// @Subscriber method with the post's tag whose parameter type accepts it, on the thread its mode
// names. Sticky events are kept and also reach objects registered later.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EventBus {
    private static final String TAG = "EventBus";
    private static final EventBus instance = new EventBus();
    private static final Map<Class<?>, Class<?>> BOXES = new HashMap<Class<?>, Class<?>>();

    static {
        BOXES.put(boolean.class, Boolean.class);
        BOXES.put(byte.class, Byte.class);
        BOXES.put(char.class, Character.class);
        BOXES.put(short.class, Short.class);
        BOXES.put(int.class, Integer.class);
        BOXES.put(long.class, Long.class);
        BOXES.put(float.class, Float.class);
        BOXES.put(double.class, Double.class);
    }

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<Subscription>();
    private final List<StickyEvent> stickyEvents = new CopyOnWriteArrayList<StickyEvent>();
    // One shared thread, so ASYNC deliveries run one at a time in posting order.
    private final ExecutorService asyncExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "EventBus-async");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static EventBus getDefault() {
        return instance;
    }

    /**
     * Collects the @Subscriber methods of the object's class and its superclasses up to the
     * java/android ones. Registering the same object twice changes nothing.
     */
    public void register(Object subscriber) {
        List<Subscription> found = new ArrayList<Subscription>();
        synchronized (this) {
            for (Subscription s : subscriptions) {
                if (s.subscriber == subscriber) {
                    return;
                }
            }
            Class<?> c = subscriber.getClass();
            while (c != null && !isSystemClass(c.getName())) {
                for (Method method : c.getDeclaredMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    Class<?>[] types = method.getParameterTypes();
                    if (annotation != null && types.length == 1) {
                        method.setAccessible(true);
                        Class<?> type = BOXES.containsKey(types[0]) ? BOXES.get(types[0]) : types[0];
                        found.add(new Subscription(subscriber, method, type, annotation.tag(), annotation.mode()));
                    }
                }
                c = c.getSuperclass();
            }
            subscriptions.addAll(found);
        }
        // A registering activity is usually still inside onCreate, so MAIN deliveries of sticky
        // events wait for the main looper instead of running here.
        for (StickyEvent sticky : stickyEvents) {
            for (Subscription s : found) {
                if (s.accepts(sticky.event, sticky.tag)) {
                    deliver(s, sticky.event, false);
                }
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                subscriptions.remove(s);
            }
        }
    }

    public void post(Object event, String tag) {
        if (event == null) {
            Log.e(TAG, "The event object is null");
            return;
        }
        for (Subscription s : subscriptions) {
            if (s.accepts(event, tag)) {
                deliver(s, event, true);
            }
        }
    }

    public void postSticky(Object event, String tag) {
        if (event == null) {
            Log.e(TAG, "The event object is null");
            return;
        }
        stickyEvents.add(new StickyEvent(event, tag));
        post(event, tag);
    }

    private void deliver(final Subscription s, final Object event, boolean mayRunHere) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                s.invoke(event);
            }
        };
        if (s.mode == ThreadMode.POST) {
            task.run();
        } else if (s.mode == ThreadMode.ASYNC) {
            asyncExecutor.execute(task);
        } else if (mayRunHere && Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    private static boolean isSystemClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> type;
        final String tag;
        final ThreadMode mode;

        Subscription(Object subscriber, Method method, Class<?> type, String tag, ThreadMode mode) {
            this.subscriber = subscriber;
            this.method = method;
            this.type = type;
            this.tag = tag;
            this.mode = mode;
        }

        boolean accepts(Object event, String tag) {
            return this.tag.equals(tag) && type.isInstance(event);
        }

        // A subscriber's exception is printed and never reaches the poster.
        void invoke(Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private static class StickyEvent {
        final Object event;
        final String tag;

        StickyEvent(Object event, String tag) {
            this.event = event;
            this.tag = tag;
        }
    }
}
