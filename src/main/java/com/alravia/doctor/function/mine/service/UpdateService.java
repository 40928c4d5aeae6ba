/*
 * Downloads an update package in the background, reports progress in a notification and, when the
 * package's name and signing certificates match this app, opens the system installer.
 * onStartCommand resets the shared state (url, updateFile, the notification and its tap intent),
 * posts the 0% notification and starts updateRunnable on a new thread. That thread streams the
 * response into updateFile and reposts the notification whenever the whole percentage changes. It
 * then checks the signature and sends one message to updateHandler. The handler shows the final
 * notification on the main thread, stops the service and, on success, calls install.
 */
package com.alravia.doctor.function.mine.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.zenlelin.library.util.SdCardUtil;
import com.alravia.doctor.R;
import com.alravia.doctor.function.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 软件版本更新下载的服务
 */
public class UpdateService extends Service {
    /* 下载结束 */
    private final int DOWNLOAD_COMPLETE = 0;
    /* 下载失败 */
    private final int DOWNLOAD_FAIL = 1;
    /* 下载文件 */
    private File updateFile = null;
    /* 通知 */
    private NotificationManager updateNotificationManager = null;
    /* 通知条 */
    private Notification updateNotification = null;
    /* 操作通知 */
    private Intent updateIntent = null;
    /* 等待操作通知 */
    private PendingIntent updatePendingIntent = null;
    /* app名称 */
    private String appName ="";
    /* URL地址 */
    private String url ="";

    //服务Action
    public static String SERVICE_INTNET ="com.alravia.doctor.updateService";

