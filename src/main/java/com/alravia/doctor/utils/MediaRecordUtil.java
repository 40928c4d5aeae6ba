/*
 * Wraps one MediaRecorder in a process-wide singleton for AAC recording from the microphone.
 * prepare() is a probe: it builds a recorder, runs prepare() against a 500 ms timer, then releases
 * it, reporting Status.prepareNoJur when the timer fired first. startRecord() builds the recorder
 * if needed and starts it, and isRecord blocks a second start. stopRecord() stops and releases
 * through close() and returns the file name. createMediaRecord takes a new name from
 * BaseApplication on each call, so each recorder writes its own file.
 */
package com.alravia.doctor.utils;

import android.media.MediaRecorder;

import com.alravia.doctor.function.application.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MediaRecordUtil {
    private static MediaRecordUtil mInstance;
    private MediaRecorder mMediaRecorder;
    /**
     * True only between a successful start and close(); guards against starting twice.
     */
    private boolean isRecord = false;
    /**
     * Output name of the current or last recorder; close() clears it when stop fails, so
     * stopRecord then returns null.
     */
    private String audioFileName;
    /**
     * Written by the Timer thread and read after prepare() returns; reset to true at the start of
     * each probe.
     */
    private boolean havaJurisdiction = true;
    private Timer prepareTimer;

    private MediaRecordUtil() {
    }

    public static synchronized MediaRecordUtil getInstance() {
        if (null == mInstance) {
            mInstance = new MediaRecordUtil();
        }
        return mInstance;
    }

    public int prepare() {
        // Stays initErr (1003) whenever prepare throws, because only the success path overwrites
        // it.
        int state = Status.initErr;
        if (AudioFileUtil.getInstance().isSdcardExit()) {
            if (null == mMediaRecorder) {
                createMediaRecord();
            }
            state = Status.initErr;
            try {
                havaJurisdiction = true;
                // 500ms内prepare未返回则视为没有录音权限
                prepareTimer = new Timer();
                // The task runs on the Timer's background thread; if prepare() is still blocked
                // after 500 ms the flag drops to false.
                prepareTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        havaJurisdiction = false;
                    }
                }, 500);

                mMediaRecorder.prepare();
                // Cancelling stops a pending task, but a task that already ran leaves the flag
                // false.
                prepareTimer.cancel();
                // 语音录制使用完释放
                mMediaRecorder.release();
                // Nulling forces startRecord to build a fresh recorder, with a new file name,
                // instead of reusing this probed one.
                mMediaRecorder = null;
                // Example: prepare returns after 120 ms, giving ok (1000); it returns after 700
                // ms, giving prepareNoJur (1004).
                state = havaJurisdiction ? Status.ok : Status.prepareNoJur;
            } catch (IOException e) {
                prepareTimer.cancel();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        } else {
            state = Status.initSdcardErr;
        }
        return state;
    }

    public int startRecord() {
        int state = Status.initErr;
        if (AudioFileUtil.getInstance().isSdcardExit()) {
            // A second call while recording returns isRecord (1002) and leaves the running
            // recorder alone.
            if (isRecord) {
                state = Status.isRecord;
            } else {
                state = Status.initErr;
                try {
                    if (null == mMediaRecorder) {
                        createMediaRecord();
                    }
                    mMediaRecorder.prepare();
                    mMediaRecorder.start();
                    isRecord = true;
                    state = Status.ok;
                } catch (IOException ex) {
                    // The failed recorder is dropped so the next attempt recreates it from
                    // scratch.
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                }
            }
        } else {
            state = Status.initSdcardErr;
        }
        return state;
    }

    /**
     * If no recorder exists, close() does nothing and the previous file name is returned as is.
     */
    public String stopRecord() {
        close();
        return audioFileName;
    }

    public long getRecordFileSize(String path) {
        return AudioFileUtil.getInstance().getFileSize(path);
    }

    /**
     * MediaRecorder needs setAudioSource before setOutputFormat, and setOutputFormat before
     * setAudioEncoder and setOutputFile; other orders throw IllegalStateException.
     */
    private void createMediaRecord() {
        /* 实例化MediaRecorder对象 */
        mMediaRecorder = new MediaRecorder();
        // 音频输入源
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置录音采样率（单位:Hz）  
        mMediaRecorder.setAudioSamplingRate(AudioFileUtil.AUDIO_SAMPLE_RATE);
        // 设置输出格式
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        // 设置音频编码
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 文件名和路径+后缀名
        audioFileName = BaseApplication.getAudioFileName();
        File file = new File(AudioFileUtil.getInstance().getAACFilePath(audioFileName));
        // Removes a leftover file at the same path before the recorder writes there.
        if (file.exists()) {
            file.delete();
        }
        mMediaRecorder.setOutputFile(AudioFileUtil.getInstance().getAACFilePath(audioFileName));
    }


    /**
     * 释放资源
     */
    private void close() {
        if (mMediaRecorder != null) {
            try {
                // stop() throws a RuntimeException when no valid audio was captured, such as
                // stopping right after start; the partial file is then deleted.
                mMediaRecorder.stop();
            } catch (Exception e) {
                AudioFileUtil.getInstance().deleteFile(audioFileName);
                audioFileName = null;
            } finally {
                // Release runs on both outcomes so the microphone is freed.
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            isRecord = false;
        }

    }

    /**
     * 录音状态
     */
    public static class Status {
        public static final int ok = 1000;
        public static final int initSdcardErr = 1001;
        public static final int isRecord = 1002;
        public static final int initErr = 1003;
        public static final int prepareNoJur = 1004;
    }

}
