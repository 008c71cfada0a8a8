/*
 * Decides where callback work runs. One instance is made when the class loads. If android.os.Build
 * loads and reports a non-zero SDK level, runnables are posted to the main looper; otherwise they
 * go to a cached thread pool. execute asks createExecutor for an executor on every call, so a
 * subclass picks the target by overriding it.
 */
package com.free.downlib.client;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskDispatcher {
    private static final TaskDispatcher instance = createInstance();

    public static TaskDispatcher getInstance() {
        Logger.logError(instance.getClass().toString());

        return instance;
    }

    private static TaskDispatcher createInstance() {
        try {
            // Loading the class by name first means ClassNotFoundException leads to the
            // thread-pool fallback instead of an error.
            Class.forName("android.os.Build");
            if (Build.VERSION.SDK_INT != 0) {
                return new MainThreadDispatcher();
            }
        } catch (ClassNotFoundException ignored) {
        }

        return new TaskDispatcher();
    }


    public final void execute(Runnable runnable) {
        createExecutor().execute(runnable);
    }

    public Executor createExecutor() {
        return Executors.newCachedThreadPool();
    }

    static final class MainThreadDispatcher extends TaskDispatcher {

        @Override
        public final Executor createExecutor() {
            return new MainThreadExecutor();
        }

        static final class MainThreadExecutor implements Executor {
            /**
             * The Handler is bound to the main looper, so posted runnables run on the UI thread
             * whichever thread calls execute.
             */
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public final void execute(Runnable r) {
                handler.post(r);
            }
        }
    }
}
