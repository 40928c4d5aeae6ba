// Stand-in for the Getui push SDK: a client id made once per install, the push switch, and the client id broadcast.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "getui_push";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final String KEY_PUSH_ON = "push_on";

    private static PushManager instance;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Starts the service; when push is on, the client id is broadcast to the app's receiver.
     */
    public void initialize(Context context) {
        if (isPushOn(context)) {
            sendClientId(context);
        }
    }

    /**
     * Turns push on; a switch from off to on broadcasts the client id again.
     */
    public void turnOnPush(Context context) {
        if (!isPushOn(context)) {
            prefs(context).edit().putBoolean(KEY_PUSH_ON, true).commit();
            sendClientId(context);
        }
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, false).commit();
    }

    /**
     * The client id of this install, made on first use and kept in the app's SharedPreferences.
     */
    public String getClientid(Context context) {
        SharedPreferences prefs = prefs(context);
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).commit();
        }
        return clientId;
    }

    private void sendClientId(Context context) {
        Intent intent = new Intent("com.igexin.sdk.action." + context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", PushConsts.GET_CLIENTID);
        intent.putExtra("clientid", getClientid(context));
        context.sendBroadcast(intent);
    }

    private boolean isPushOn(Context context) {
        return prefs(context).getBoolean(KEY_PUSH_ON, true);
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
