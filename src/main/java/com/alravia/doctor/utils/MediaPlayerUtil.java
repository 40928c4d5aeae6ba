/*
 * Plays one AAC recording at a time from the path AudioFileUtil builds from a file name. It keeps
 * the ImageView of the current clip so that its image can be reset to audio_1 when playback ends
 * or is replaced. The isPlay flag, shared with the completion listener, decides whether a player
 * exists that still needs stopping. getAudioTime uses its own short-lived player and leaves
 * playback state alone.
 */
package com.alravia.doctor.utils;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.zenlelin.library.util.LogUtil;
import com.alravia.doctor.R;

import java.io.IOException;

/**
 * 音乐播放类，单例
 */
public class MediaPlayerUtil {

    private MediaPlayer mediaPlayer;

    /**
     * isPlay decides whether the player must be stopped and released. The completion listener
     * clears it and releases the finished player.
     */
    private boolean isPlay = false;
    private ImageView audioImage;
    private static MediaPlayerUtil mInstance;

    private MediaPlayerUtil() {
    }

    /**
     * Synchronized so that two threads cannot create separate instances on first use.
     */
    public static synchronized MediaPlayerUtil getInstance() {
        if (mInstance == null)
            mInstance = new MediaPlayerUtil();
        return mInstance;
    }

    /**
     * 开始播放
     *
     * @param fileName 音频文件名
     */
    public void startPlaying(String fileName, ImageView imageView) {
        // A clip that is still playing is stopped and released, and its icon reset, before the new
        // one starts; after completion, isPlay is already false, so the finished player is not
        // touched again.
        if (isPlay) {
            mediaPlayer.stop();
            mediaPlayer.release();
            audioImage.setImageResource(R.drawable.audio_1);
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(AudioFileUtil.getInstance().getAACFilePath(fileName));
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The icon and flag are recorded only after start succeeds. On IOException, the new
            // player is released and isPlay cleared.
            audioImage = imageView;
            //设置播放标志
            isPlay = true;
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // The parameter shadows the field, so the player released here is the one that
                    // finished.
                    if (audioImage != null) {
                        audioImage.setImageResource(R.drawable.audio_1);
                    }
                    isPlay = false;
                    mediaPlayer.release();
                }
            });
            LogUtil.i("MediaPlayerUtil", "playing");
        } catch (IOException e) {
            LogUtil.e("MediaPlayerUtil", "startPlaying()");
            mediaPlayer.release();
            isPlay = false;
        }
    }

    /**
     * 结束播放
     */
    public void stopPlaying() {
        if (isPlay) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            isPlay = false;
            LogUtil.i("MediaPlayerUtil", "stop play");
        }
    }

    /**
     * 获取音频播放时长
     *
     * @param fileName 文件名称，不带格式
     * @return 播放总时长
     */
    public int getAudioTime(String fileName) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(AudioFileUtil.getInstance().getAACFilePath(fileName));
            player.prepare();
        } catch (IOException e) {
            LogUtil.e("MediaPlayerUtil", "getAudioTime()");
            player.release();
            return 0;
        }
        // Milliseconds are rounded up to whole seconds; for example, 2300 ms gives 3 and 2000 ms
        // gives 2, while an unreadable file returns 0 earlier.
        int time = (int) Math.ceil(player.getDuration() / 1000.0);
        player.stop();
        player.release();
        return time;
    }
}
