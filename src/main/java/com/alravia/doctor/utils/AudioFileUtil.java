package com.alravia.doctor.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Base64;

import com.zenlelin.library.util.SdCardUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 音频文件操作工具类，需要在Application中初始化实例
 */
public class AudioFileUtil {
    /**
     * 音频源，个人理解为声音输入源
     */
    public final static int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;

    /**
     * 音频采样率
     * <p/>
     * AAC编码采样率可选值：
     * 8000,16000,22050,24000,32000,44100,48000,64000,88200,96000,128000
     * 目前机型已知采样率：44100
     */
    public static final int AUDIO_SAMPLE_RATE = 44100;

    // 音频文件存放文件夹基础路径
    private String fileBasePath;

    // 单例实例
    private static AudioFileUtil mInstance;

    /**
     * fileBasePath is set only if external storage is mounted when the instance is built;
     * otherwise it stays null. The parent directory is created first because createPath uses
     * mkdir, which makes one level only.
     */
    private AudioFileUtil(Context context) {
        if (isSdcardExit()) {
            fileBasePath = SdCardUtil.getExternalFilesDir(context, "");
            createPath(fileBasePath);
            fileBasePath += "Audio/";
            createPath(fileBasePath);
        }
    }

    /**
     * Returns null until initInstance has been called.
     */
    public static AudioFileUtil getInstance() {
        return mInstance;
    }

    public static void initInstance(Context context) {
        mInstance = new AudioFileUtil(context);
    }

    /**
     * SDCard是否存在
     */
    public boolean isSdcardExit() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取AAC文件路径---文件路径规则
     * <p/>
     * 带格式后缀，方便调用系统播放器播放音乐
     *
     * @param fileName 文件名
     * @return 文件路径
     */
    public String getAACFilePath(String fileName) {
        // With storage unmounted this returns "", so callers build File("") and see a missing
        // file. For example, "abc" maps to fileBasePath + "abc.aac".
        String aacPath = "";
        if (isSdcardExit()) {
            aacPath = fileBasePath + fileName + ".aac";
        }
        return aacPath;
    }

    /**
     * 创建文件夹
     *
     * @param dirPath 需要创建的文件夹路径
     */
    public void createPath(String dirPath) {
        if (dirPath != null) {
            File mPathFile = new File(dirPath);
            if (!mPathFile.exists()) {
                mPathFile.mkdir();
            }
        }
    }

    /**
     * 获取文件大小
     *
     * @param fileName 文件名称
     * @return 失败返回-1
     */
    public long getFileSize(String fileName) {
        // Returns -1 for a missing file, so an existing empty file (0) can be told apart.
        File mFile = new File(getAACFilePath(fileName));
        return (!mFile.exists()) ? -1 : mFile.length();
    }

    /**
     * 删除文件
     *
     * @param fileName 文件名
     * @return 删除结果
     */
    public boolean deleteFile(String fileName) {
        File mFile = new File(getAACFilePath(fileName));
        return mFile.exists() ? mFile.delete() : false;
    }

    /**
     * 文件是否存在
     */
    public boolean isExists(String fileName) {
        File mFile = new File(getAACFilePath(fileName));
        return mFile.exists();
    }

    /**
     * 读取已有文件编码为Base64形式
     *
     * @param filePath 文件名
     * @return Base64编码后的字符串, or null when the file can't be read
     */
    public String encodeBase64File(String filePath) {
        File file = new File(getAACFilePath(filePath));
        // 用来存放编码转换后的数据
        FileInputStream inputFile = null;
        byte[] buffer = null;
        try {
            inputFile = new FileInputStream(file);
            buffer = new byte[(int) file.length()];
            inputFile.read(buffer);
            inputFile.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return Base64.encodeToString(buffer, Base64.DEFAULT);// 返回Base64编码过的字节数组字符串
    }

    /**
     * 解码后写音频文件
     *
     * @param encodeData 编码文件
     * @param filePath   文件名
     */
    public void decoderBase64File(String encodeData, String filePath) {
        // Decoding happens outside the try, so malformed Base64 throws IllegalArgumentException to
        // the caller.
        byte[] buffer = Base64.decode(encodeData, Base64.DEFAULT);// 解码,Base64编码的逆操作
        // Any existing file with the same name is overwritten; a file that fails to be written is removed.
        try (FileOutputStream out = new FileOutputStream(getAACFilePath(filePath))) {
            out.write(buffer);
        } catch (Exception e) {
            e.printStackTrace(); // 写文件
            deleteFile(filePath);
        }
    }
}
