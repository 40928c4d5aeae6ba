// Stand-in for the Easemob IM SDK: start-up of the SDK; also tells whether any screen of the app is showing.
package com.easemob.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class EMChat {

    private static final EMChat instance = new EMChat();

    private Context appContext;
    private int startedActivities;

    public static EMChat getInstance() {
        return instance;
    }

    /**
     * Starts the SDK for this process: no session, no conversations, no listeners yet.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        startedActivities = 0;
        ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        EMChatManager.getInstance().reset();
    }

    /** this stand-in logs nothing either way */
    public void setDebugMode(boolean debugMode) {
    }

    public Context getAppContext() {
        return appContext;
    }

    boolean isAppInForeground() {
        return startedActivities > 0;
    }
}
