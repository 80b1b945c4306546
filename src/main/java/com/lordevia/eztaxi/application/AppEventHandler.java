/*
 * Bridges the default EventBus to navigation: once registered, each StartMainScreen event posted
 * on the bus opens DashboardActivity as a new task, carrying the event's extras. Obtain the shared
 * instance through getInstance with a context before calling register.
 */
package com.lordevia.eztaxi.application;

import android.content.Context;

import com.lordevia.appslib.utils.AppUtils;
import com.lordevia.ezbuyerlib.events.StartMainScreen;
import com.lordevia.eztaxi.activities.DashboardActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppEventHandler {

    private static AppEventHandler instance;
    private Context context;

    /**
     * Creates the shared instance lazily and keeps the context from the first call; later calls
     * return the same object and ignore their argument.
     */
    public static AppEventHandler getInstance(Context context) {
        if (instance == null) {
            instance = new AppEventHandler();
            instance.context = context;
        }
        return instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartMainScreen event) {
        AppUtils.startActivityAsNewTask(context.getApplicationContext(), DashboardActivity.class, event.getExtras());
    }

    public void register() {
        EventBus.getDefault().register(instance);
    }
}
