/*
 * An audio row with a play/stop toggle, an mm:ss label that counts down, and a line that grows
 * across the view while a clip plays. When idle, the toggle does not start playback itself. It
 * only calls OnAudioPlayListener.playListener, and playback begins when playAudio is called.
 * setAudioInfo must supply the length in milliseconds before playAudio, because mLength sets both
 * the animator's duration and the label. The line's full width is taken from onSizeChanged.
 */
package com.brirador.delegate.widget.audio;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.delegate.R;
import com.brirador.delegate.utils.MediaManager;

import java.text.DecimalFormat;
import java.text.Format;

/**
 * 录音、播放控件
 */
public class AudioPlayView2 extends FrameLayout {
    /**
     * Flipped rather than assigned, in playAudio, on completion and on the stop tap. Each start
     * therefore needs exactly one matching stop or completion for the toggle to stay in step.
     */
    private boolean isPlay;
    private ImageView ivAudioSwitch;
    private ViewGroup mContainer;

    private TextView tvAudioName;
    private TextView tvAudioLength;
    private View viewLine;

    private String mAudioName;
    private long mLength;
    /**
     * The measured width from onSizeChanged, used as the progress line's full width.
     */
    private int mWidth;

    public AudioPlayView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_audio_play_view2, this, false);
        tvAudioName = (TextView) mContainer.findViewById(R.id.tv_audio_name);
        tvAudioLength = (TextView) mContainer.findViewById(R.id.tv_audio_length);
        ivAudioSwitch = (ImageView) mContainer.findViewById(R.id.iv_audio_switch);
        viewLine = mContainer.findViewById(R.id.view_line);
        addView(mContainer);

        ivAudioSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlay) {
                    MediaManager.pause();
                    ivAudioSwitch.setImageResource(R.drawable.wo_icon_menu_audio_play);
                    // Resets the label to the full length, since the animator had been counting it
                    // down.
                    setAudioInfo(mAudioName, mLength);
                    if (mAnimator != null && mAnimator.isRunning()) {
                        mAnimator.cancel();
                    }
                    isPlay = !isPlay;
                } else {
                    if (onAudioPlayListener != null) {
                        // Starting playback is left to the listener. Without one, tapping while
                        // idle does nothing.
                        onAudioPlayListener.playListener();
                    }
                }
            }
        });
    }

    private ObjectAnimator mAnimator;

    public void playAudio(String recordFile) {
        isPlay = !isPlay;
        ivAudioSwitch.setImageResource(R.drawable.wo_icon_menu_audio_stop);
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        mAnimator = new ObjectAnimator();
        // Counts the remaining milliseconds from mLength down to 0 over mLength ms, so each tick's
        // value is the time left. For example, an mLength of 65000 runs for 65 s and the label
        // starts at 01:05.
        mAnimator.setIntValues((int) mLength, 0);
        mAnimator.setDuration(mLength);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentTime = (int) animation.getAnimatedValue();
                updateAudioInfo(currentTime);
                // The line's width grows with the elapsed fraction. With mLength 10000, mWidth 400
                // and 2500 ms left, the width is (1 - 0.25) * 400 = 300.
                int width = (int) ((1 - (float) currentTime / mLength) * mWidth);
                ViewGroup.LayoutParams layoutParams = viewLine.getLayoutParams();
                layoutParams.width = width;
                viewLine.setLayoutParams(layoutParams);
            }
        });
        mAnimator.start();
        MediaManager.playSound(recordFile, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion resets the line to width 0 and restores the full-length label. A stop
                // tap restores the label but leaves the line at its last width.
                MediaManager.release();
                if (mAnimator != null && mAnimator.isRunning()) {
                    mAnimator.cancel();
                }
                ivAudioSwitch.setImageResource(R.drawable.wo_icon_menu_audio_play);
                setAudioInfo(mAudioName, mLength);
                isPlay = !isPlay;
                ViewGroup.LayoutParams layoutParams = viewLine.getLayoutParams();
                layoutParams.width = 0;
                viewLine.setLayoutParams(layoutParams);
            }
        });
    }

    public void setAudioInfo(String name, long length) {
        mAudioName = name;
        mLength = length;
        tvAudioName.setText(mAudioName);
        setLength();
    }

    public void updateAudioInfo(long time) {
        // Shows minutes and seconds, each padded to two digits, and % 3600 drops whole hours. For
        // example, 3725000 ms gives 3725 s, which displays as 02:05.
        long seconds = time / 1000;
        Format timeFormat = new DecimalFormat("00");
        String currentTime = timeFormat.format(seconds % 3600 / 60) + ":" + timeFormat.format(seconds % 60);
        tvAudioLength.setText(currentTime);
    }

    private void setLength() {
        // Formats the stored total the same way, so the idle label shows the full clip length.
        long seconds = mLength / 1000;
        Format timeFormat = new DecimalFormat("00");
        String currentTime = timeFormat.format(seconds % 3600 / 60) + ":" + timeFormat.format(seconds % 60);
        tvAudioLength.setText(currentTime);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width is known only after layout. Until then mWidth is 0, and the progress line
        // stays at zero width.
        mWidth = w;
    }

    private OnAudioPlayListener onAudioPlayListener;

    public void setOnAudioPlayListener(OnAudioPlayListener onAudioPlayListener) {
        this.onAudioPlayListener = onAudioPlayListener;
    }

    /**
     * Called when the idle toggle is tapped. Playback begins only if the implementation calls
     * playAudio.
     */
    public interface OnAudioPlayListener {
        void playListener();
    }
}
