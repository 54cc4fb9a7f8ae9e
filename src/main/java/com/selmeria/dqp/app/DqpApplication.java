/*
 * Stores the Application object in a static field during onCreate so static helpers can get a
 * Context. getInstance returns null until that has run.
 */
package com.selmeria.dqp.app;

import android.app.Application;

/**
 * 应用入口，保存应用实例供静态工具类取 Context。
 */
public class DqpApplication extends Application {

    private static DqpApplication instance;

    public static DqpApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
