// Stand-in for ShareSDK's one-key share: a platform list in an AlertDialog, then Android's share sheet.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {

    private static final String[] PLATFORMS = {"Wechat", "WechatMoments"};
    private static final String[] LABELS = {"微信", "微信朋友圈"};

    private ShareContentCustomizeCallback callback;

    /** No authorization happens in the stand-in, so there is no SSO to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.callback = callback;
    }

    /**
     * Lets the user pick a platform, has the callback fill the parameters for it, and hands title,
     * text and link to Android's share sheet.
     */
    public void show(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Platform platform = new Platform(PLATFORMS[which]);
                        Platform.ShareParams params = new Platform.ShareParams();
                        callback.onShare(platform, params);
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
                        send.putExtra(Intent.EXTRA_TEXT, params.getText() + "\n" + params.getUrl());
                        context.startActivity(Intent.createChooser(send, LABELS[which]));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