    /**
     * Returning null means the service can only be started, not bound; all input arrives through
     * onStartCommand.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // appName names both the saved file and the notification titles, so it has to be set
        // before onStartCommand runs.
        appName = this.getResources().getString(R.string.app_name);
        super.onCreate();
    }

    /**
     * Each start replaces the url, target file and notification. The download runs on a worker
     * thread and reports back through updateHandler. Notification id 0 is shared, so the progress,
     * done and failure states replace one another. A process killed mid-download is restarted
     * with its intent again, so the url is there.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The url extra is not checked here; a missing one makes the URL constructor throw inside
        // the download, which ends as the failure notification.
        url = intent.getStringExtra("url");
        /* 创建新新文件对象 */
        updateFile = new File(SdCardUtil.getExternalCacheDir(this),appName + ".apk");
        /* 创建通知 */
        updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        /* 创建新的通知 */
        updateNotification = new Notification();
        /* 设置点击通知之后将要激活的开启软件*/
        updateIntent = new Intent(this, MainActivity.class);
        // Until the download finishes, a tap on the notification starts MainActivity.
        updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        /* 设置通知图标 */
        updateNotification.icon = R.mipmap.ic_launcher;
        /* 设置通知显示文本 */
        updateNotification.tickerText = "开始下载";
        /* 通知自带视图 */
        updateNotification.setLatestEventInfo(this, appName,
                "下载进度0%",updatePendingIntent);
        /* 发起通知　*/
        updateNotificationManager.notify(0, updateNotification);
        /* 开启一个新的线程下载 */
        new Thread(new updateRunnable()).start();
        return START_REDELIVER_INTENT;
    }
    /**
     * 下载并保存文件
     * */
    public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            conn = (HttpURLConnection) (new URL(downloadUrl).openConnection());
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestProperty("Connection", "Keep-Alive");// 设置为长连接
            conn.setRequestProperty("Charset", "UTF-8");
            // Uncompressed, so the bytes saved are the package itself.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            // Total size from the response header, used as the base for the percentage; -1 when
            // the server sends none, and then the progress stays at 0%.
            long bytetotal = conn.getContentLength();
            long bytesum = 0;
            int byteread = 0;
            int oldSize =0;
            is = conn.getInputStream();
            fos = new FileOutputStream(updateFile);
            // Data is copied in 10240-byte chunks, so progress is re-checked at most once per
            // chunk.
            byte[] buf = new byte[1024*10];
            while ((byteread = is.read(buf)) != -1) {
                bytesum += byteread;
                fos.write(buf, 0, byteread);
                conn.getContentLength();
                // Worked example: with 200000 bytes expected and 10240 received, 10240 * 100 /
                // 200000 = 5 in integer division, so 5% is posted; bytesum is a long, so bytesum *
                // 100 does not overflow for large files.
                int size = bytetotal > 0 ? (int) (bytesum * 100 / bytetotal) : 0;
                // Posting only when the whole percentage changes limits updates to about one per
                // percent; since oldSize starts at 0, the 0% already shown is not posted again.
                if(size !=oldSize){
                    updateProgress(size);
                }
                oldSize = size;
            }
            return 1;
        } finally {
            if (conn != null)
                conn.disconnect();
            if (is != null)
                is.close();
            if (fos != null)
                fos.close();
        }
    }
    /**
     * 校验安装包与当前应用的包名和签名是否一致
     * */
    private boolean isSignedAsThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // A file that cannot be parsed as a package, carries no signatures, or declares another
        // package name is rejected before the installed app is queried.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Comparing sets ignores order and duplicates but needs the same certificates on both
            // sides: installed {A} against archive {A} passes, against {A, B} or {B} fails.
            Set<Signature> expected = new HashSet<Signature>(Arrays.asList(installed.signatures));
            Set<Signature> actual = new HashSet<Signature>(Arrays.asList(archive.signatures));
            return expected.equals(actual);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * 安装程序
     * */
    public void install(){
        /* 调用系统通过文件流安装 */
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
        // A service is not an activity, so starting one from it needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 更新进度
     * */
    private void updateProgress(int progress){
        // Runs on the download thread and reposts under id 0, so each percentage replaces the
        // last; the tap intent stays unchanged.
        updateNotification.setLatestEventInfo(UpdateService.this,  "正在下载"
                + appName, "下载进度" + progress + "%", updatePendingIntent);
        updateNotificationManager.notify(0, updateNotification);
    }
    /* 封装一个Runnable子类 */
    class updateRunnable implements Runnable{
        /**
         * The message is obtained when the runnable is built in onStartCommand, and run sends it
         * at most once, whichever outcome it reaches.
         */
        Message message = updateHandler.obtainMessage();
        @Override
        public void run(){
            // Success is the default; only a signature mismatch or an exception changes it to
            // failure.
            message.what = DOWNLOAD_COMPLETE;
            try {
                if(!updateFile.exists()){
                    updateFile.createNewFile();
                }
                if(downloadUpdateFile(url, updateFile)>0){
                    if(!isSignedAsThisApp(updateFile)){
                        // A mismatched package is deleted at once, so install never sees it.
                        updateFile.delete();
                        message.what = DOWNLOAD_FAIL;
                    }
                    updateHandler.sendMessage(message);
                }
            }
            catch (Exception ex){
                ex.printStackTrace();
                // Any exception, from file creation, the network or writing, ends as the failure
                // notification.
                message.what = DOWNLOAD_FAIL;
                updateHandler.sendMessage(message);
            }
        }
    }

    /* 主线程的Handler，处理下载完成或失败后发来的Message*/
    private Handler updateHandler = new Handler() {
        // The handler is made along with the service object on the main thread, so these updates
        // run on the main looper, not on the download thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    //点击安装PendingIntent
                	Uri uri = Uri.fromFile(updateFile);
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // Swaps the tap intent to the installer, so tapping the finished notification
                    // installs the package.
                    updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0,installIntent, 0);
                    updateNotification.setLatestEventInfo(UpdateService.this, appName,"下载完成,点击安装。",updatePendingIntent);
                    updateNotificationManager.notify(0, updateNotification);
                    //停止服务
                    stopSelf();
                    // stopSelf only requests the stop; the installer is still launched right after
                    // it, from this service.
                    install();
                    break;
                case DOWNLOAD_FAIL:
                    // Failure keeps the earlier tap intent, which opens MainActivity.
                    updateNotification.setLatestEventInfo(UpdateService.this, appName,"下载失败。",updatePendingIntent);
                    updateNotificationManager.notify(0, updateNotification);
                    //停止服务
                    stopSelf();
                    break;
                default:
                    stopSelf();
                    break;
            }
        }
    };
}
