// Stand-in for the Easemob IM SDK: connection state listener (called on a background thread without a Looper).
package com.easemob;

public interface EMConnectionListener {

    void onConnected();

    /**
     * @param error -1014 when the same account logged in on another device, -1001 when the IM server cannot be reached
     */
    void onDisconnected(int error);
}
