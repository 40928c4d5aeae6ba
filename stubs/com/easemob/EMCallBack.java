// Stand-in for the Easemob IM SDK: result callback of login and sendMessage (called on the main thread).
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
