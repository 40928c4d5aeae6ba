/*
 * Checks the server for a newer app version and offers to download it. checkUpdate reads the
 * installed versionName, optionally shows a loading dialog and calls AuthAPI.checkVersion; a reply
 * code of 20001 shows the up-to-date toast, and any other successful reply becomes a VersionInfo
 * shown in a TipsDialog. Choosing download starts UpdateService with the file path under the extra
 * "url". The Activity given to the constructor serves as the context for toasts, dialogs and the
 * service start, including inside the network callbacks.
 */
package com.alravia.doctor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.StringUtil;
import com.zenlelin.library.view.DialogLoading;
import com.alravia.doctor.api.AuthAPI;
import com.alravia.doctor.bean.VersionInfo;
import com.alravia.doctor.function.mine.service.UpdateService;
import com.alravia.doctor.view.TipsDialog;

/**
 * 更新工具
 */
public class UpdateUtil {
    private Context context;
    private DialogLoading loading;

    public UpdateUtil(Activity act) {
        this.context = act;
        loading = new DialogLoading(act);
    }

    public String getVersionName() {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;

        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns null when the package lookup fails, which checkUpdate answers with a toast
        // instead of a request.
        return packInfo == null ? null : packInfo.versionName;
    }


    /**
     * 软件更新, 网络请求，再显示提示窗口
     *
     * @param needLoading 是否需要loading
     */
    public void checkUpdate(boolean needLoading) {
        String versionName = getVersionName();
        if (StringUtil.isEmpty(versionName)) {
            Toast.makeText(context, "无法获取版本信息", Toast.LENGTH_SHORT).show();
        } else {
            // Shown only on request, but both callbacks dismiss it, which does nothing when it was
            // never shown.
            if (needLoading) {
                loading.show();
            }
            AuthAPI.getInstance().checkVersion(versionName, new GsonRequest.GsonListener<JsonResponse>() {
                @Override
                public void onSuccessResponse(JsonResponse obj) {
                    LogUtil.i("UpdateUtil", "checkVersion()---" + obj.toString());
                    loading.dismiss();
                    if (obj.getCode() == 20001) {
                        Toast.makeText(context, "当前版本为最新版本", Toast.LENGTH_SHORT).show();
                    } else {
                        final VersionInfo version = obj.getObjectToClass(VersionInfo.class);
                        // Any successful reply other than 20001 is taken to carry a newer version.
                        showUpdateDialog(version);
                    }
                }

                @Override
                public void onFailResponse(JsonResponse obj) {
                    LogUtil.e("UpdateUtil", "checkVersion()---" + obj.toString());
                    // A failed check only logs and hides the loading dialog; the user sees no
                    // message.
                    loading.dismiss();
                }
            });
        }
    }

    /**
     * 显示更新提示对话框
     * 点击下载按钮，启动下载服务
     */
    public void showUpdateDialog(final VersionInfo version) {
        new TipsDialog(context)
                .setMessage("有新版本" + version.getVersion() + "\n更新内容：" + version.getIntroduce() + "\n是否进行更新？")
                .setPositiveButton("下载", new TipsDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        Toast.makeText(context, "后台下载中......", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, UpdateService.class);
                        // Passes the file path from VersionInfo under the key "url".
                        intent.putExtra("url", version.getFilepath());
                        context.startService(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
