/*
 * Handles a tap on one voice message row. Any voice that is playing is stopped first, and the
 * tapped message then starts in a fresh MediaPlayer on its local file, unless it was the one
 * already playing. The static fields, shared by all instances, record the single listener that is
 * playing, so a tap on any row can stop another row. stopPlayVoice runs on a second tap, on
 * another row's tap and on completion.
 */
package com.zenlelin.opp.im.tool;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

/**
 * Plays a voice message when its row is tapped (a second tap stops it); only one plays at a time. Playing a received
 * one tells its sender that it has been read.
 */
public class VoicePlayClickListener implements View.OnClickListener {

    /**
     * Set only after start succeeds; while it is true, currentPlayListener is non-null.
     */
    public static boolean isPlaying = false;
    public static VoicePlayClickListener currentPlayListener = null;

    private final EMMessage message;
    private final ImageView voiceIconView;
    private MediaPlayer mediaPlayer;

    /**
     * @param voiceIconView its drawable, when an AnimationDrawable, runs while the voice plays
     */
    public VoicePlayClickListener(EMMessage message, ImageView voiceIconView) {
        this.message = message;
        this.voiceIconView = voiceIconView;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying) {
            // Compared by reference: the same EMMessage object means this row is the one playing,
            // so the tap only stops it.
            boolean same = currentPlayListener.message == message;
            currentPlayListener.stopPlayVoice();
            if (same) {
                return;
            }
        }
        playVoice(((VoiceMessageBody) message.getBody()).getLocalUrl());
    }

    private void playVoice(String filePath) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            // If setDataSource, prepare or start fails, the player is released and the static
            // fields keep the cleared state from the earlier stop.
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        isPlaying = true;
        currentPlayListener = this;
        Drawable icon = voiceIconView.getDrawable();
        if (icon instanceof AnimationDrawable) {
            ((AnimationDrawable) icon).start();
        }
        // A read receipt goes out only for a received one-to-one message not yet acked; setting
        // isAcked keeps a replay from sending it again.
        if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked && message.getChatType() != EMMessage.ChatType.GroupChat) {
            EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
            message.isAcked = true;
        }
    }

    public void stopPlayVoice() {
        Drawable icon = voiceIconView.getDrawable();
        if (icon instanceof AnimationDrawable) {
            ((AnimationDrawable) icon).stop();
            ((AnimationDrawable) icon).selectDrawable(0);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        currentPlayListener = null;
    }
}
