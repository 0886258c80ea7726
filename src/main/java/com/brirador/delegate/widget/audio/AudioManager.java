/*
 * Records microphone audio into a uniquely named AMR file under one directory, through a single
 * shared instance. A recording runs preparedAudio, then any number of getVoiceLevel polls, then
 * release to keep the file or cancel to delete it. isPrepared is set only after start succeeds,
 * and it gates the polling. The file path survives release, so the caller can read it after
 * stopping.
 */
package com.brirador.delegate.widget.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * 录音：在指定目录下以 MediaRecorder 录制 amr 文件
 */
public class AudioManager {
    /**
     * Double-checked locking on a volatile field; the dir passed on the first call sticks, and
     * later dir arguments are ignored.
     */
    private static volatile AudioManager mInstance;

    private MediaRecorder mMediaRecorder;
    private final String mDir;
    private String mCurrentFilePath;
    private boolean isPrepared;
    private AudioStateListener mListener;

    private AudioManager(String dir) {
        mDir = dir;
    }

    public static AudioManager getInstance(String dir) {
        if (mInstance == null) {
            synchronized (AudioManager.class) {
                if (mInstance == null) {
                    mInstance = new AudioManager(dir);
                }
            }
        }
        return mInstance;
    }

    public void setAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    /**
     * 开始录音，准备好后回调 wellPrepared
     */
    public void preparedAudio() {
        try {
            isPrepared = false;
            File dir = new File(mDir);
            if (!dir.exists()) dir.mkdirs();
            // A random UUID name keeps recordings from overwriting each other.
            File file = new File(dir, UUID.randomUUID().toString() + ".amr");
            mCurrentFilePath = file.getAbsolutePath();

            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // MediaRecorder needs the source, format and encoder set before prepare, and prepare
            // before start.
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isPrepared = true;
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 音量等级 1..maxLevel
     */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepared) {
            try {
                // Maps amplitude to a level: with maxLevel 7, amplitude 32767 gives 7*32767/32768
                // + 1 = 7, and silence gives 1.
                return maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    public void release() {
        if (mMediaRecorder != null) {
            try {
                // stop throws when no valid data was recorded, for example right after start;
                // release still runs afterwards.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        isPrepared = false;
    }

    /**
     * 取消录音并删除文件
     */
    public void cancel() {
        // release runs first so the recorder lets go of the file before it is deleted.
        release();
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }

    public interface AudioStateListener {
        void wellPrepared();
    }
}
