// Stand-in for the Easemob IM SDK: records a voice note (AMR) with Android's MediaRecorder into the chat's voice folder.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceRecorder {

    private MediaRecorder recorder;
    private FileOutputStream output;
    private File file;
    private boolean recording;
    private long startTime;

    /**
     * @param handler kept for the SDK's form; this stand-in sends it no sound levels
     */
    public VoiceRecorder(Handler handler) {
    }

    /**
     * Starts recording into a new file named after the chat partner and the time.
     *
     * @return the file's path
     */
    public String startRecording(String appKey, String toChatUsername, Context context) {
        file = new File(PathUtil.getInstance().getVoicePath(), toChatUsername + System.currentTimeMillis() + ".amr");
        try {
            output = new FileOutputStream(file);
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(output.getFD());
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            discardRecording();
            throw new IllegalStateException("voice recording failed", e);
        }
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        return file.getAbsolutePath();
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * @return the length in whole seconds (0 for less than a second)
     */
    public int stopRecoding() {
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        release();
        return seconds;
    }

    /** stops and deletes the file */
    public void discardRecording() {
        release();
        if (file != null) {
            file.delete();
        }
    }

    public String getVoiceFilePath() {
        return file.getAbsolutePath();
    }

    private void release() {
        if (recorder != null) {
            try {
                if (recording) {
                    recorder.stop();
                }
            } catch (RuntimeException e) {
                // stop() throws when nothing was recorded; the file is then just empty
            }
            recorder.release();
            recorder = null;
        }
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                // nothing more to write
            }
            output = null;
        }
        recording = false;
    }
}
