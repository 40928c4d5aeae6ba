// Stand-in for ShareSDK: the entry point; the stand-in needs no set-up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /** Nothing to register: the stand-in shares through Android's own share sheet. */
    public static void initSDK(Context context) {
    }
}
