/*
 * Plays a notification sound through one shared Ringtone. The class is a lazily created singleton,
 * and playSound builds the Ringtone on its first call and reuses it after that.
 */
package com.brirador.wygljava.application;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.brirador.core.utils.LogUtil;

public class NotifySound {

    public Context mContext;
    private static volatile NotifySound mInstance;
    private static Ringtone mRingtone;

    private NotifySound() {

    }

    /**
     * Uses double-checked locking. The volatile field makes a fully constructed instance visible
     * before any other thread can see it as non-null.
     */
    public static NotifySound getInstance() {
        if (mInstance == null) {
            synchronized (NotifySound.class) {
                if (mInstance == null) {
                    mInstance = new NotifySound();
                }
            }
        }
        return mInstance;
    }



    public synchronized void playSound(Context context) {
        if (mRingtone == null) {
            LogUtil.d("----------初始化铃声----------");
            // The URI is built once, from this app's package name and a fixed numeric id in the
            // android.resource scheme. The application context is used so the cached Ringtone is
            // tied to the application rather than to the caller's context.
            Uri notifyUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131558426");
            mRingtone = RingtoneManager.getRingtone(context.getApplicationContext(), notifyUri);

        }

        // Play is skipped while the sound is still playing, so calls made back to back do not
        // restart it.
        if (!mRingtone.isPlaying()) {
            LogUtil.d("--------------播放铃声---------------" + mRingtone.isPlaying());
            mRingtone.play();
        }
    }




}
