/*
 * Submits c_2 tasks to the Executor held in field M of O, through one shared instance reached via
 * the nested a_2.n(). A submit checks and advances the task's state, copies its arguments and
 * priority into its callable, then runs its FutureTask.
 */
package com.sina.weibo.sdk.b;

import java.util.concurrent.Executor;

/**
 * 异步任务执行类，单例，通过 b_2.a_2.n() 获取实例。
 */
public final class b_2 {

    private com.sina.weibo.sdk.b.a_2 O = null;

    b_2(byte unused) {
        this();
    }

    /**
     * 提交任务，每个任务只能执行一次。
     */
    public final void a(c_2 task) {
        Executor executor = O.M;

        if (task.Q != c_2.b_2.Z) {
            // Q - 1 为状态序号：1 执行中，2 已结束
            switch (task.Q - 1) {
                case 1:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case 2:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }
        // The task is marked running before execute, so a second submit throws even if the first
        // has not started yet.
        task.Q = c_2.b_2.aa;

        c_2.d_2 callable = task.R;
        callable.ad = task.U;
        callable.priority = task.T;
        executor.execute(task.S);
    }

    private b_2() {
        O = new com.sina.weibo.sdk.b.a_2();
    }

    public static final class a_2 {

        private static b_2 P = new b_2((byte) 0);

        public static b_2 n() {
            return P;
        }
    }
}
