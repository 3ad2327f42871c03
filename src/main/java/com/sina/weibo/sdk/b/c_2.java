/*
 * Runs a task's o() on a background thread and returns the result to the main thread. FutureTask S
 * wraps callable R. When S completes, done() posts the result to Handler x on the main looper,
 * which calls onPostExecute and marks the task finished. State Q goes from Z to aa in b_2.a and
 * then to ab in the handler.
 */
package com.sina.weibo.sdk.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 短时异步任务：o() 在后台线程执行，结果在主线程交给 onPostExecute。
 */
public abstract class c_2<Params, Progress, Result> {
    Params[] U;
    /**
     * Set to aa by b_2.a on the caller's thread and to ab on the main thread; volatile makes each
     * write visible to the other threads.
     */
    volatile int Q = b_2.Z;
    /**
     * Passed to Process.setThreadPriority on the worker thread before o() runs.
     */
    int T = 5;
    Handler x = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            a_2 result = (a_2) message.obj;
            // The handler acts only on what 1; the message done() sends on cancellation matches no
            // branch here.
            if (message.what == 1) {
                result.X.onPostExecute(result.Y[0]);
                result.X.Q = b_2.ab;
                message.obj = null;
            }
        }
    };
    /**
     * Declared before S because S's constructor reads this callable's priority; in the opposite
     * order it would read from null.
     */
    final d_2<Params, Result> R = new d_2<Params, Result>((byte) 0) {
        @Override
        public final Result call() {
            android.os.Process.setThreadPriority(c_2.this.T);
            return c_2.this.o();
        }
    };
    public final FutureTask<Result> S = new c_3(R) {
        @Override
        public final int compareTo(Object other) {
            // Every task compares equal to every other.
            return 0;
        }

        @Override
        protected final void done() {
            Object result;
            try {
                result = get();
            } catch (InterruptedException e) {
                throw new RuntimeException("An error occur while execute doInBackground().");
            } catch (ExecutionException e) {
                throw new RuntimeException("An error occur while execute doInBackground().");
            } catch (CancellationException e) {
                x.obtainMessage(3, new a_2(c_2.this, null)).sendToTarget();
                return;
            } catch (Throwable e) {
                throw new RuntimeException("An error occur while execute doInBackground().");
            }
            // The result travels as a one-element array, which the handler reads back as Y[0].
            x.obtainMessage(1, new a_2(c_2.this, result)).sendToTarget();
        }
    };

    protected void onPostExecute(Result result) {
    }

    protected abstract Result o();

    private static final class a_2<Data> {
        final c_2 X;
        final Data[] Y;

        a_2(c_2 task, Data... data) {
            X = task;
            Y = data;
        }
    }

    private abstract class c_3 extends FutureTask<Result> implements Comparable<Object> {
        int priority;

        public c_3(d_2 callable) {
            super(callable);
            priority = callable.priority;
        }
    }

    abstract static class d_2<Params, Result> implements Callable<Result> {
        Params[] ad;
        int priority = 10;

        private d_2() {
        }

        d_2(byte unused) {
            this();
        }
    }

    /**
     * 任务状态：Z 等待执行，aa 执行中，ab 已结束。
     */
    public static final class b_2 {
        public static final int Z;
        public static final int aa;
        public static final int ab;
        private static final int[] ac;

        static {
            Z = 1;
            aa = 2;
            ab = 3;
            ac = new int[]{1, 2, 3};
        }

        public static int[] p() {
            // Returns a copy, so callers cannot change the stored state list.
            return (int[]) ac.clone();
        }

        protected b_2() {
        }
    }
}
