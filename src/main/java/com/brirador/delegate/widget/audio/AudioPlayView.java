/*
 * A compound view that records a voice clip, shows its length and plays it back with a frame
 * animation. In RECORD mode, the record button asks for audio and storage permissions through the
 * Activity given to setActivity. On a grant, it adds an AudioRecordView over the window's decor
 * view, which it finds by reflection. That overlay's callbacks remove it again, store the file
 * through setRecordFile and forward the result to OnAudioPlayListener. Tapping the clip plays
 * mRecordFile through the shared MediaManager, and a running mAnim marks that playback is in
 * progress. The child views are bound in onFinishInflate, so setMode and setRecordFile need the
 * view to be inflated from XML first.
 */
package com.brirador.delegate.widget.audio;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirador.core.permission.PermissionHelper;
import com.brirador.delegate.R;
import com.brirador.delegate.utils.MediaManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 录音、播放控件
 */
public class AudioPlayView extends FrameLayout {
    /**
     * These are the values read from the apvMode attribute. PLAY hides the record and remove
     * buttons, so the view only plays an existing file.
     */
    public static final int RECORD = 1;
    public static final int PLAY = 2;

    /**
     * 录音模式
     */
    @IntDef({RECORD, PLAY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AudioRecordMode {
    }

    private View mContainer;

    private View ivRecord;
    private View ivRemoveRecordFile;
    private TextView tvRecordFileLength;
    private View rlRecordFile;
    private View viewRecordAnim;

    /**
     * Held weakly so the view does not keep the Activity alive. Until setActivity is called, the
     * record button does nothing.
     */
    private WeakReference<Activity> mActivityRef;

    private AnimationDrawable mAnim;

    private String mRecordFile;
    private float mLength;

    public AudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Defaults to RECORD when apvMode is absent. The constructor only stores it, and it is applied
     * to the child views in onFinishInflate.
     */
    private
    @AudioRecordMode
    int mMode = RECORD;

    public AudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AudioPlayView);
        // The hasValue check keeps the default when the attribute is not set in XML.
        if (ta.hasValue(R.styleable.AudioPlayView_apvMode)) {
            mMode = ta.getInt(R.styleable.AudioPlayView_apvMode, mMode);
        }
        ta.recycle();
        init();
    }

    private void init() {
        // The record overlay is created once here and reused. showRecordView adds it to the decor
        // view and removeRecord takes it off.
        mAudioRecordView = new AudioRecordView(getContext());
        mAudioRecordView.setAudioRecordListener(new AudioRecordListener() {
            @Override
            public void onRecordSuccess(String filePath, float seconds) {
                // The overlay is removed before the file is stored and reported, so isShowRecord
                // is already false when the listener runs.
                removeRecord();
                Log.d("TAG", "filePath = " + filePath + "\nseconds = " + seconds);
                setRecordFile(filePath, seconds);
                if (onAudioPlayListener != null) {
                    onAudioPlayListener.onRecordSuccess(filePath, seconds);
                }
            }

            @Override
            public void onRecordFail(int error) {
                // A failure also closes the overlay and leaves the previously stored file
                // untouched.
                removeRecord();
                if (onAudioPlayListener != null) {
                    onAudioPlayListener.onRecordFail(error);
                }
            }
        });
    }


    private AudioRecordView mAudioRecordView;

    /**
     * mDecorView stays null until showRecordView has run once. Even then, isShowRecord is cleared.
     */
    private void removeRecord() {
        if (mDecorView != null) {
            mDecorView.removeView(mAudioRecordView);
        }
        isShowRecord = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated with attachToRoot false and added by hand. The layout's root becomes
        // mContainer, the tap target for playback.
        mContainer = LayoutInflater.from(getContext()).inflate(R.layout.layout_record_file, this, false);
        addView(mContainer);

        ivRecord = mContainer.findViewById(R.id.iv_record);
        ivRemoveRecordFile = mContainer.findViewById(R.id.iv_remove_record_file);
        tvRecordFileLength = (TextView) mContainer.findViewById(R.id.tv_record_file_length);
        viewRecordAnim = mContainer.findViewById(R.id.view_record_anim);
        rlRecordFile = mContainer.findViewById(R.id.rl_record_file);
        setMode(mMode);
        // Starts with no file, so the file row is INVISIBLE and the length text is empty.
        setRecordFile("", 0);
    }

