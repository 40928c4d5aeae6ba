// Stand-in for the Getui push SDK: the "action" values of the SDK's broadcasts to the app's receiver.
package com.igexin.sdk;

public class PushConsts {

    /** A pass-through message: extras payload (byte[]), taskid, messageid. */
    public static final int GET_MSG_DATA = 10001;

    /** The client id of this install: extra clientid. */
    public static final int GET_CLIENTID = 10002;
}
