/*
 * Wraps the platform dialog builder. The constructor sets the message and two buttons whose clicks
 * go to the CallBack, setTitle adds to the same builder, and show builds and displays it. Both
 * button handlers read the callBack field only when clicked, so setCallBack has to be called
 * before either button is pressed.
 */
package com.zenlelin.opp.im.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A notice with a message, a title, and 确定 / 取消 answered through its CallBack.
 */
public class AlertDialog {

    private final android.app.AlertDialog.Builder builder;
    /**
     * Read only at click time, so it may be set after construction but must not be null by then.
     */
    private CallBack callBack;

    public AlertDialog(Context context, String message) {
        builder = new android.app.AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.callBack();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.cancel();
                    }
                });
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setTitle(String title) {
        builder.setTitle(title);
    }

    public void show() {
        builder.show();
    }

    public interface CallBack {
        void callBack();

        void cancel();
    }
}
