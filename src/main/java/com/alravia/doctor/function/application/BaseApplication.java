package com.alravia.doctor.function.application;

import android.app.Application;

import com.alravia.doctor.utils.AudioFileUtil;
import com.alravia.doctor.utils.ChatInitUtil;
import com.alravia.doctor.utils.ConfigUtil;
import com.alravia.doctor.utils.VolleyUtil;
import com.zenlelin.library.util.Preference;

/**
 * The app's Application: sets up preferences, the request queue, the configuration, the audio
 * folder and the IM (ChatInitUtil itself runs the IM setup in the main process only).
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * A fresh base name (no suffix) for a new recording.
     */
    public static String getAudioFileName() {
        return "audio_" + System.currentTimeMillis();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Preference.init(this);
        VolleyUtil.init(this);
        ConfigUtil.initInstance(this);
        AudioFileUtil.initInstance(this);
        ChatInitUtil.initChat(this);
    }
}
