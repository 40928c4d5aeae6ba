// Stand-in for the Easemob IM SDK: chat settings; the notification ones decide the new-message notification.
package com.easemob.chat;

public class EMChatOptions {

    boolean notifyBySoundAndVibrate = true;
    boolean noticeBySound = true;
    boolean noticedByVibrate = true;
    boolean showNotificationInBackground = true;
    OnNotificationClickListener notificationClickListener;
    OnMessageNotifyListener notifyListener;

    /** friend requests are not part of this stand-in */
    public void setAcceptInvitationAlways(boolean value) {
    }

    /** the roster is not part of this stand-in */
    public void setUseRoster(boolean value) {
    }

    public void setNotifyBySoundAndVibrate(boolean value) {
        notifyBySoundAndVibrate = value;
    }

    public void setNoticeBySound(boolean value) {
        noticeBySound = value;
    }

    public void setNoticedByVibrate(boolean value) {
        noticedByVibrate = value;
    }

    /** voice notes play through the media stream in this stand-in */
    public void setUseSpeaker(boolean value) {
    }

    public void setShowNotificationInBackgroud(boolean value) {
        showNotificationInBackground = value;
    }

    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
        notificationClickListener = listener;
    }

    public void setNotifyText(OnMessageNotifyListener listener) {
        notifyListener = listener;
    }
}
