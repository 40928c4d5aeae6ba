/*
 * Sets up the Easemob chat SDK in the main app process only. It initializes the SDK, sets the chat
 * options, installs notification text and click handlers, starts ChatManager, and watches the
 * connection. When the connection drops with code -1014, it logs the doctor out, clears the stored
 * doctor data and turns off Getui push. It then either shows a blocking dialog on the current
 * activity or, when there is none, posts a notification that opens login. initChat is the only
 * public entry point, and the rest runs from it in order.
 */
package com.alravia.doctor.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.zenlelin.library.activity.AppManager;
import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.Preference;
import com.zenlelin.opp.im.tool.ChatManager;
import com.igexin.sdk.PushManager;
import com.alravia.doctor.function.MainActivity;
import com.alravia.doctor.function.auth.activity.LoginActivity;
import com.alravia.doctor.view.TipsDialog;

import java.util.Iterator;
import java.util.List;

/**
 * 环信即时聊天初始化
 */
public class ChatInitUtil {

    private static Context context;

    /**
     * 初始化环信即时聊天的各种参数
     */
    public static void initChat(Context applicationContext) {
        // Application startup runs once per process. This limits chat SDK setup to the process
        // named com.alravia.doctor, and no setup happens if the name lookup returns null.
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid, applicationContext);
        // Matching ignores case and needs the whole name, so a process with a suffixed name such
        // as com.alravia.doctor:remote gets no chat setup.
        if (processAppName != null && processAppName.equalsIgnoreCase("com.alravia.doctor")) {
            setParameter(applicationContext);
        }
    }

    /**
     * 设置即时聊天参数
     */
    private static void setParameter(Context applicationContext) {
        // The SDK is initialized before its chat options are fetched and changed, and the
        // listeners and ChatManager are set up after the options, all in this one call chain.
        EMChat.getInstance().init(applicationContext);
        EMChat.getInstance().setDebugMode(true);//在做打包混淆时，关闭debug模式，避免消耗不必要的资源
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        // 默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        // 默认环信是不维护好友关系列表的，如果app依赖环信的好友关系，把这个属性设置为true
        options.setUseRoster(true);
        // 你收到消息时的通知开关
        options.setNotifyBySoundAndVibrate(true);
        // 收到消息的声音开关
        options.setNoticeBySound(true);
        // 震动开关
        options.setNoticedByVibrate(true);
        // 设定语音的消息打开后，是用扬声器还是听筒(如果设置为false，则默认扬声器和听筒都开)
        options.setUseSpeaker(true);
        // 后台是否显示notification
        options.setShowNotificationInBackgroud(true);
        // 自定义监听
        setListener(options, applicationContext);
    }

    /**
     * 设置监听
     *
     * @param options
     */
    private static void setListener(EMChatOptions options, final Context applicationContext) {
        //点击通知事件监听
        options.setOnNotificationClickListener(new OnNotificationClickListener() {

            @Override
            public Intent onNotificationClick(EMMessage emMessage) {
                // Tapping any chat notification opens MainActivity with the extras from
                // MainActivity.toMessage(), whichever message was tapped.
                Intent intent = new Intent(applicationContext, MainActivity.class);
                intent.putExtras(MainActivity.toMessage());
                return intent;
            }
        });
        //设置通知栏信息监听
        options.setNotifyText(new OnMessageNotifyListener() {

            // The sender's nick is looked up through ChatManager by the message's from field, so
            // the title and ticker read "<nick>发来了一条消息".
            @Override
            public String onSetNotificationTitle(EMMessage emMessage) {
                //修改标题
                return ChatManager.getInstance().getUser(emMessage.getFrom()).getNick() + "发来了一条消息";
            }

            @Override
            public String onNewMessageNotify(EMMessage emMessage) {
                //设置状态栏的消息提示
                return ChatManager.getInstance().getUser(emMessage.getFrom()).getNick() + "发来了一条消息";
            }

            @Override
            public String onLatestMessageNotify(EMMessage emMessage, int fromUsersNum,
                                                int messageNum) {
                // Only messageNum goes into the text and fromUsersNum is ignored; for example,
                // five unread messages give "<nick>发来了5条消息".
                return ChatManager.getInstance().getUser(emMessage.getFrom()).getNick() + "发来了" + messageNum + "条消息";
            }

            @Override
            public int onSetSmallIcon(EMMessage emMessage) {
                return 0;
            }
        });
        /**
         * 环信初始化
         */
        ChatManager.getInstance().initManager(applicationContext);
        //环信监听连接状态
        EMChatManager.getInstance().addConnectionListener(new EMConnectionListener() {

            @Override
            public void onDisconnected(int error) {
                // -1014：账号在其他设备登录
                if (error == -1014) {
                    LogUtil.i("EMChatManager", "账号在其他设备登陆");
                    //退出登录
                    AlraviaUtil.getInstance().logout(false, null, null, null);
                    Preference.getInstance().putString("doctor_nick_name", "");
                    Preference.getInstance().putObject("doctor_info", null);
                    PushManager.getInstance().turnOffPush(applicationContext);
                    // 显示对话框
                    final FrameActivity activity = (FrameActivity) AppManager.getAppManager().currentActivity();
                    if (activity != null) {
                        // Looper.prepare() throws if this thread already has a Looper, so this
                        // path relies on the callback thread having none. Looper.loop() then keeps
                        // the thread inside the loop so the dialog can run on it, until a button
                        // closes the dialog and quits the loop.
                        Looper.prepare();
                        new TipsDialog(activity)
                                .setMessage("账号在其他设备登陆，请重新登陆。")
                                .setPositiveButton("确定", new TipsDialog.OnClickListener() {
                                    @Override
                                    public void onClick() {
                                        // Confirm closes every activity, starts LoginActivity from
                                        // the old activity and finishes it, then ends this
                                        // thread's loop.
                                        AppManager.getAppManager().finishAllActivity();
                                        activity.startActivity(new Intent(activity, LoginActivity.class));
                                        activity.finish();
                                        Looper.myLooper().quitSafely();
                                    }
                                })
                                .setNegativeButton("取消", new TipsDialog.OnClickListener() {
                                    @Override
                                    public void onClick() {
                                        // Cancel closes every activity without opening login, then
                                        // ends the loop.
                                        AppManager.getAppManager().finishAllActivity();
                                        Looper.myLooper().quitSafely();
                                    }
                                })
                                .show();
                        Looper.loop();
                    } else {
                        // With no visible activity, a notification is posted that opens login when
                        // tapped.
                        Intent intent = new Intent(applicationContext, LoginActivity.class);
                        NotificationUtil.getInstance().notificationMsg(applicationContext, "优贝贝", "账号在其他设备登陆", intent, NotificationUtil.OFFLINE_PUSH_ID);
                    }
                } else {
                    // Any other disconnect code is only logged; no reconnect or logout starts from
                    // here.
                    LogUtil.i("EMChatManager", "连接不到聊天服务器");
                }
            }

            @Override
            public void onConnected() {
            }
        });

    }
    /**
     * 根据进程ID获取当前进程名
     *
     * @param pID
     * @return
     */
    private static String getAppName(int pID, Context context) {
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Walks the running processes and returns the name of the first one whose pid matches, or
        // null when none does. An exception from a single entry is swallowed and the scan goes on.
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }
}
