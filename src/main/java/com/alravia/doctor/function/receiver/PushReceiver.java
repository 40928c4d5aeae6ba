/*
 * Handles Getui push broadcasts. A client-ID broadcast sends the ID to the server through AuthAPI,
 * and a pass-through payload is decoded to text and routed by its numeric type. Order messages
 * raise a notification when the current activity is not one of the three diagnosis screens, or
 * vibrate and ring while one of them is shown, and in both cases an OrderEvent is posted on
 * EventBus. Other pass-through commands are parsed as raw JSON and may post a notification that
 * opens the coupon list, while unknown command types are reported to Bugly.
 */
package com.alravia.doctor.function.receiver;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zenlelin.library.activity.AppManager;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.JsonUtil;
import com.zenlelin.library.util.LogUtil;
import com.igexin.sdk.PushConsts;
import com.alravia.doctor.api.AuthAPI;
import com.alravia.doctor.bean.MessageEvent;
import com.alravia.doctor.bean.NormalOrder;
import com.alravia.doctor.bean.PushMessage;
import com.alravia.doctor.bean.SystemOrder;
import com.alravia.doctor.function.MainActivity;
import com.alravia.doctor.function.diagnosis.activity.DiagnosisActivity;
import com.alravia.doctor.function.diagnosis.activity.DoctorAdviceActivity;
import com.alravia.doctor.function.diagnosis.activity.LandscapeDiagnosisActivity;
import com.alravia.doctor.function.mine.activity.MineCouponListActivity;
import com.alravia.doctor.utils.NotificationUtil;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

    public static StringBuilder payloadData = new StringBuilder();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtil.i("PushReceiver", "onReceive() action=" + bundle.getInt("action"));
        // The broadcast kind is carried in the int extra "action"; kinds other than payload data
        // and client ID fall through and are ignored.
        switch (bundle.getInt("action")) {
            case PushConsts.GET_MSG_DATA:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                if (payload != null) {
                    // The bytes are decoded with the platform default charset; a null payload is
                    // skipped without any handling.
                    String data = new String(payload);
                    LogUtil.i("PushReceiver", "个推收到的数据：" + data);

                    pushMessageHandle(context, data);
                }
                break;
            case PushConsts.GET_CLIENTID:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                // The ID is logged and then bound on the server; the bind result is only logged,
                // so a failed upload is not retried here.
                Log.i("PushReceiver", "clientId is " + cid);

                // 上传个推clientid
                AuthAPI.getInstance().getuiBind(cid, new GsonRequest.GsonListener<JsonResponse>() {
                    @Override
                    public void onSuccessResponse(JsonResponse response) {
                        Log.i("PushReceiver", "getuiBind()---" + response.toString());
                    }

                    @Override
                    public void onFailResponse(JsonResponse response) {
                        Log.e("PushReceiver", "getuiBind()---" + response.toString());
                    }
                });
                break;
        }
    }

    /**
     * 播放震动
     */
    private void playVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A single 1000 ms vibration, which together with playRing is the alert used while a
        // diagnosis screen is open.
        vibrator.vibrate(1000);
    }

    /**
     * 播放铃声
     */
    private void playRing(Context context) {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Plays the device's default notification sound, resolved through the application context.
        Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
        r.play();
    }

    /**
     * 对收到的消息处理
     *
     * @param msg 收到的消息
     */
    private void pushMessageHandle(Context context, String msg) {
        PushMessage pushMessage = JsonUtil.fromJson(msg, PushMessage.class);
        // A payload that does not parse as PushMessage is treated as a pass-through command; among
        // parsed messages only types 0, 2 and 11 are handled, and any other type is dropped.
        if (pushMessage == null) {
            // 透传消息
            sortCMDAction(context, msg);
        } else {
            switch (pushMessage.getType()) {
                case 0:
                    // 系统订单
                    SystemOrder systemOrder = pushMessage.getContentToClass(SystemOrder.class);
                    systemOrderHandle(context, systemOrder);
                    break;
                // sortCMDAction reads "type" again from the raw JSON, so a type 2 message arriving
                // here lands in its coupon branch.
                case 2:
                    // 透传消息
                    sortCMDAction(context, msg);
                    break;
                case 11:
                    // 普通订单
                    NormalOrder normalOrder = pushMessage.getContentToClass(NormalOrder.class);
                    normalOrderHandle(context, normalOrder);
                    break;
            }
        }
    }

    /**
     * 系统订单消息处理
     * <p/>
     * <p/>
     * 如在非工作状态，需要构建新的消息提示
     * <p/>
     * 消息通知给DiagnocisFragment用于刷新消息
     *
     * @param context    上下文
     * @param systemOrder json转换结果
     */
    private void systemOrderHandle(Context context, SystemOrder systemOrder) {
        // 判断是否在工作状态
        if (isNotDiagnosising()) {
            // 不在工作状态
            // 构建通知
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtras(MainActivity.toDiagnosis());
            // Both order handlers pass the same ORDER_PUSH_ID, and the intent carries the extras
            // built by MainActivity.toDiagnosis().
            NotificationUtil.getInstance().notificationMsg(context, systemOrder.getTitle(), systemOrder.getContent(), intent, NotificationUtil.ORDER_PUSH_ID);
        } else {
            // 在工作状态
            // 震动和铃声
            playVibrate(context);
            playRing(context);
        }
        // 消息通知给DiagnocisFragment用于刷新消息
        EventBus.getDefault().post(new MessageEvent.OrderEvent());
    }

    /**
     * 普通订单消息处理
     * <p/>
     * <p/>
     * 如在非工作状态，需要构建新的消息提示
     * <p/>
     * 消息通知给DiagnocisFragment用于刷新消息
     *
     * @param context     上下文
     * @param normalOrder json转换结果
     */
    private void normalOrderHandle(Context context, NormalOrder normalOrder) {
        // 判断是否在工作状态
        if (isNotDiagnosising()) {
            // 不在工作状态
            // 构建通知
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtras(MainActivity.toDiagnosis());
            // Unlike the system order, this notification uses a fixed title and text, and the
            // NormalOrder contents are not shown.
            NotificationUtil.getInstance().notificationMsg(context, "优贝贝", "收到诊断请求", intent, NotificationUtil.ORDER_PUSH_ID);
        } else {
            // 在工作状态
            // 震动和铃声
            playVibrate(context);
            playRing(context);
        }
        // 消息通知给DiagnocisFragment用于刷新消息
        EventBus.getDefault().post(new MessageEvent.OrderEvent());
    }

    /**
     * 是否在工作状态----诊断状态
     *
     * @return true 非工作状态，false 工作状态
     */
    private boolean isNotDiagnosising() {
        Activity activity = AppManager.getAppManager().currentActivity();
        // True when there is no current activity or when it is none of LandscapeDiagnosisActivity,
        // DiagnosisActivity and DoctorAdviceActivity; for example, while MainActivity is on top it
        // returns true and a notification is built.
        return !(activity != null && (activity instanceof LandscapeDiagnosisActivity || activity instanceof DiagnosisActivity || activity instanceof DoctorAdviceActivity));
    }

    /**
     * 根据透传消息进行相应的跳转处理
     * {"content":{"time":1446693646542,
     * "title":"注册积分",
     * "content":"恭喜您注册成功,系统为你添加50点積分"},
     * "type":1}
     */
    private void sortCMDAction(Context context, String msg) {
        LogUtil.i("msg", "透传消息----" + msg);
        /**
         * 透传消息处理
         */
        try {
            JSONObject json = new JSONObject(msg);
            // A missing "type", or a type 2 message without its content object, title or content
            // string, throws JSONException, and the message is dropped after the stack trace is
            // printed.
            int type = json.getInt("type");
            JSONObject content;
            String title;
            String message;
            switch (type) {
                // Type 1 is accepted, but nothing is done with it.
                case 1:
                    //认证状态
                    break;
                case 2:
                    //跳转优惠券
                    content = json.getJSONObject("content");
                    title = content.getString("title");
                    message = content.getString("content");
                    jump2Activity(title, message, context, MineCouponListActivity.class, null);
                    break;
                default:
                    // Any other command type is sent to Bugly as a caught exception whose message
                    // is the raw payload, under user scene tag 6711.
                    CrashReport.setUserSceneTag(context, 6711);
                    CrashReport.postCatchedException(new Throwable(msg));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转，带系统消息通知
     */
    private void jump2Activity(String title, String body, Context context, Class<?> pClass, Bundle mBundle) {
        // Masking with 0xfffffff keeps the low 28 bits, so the id is never negative; for example,
        // a time of 0x10000005 ms gives 5. Calls made at different times therefore usually get
        // their own notification and PendingIntent request code instead of replacing an earlier
        // one.
        int notificationId = (int) (System.currentTimeMillis() & 0xfffffffL);
        NotificationCompat.Builder mBuilder = NotificationUtil.getInstance().createBuilder(title, body);
        Intent intent = new Intent(context, pClass);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        // 这个pendingIntent是用于点击后Launcher他打开的
        // 注意：PendingIntent intent 里FLAG必须是  FLAG_UPDATE_CURRENT
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The request code equals the notification id, and FLAG_UPDATE_CURRENT makes a matching
        // existing pending intent take this intent's extras.
        mBuilder.setContentIntent(contentIntent);
        NotificationUtil.getInstance().showNotification(notificationId, mBuilder);
    }

}