    /**
     * Needs the views from onFinishInflate. Called earlier, ivRecord is still null and this throws
     * NullPointerException. A mode other than RECORD or PLAY leaves the buttons' visibility as it
     * was. Each call registers the click listeners again.
     */
    public void setMode(@AudioRecordMode int mode) {
        mMode = mode;
        switch (mMode) {
            case RECORD:
                ivRecord.setVisibility(View.VISIBLE);
                ivRemoveRecordFile.setVisibility(View.VISIBLE);
                break;
            case PLAY:
                ivRecord.setVisibility(View.GONE);
                ivRemoveRecordFile.setVisibility(View.GONE);
                break;
        }

        // Taps are ignored while the animation runs, so playback is not restarted. The animation
        // starts only for the default play. Returning true from onPlayClick skips the default play.
        mContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAnim != null && mAnim.isRunning()) {
                    return;
                }
                if (onAudioPlayListener != null && onAudioPlayListener.onPlayClick(mRecordFile)) {
                    return;
                }
                startAnim();
                play();
            }
        });


        ivRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivityRef != null) {
                    // get() returns null once the Activity has been collected. Only a grant opens
                    // the overlay; a denial shows the helper's tips dialog instead.
                    PermissionHelper.requestPermission(mActivityRef.get(), new String[]{
                                    "android.permission.RECORD_AUDIO",
                                    "android.permission.WRITE_EXTERNAL_STORAGE",
                                    "android.permission.READ_EXTERNAL_STORAGE"
                            },
                            new PermissionHelper.OnRequestPermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    showRecordView();
                                }

                                @Override
                                public void onPermissionDenied() {
                                    PermissionHelper.showTipsDialog(mActivityRef.get());
                                }
                            });
                }
            }
        });
        ivRemoveRecordFile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the view state is cleared here: the stored path and length are reset, and
                // the file row is hidden.
                setRecordFile("", 0);
            }
        });
    }

    public void setActivity(Activity activity) {
        mActivityRef = new WeakReference<Activity>(activity);
    }

    private Window mWindow;
    private FrameLayout mDecorView;

    @SuppressWarnings("ResourceType")
    private void showRecordView() {
        // The window and its decor view are looked up once and then cached for later recordings.
        if (mWindow == null) {
            mWindow = getWindowFromReflection((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
            mDecorView = (FrameLayout) mWindow.getDecorView();
        }
        if (mWindow == null) throw new RuntimeException("Get window from WindowManager fail");
        // Adding to the decor view lays the overlay over the whole window content, not just over
        // this view.
        mDecorView.addView(mAudioRecordView);
        isShowRecord = true;
    }

    /**
     * Scans the WindowManager implementation's declared fields for one whose declared type name is
     * exactly Window. It returns the first value it can read. If no such field exists, or every
     * read fails, it returns null.
     */
    private Window getWindowFromReflection(WindowManager wm) {
        for (Field field : wm.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            if (field.getType().getName().equals(Window.class.getName())) {
                try {
                    return (Window) field.get(wm);
                } catch (IllegalAccessException e) {
                    // 继续查找下一个字段
                }
            }
        }
        return null;
    }

    /**
     * True while the overlay is added. showRecordView sets it and removeRecord clears it.
     */
    private boolean isShowRecord;

    public boolean isShowRecord() {
        return isShowRecord;
    }

    public void closeRecord() {
        removeRecord();
    }

    private void play() {
        // Does nothing when no file is set. On completion, it releases the shared player, stops
        // the animation and sets a still drawable as the icon.
        if (TextUtils.isEmpty(mRecordFile)) return;
        MediaManager.playSound(mRecordFile, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                MediaManager.release();
                mAnim.stop();
                mAnim = null;
                viewRecordAnim.setBackgroundResource(R.drawable.wo_icon_record_file_anim3);
            }
        });
    }

    public void startAnim() {
        // This uses the same empty check as play, so the click handler never starts the animation
        // without also starting playback.
        if (TextUtils.isEmpty(mRecordFile)) return;
        viewRecordAnim.setBackgroundResource(R.drawable.anim_wo_record);
        // 播放动画
        mAnim = (AnimationDrawable) viewRecordAnim.getBackground();
        mAnim.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If this view was playing, the shared player is released and the animation is cleared
        // when attached, so the view starts idle.
        if (mAnim != null) {
            MediaManager.release();
            if (mAnim.isRunning()) {
                mAnim.stop();
            }
        }
        mAnim = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only pauses the shared player. mAnim stays set, which makes onAttachedToWindow release
        // the player when the view is attached again.
        MediaManager.pause();
    }

    /**
     * An empty path hides the file row with INVISIBLE, so the layout keeps its space. The label
     * adds 1 to the length and then truncates, so 2.3 becomes 3" and 2.0 also becomes 3". A zero
     * or negative length clears the label.
     */
    public void setRecordFile(String recordFile, float length) {
        this.mRecordFile = recordFile;
        this.mLength = length;
        rlRecordFile.setVisibility(TextUtils.isEmpty(recordFile) ? View.INVISIBLE : View.VISIBLE);
        if (length > 0) {
            tvRecordFileLength.setText((int) (length + 1) + "\"");
        } else {
            tvRecordFileLength.setText("");
        }
    }

    public String getRecordFile() {
        return mRecordFile;
    }

    public float getRecordLength() {
        return mLength;
    }

    private OnAudioPlayListener onAudioPlayListener;

    public void setOnAudioPlayListener(OnAudioPlayListener onAudioPlayListener) {
        this.onAudioPlayListener = onAudioPlayListener;
    }

    /**
     * Callbacks from the recording overlay and from clip taps. The overlay is always removed
     * before either record callback runs.
     */
    public interface OnAudioPlayListener {
        /**
         * 返回录音文件以及录音时长
         * @param recordFile
         * @param length
         */
        void onRecordSuccess(String recordFile, float length);

        /**
         * Receives the error code reported by AudioRecordView.
         */
        void onRecordFail(int error);

        /**
         * 播放录音文件
         * @param recordFile 录音文件
         * @return 如果为true自定义播放，为false走默认播放方式
         */
        boolean onPlayClick(String recordFile);

    }
}
