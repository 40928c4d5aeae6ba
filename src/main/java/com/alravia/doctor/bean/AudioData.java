package com.alravia.doctor.bean;

/**
 * A recorded voice advice: its length in seconds and its base file name (see AudioFileUtil).
 */
public class AudioData {
    private int time;
    private String fileName;

    public AudioData(int time, String fileName) {
        this.time = time;
        this.fileName = fileName;
    }

    public int getTime() {
        return time;
    }

    public String getFileName() {
        return fileName;
    }
}
