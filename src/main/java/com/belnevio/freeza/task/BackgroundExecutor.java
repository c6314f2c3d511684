/*
 * A process-wide cached thread pool runs tasks off the UI thread. submit wraps a Callable so that
 * its result comes back to a Handler.Callback on the main looper.
 */
package com.belnevio.freeza.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池。任务并发执行(上传任务之间会互相等待),submit 的结果在主线程交给回调。
 */
public class BackgroundExecutor {

    private static BackgroundExecutor instance;

    /**
     * A cached pool reuses idle threads and otherwise creates new ones without limit, so tasks
     * start at once, run in parallel and keep no order.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BackgroundExecutor() {
    }

    public static synchronized BackgroundExecutor getInstance() {
        if (instance == null) {
            instance = new BackgroundExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * 后台执行 task,结果放在 Message.obj 里在主线程交给 callback;出错时 obj 为 null。
     */
    public <T> void submit(final Callable<T> task, final Handler.Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null if call() throws, so the callback cannot tell a failed task from one
                // that returned null.
                Object result = null;
                try {
                    result = task.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The Message is never sent through a Handler; it only carries obj to the
                // callback, and the callback's return value is ignored.
                final Message msg = Message.obtain();
                msg.obj = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.handleMessage(msg);
                    }
                });
            }
        });
    }
}
