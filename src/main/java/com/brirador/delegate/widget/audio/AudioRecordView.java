/*
 * A press-and-hold voice recording button that starts recording on touch-down, shows a recording
 * dialog with a live voice level, and on release either reports the file to an AudioRecordListener
 * or cancels it. Touch events drive the AudioManager and AudioDialogManager, and the manager's
 * readiness callback is relayed through mHandler. A pool thread then adds 0.1 to mTime every 100
 * ms and posts level, countdown and timeout messages back to that handler. reset() clears the
 * per-gesture flags after every release, timeout and detach, so the next press starts from
 * NORMAL_STATE with mTime at 0.
 */
package com.brirador.delegate.widget.audio;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirador.core.utils.LogUtil;
import com.brirador.core.utils.PathUtil;
import com.brirador.delegate.R;
import com.brirador.delegate.globle.ThreadPoolUtil;

import java.io.File;

/**
 * Describe:音频录制View
 */

public class AudioRecordView extends FrameLayout implements AudioManager.AudioStateListener {

    // 距离录音按钮的距离 超过此距离松手则取消录音
    private static final int DISTANCE_Y_CANCEL = 100;

    private static final String TAG = "AudioRecordView";

    private static final int NORMAL_STATE = 1;
    private static final int RECORDING_STATE = 2;
    private static final int CANCEL_STATE = 3;
    /**
     * Only changes through updateState, which does nothing when the state is unchanged, so the tip
     * text and dialog are updated once per transition.
     */
    private int currentState = NORMAL_STATE;

    private AudioDialogManager mDialog;
    private AudioManager mAudioManager;

    /**
     * Written on the handler's thread and read by the timer thread, which stops its loop once this
     * turns false.
     */
    private volatile boolean isRecording;

    /**
     * Each prepared recording takes the next value, so a timer thread started for an earlier
     * recording sees a mismatch and exits instead of adding time to the new one.
     */
    private volatile int mTimerGeneration;

    /**
     * Created without a Looper argument, so messages run on the thread that built the view;
     * wellPrepared and the timer thread both post here, so dialog and listener work stays on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 准备完毕
                case MSG_AUDIO_PREPARED:
                    mDialog.showRecordingDialog(AudioRecordView.this);

                    isRecording = true;
                    // Captured by the Runnable so this timer can tell whether a newer recording
                    // has replaced it.
                    final int generation = ++mTimerGeneration;

                    //子线程开启计时工作
                    ThreadPoolUtil.getInstance().getGlobalThreadPool().execute(new Runnable() {//新建线程
                        @Override
                        public void run() {//实现线程的run方法
                            while (isRecording && generation == mTimerGeneration) {
                                try {
                                    Thread.sleep(100);
                                    if (generation != mTimerGeneration) {
                                        break;
                                    }
                                    mTime += 0.1f;
                                    // Between 50 and 60 seconds each tick also posts
                                    // MSG_TIME_DOWN, so the dialog shows a remaining-time count.
                                    if (mTime > 50 && mTime < 60) {////倒数10秒
                                        mHandler.sendEmptyMessage(MSG_TIME_DOWN);
                                    }
                                    // Past 60 seconds the timer stops and hands off to
                                    // MSG_TOO_LONG; isToLong tells the later ACTION_UP that the
                                    // result was already delivered.
                                    if (mTime > 60) {//超过60秒录音提示接口停止录音（接口提示）
                                        isToLong = true;
                                        mHandler.sendEmptyMessage(MSG_TOO_LONG);
                                        break;
                                    } else {
                                        mHandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                                    }

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
                    break;
                // 声音变化
                case MSG_VOICE_CHANGE:
                    mDialog.updVoiceLevel(mAudioManager.getVoiceLevel(8));
                    break;
                // 关闭Dialog
                case MSG_DIALOG_DISMISS:
                    mDialog.dismissDialog();
                    break;
                // 录音超时
                case MSG_TOO_LONG:
                    // The recording is submitted as a success at the time limit without waiting
                    // for release, and any queued countdown or duplicate timeout messages are
                    // dropped first.
                    mHandler.removeMessages(MSG_TIME_DOWN);
                    mHandler.removeMessages(MSG_TOO_LONG);
                    vibrate(getContext(), 100);
                    mDialog.dismissDialog();
                    mAudioManager.release();
                    if (mAudioRecordListener != null) {
                        mAudioRecordListener.onRecordSuccess(mAudioManager.getCurrentFilePath(), mTime);
                    }
                    reset();
                    break;
                case MSG_TIME_DOWN://倒数
                    // Queued copies are cleared so countdown messages from the timer and from this
                    // handler do not pile up. For example, at mTime 52.3 the dialog shows 7, and
                    // the message re-posts itself until mTime reaches 59 or recording stops.
                    mHandler.removeMessages(MSG_TIME_DOWN);
                    mDialog.setTimeDown((int) (60 - mTime));
                    if (isRecording && mTime < 59) {
                        mHandler.sendEmptyMessage(MSG_TIME_DOWN);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private static final int MSG_AUDIO_PREPARED = 1000;

    /**
     * 声音变化
     */
    private static final int MSG_VOICE_CHANGE = 1001;

    /**
     * 延迟关闭Dialog
     */
    private static final int MSG_DIALOG_DISMISS = 1002;

    /**
     * 录音时间
     */
    private volatile float mTime;

    /**
     * 录音超时
     */
    private static final int MSG_TOO_LONG = 1003;

    /**
     * 是否已开始准备录音
     */
    private boolean mReady;

    /**
     * 是否超时，为了在超时 执行上送文件的逻辑，down up的逻辑就不执行了
     **/
    private boolean isToLong;

    private static final int MSG_TIME_DOWN = 1004;//倒计时

    /**
     * 长按录制按钮view
     */
    private View mChildView;

    public AudioRecordView(@NonNull Context context) {
        this(context, null);
    }

    public AudioRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mDialog = new AudioDialogManager(context);
        // Recordings go under a fixed folder beneath the external storage path returned by
        // PathUtil.
        String dir = PathUtil.getExternalStoragePath() + File.separator + "BriraDor" + File.separator + "record";
        Log.d(TAG, "录音文件目录--->" + dir);
        mAudioManager = AudioManager.getInstance(dir);
        mAudioManager.setAudioStateListener(this);

        // Clickable so that the view keeps getting the MOVE and UP events of a gesture after the
        // DOWN.
        setClickable(true);

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Inflated only once, so detaching and re-attaching does not add a second button;
        // recordView and recordingView are set here and onTouchEvent relies on them.
        if (mChildView == null) {
            mChildView = LayoutInflater.from(getContext()).inflate(R.layout.layout_record_button_view, this, false);
            addView(mChildView);
            mChildView.findViewById(R.id.view_outside).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d("-------------------->111");
                    if (mAudioRecordListener != null) {
                        mAudioRecordListener.onRecordFail(3);
                    }
                }
            });
            recordView = mChildView.findViewById(R.id.rl_record_wrap);
            recordingView = mChildView.findViewById(R.id.view_recording);
        }
        Log.d("TAG", "----->onAttachedToWindow");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int y = (int) event.getY();
        int x = (int) event.getX();
        LogUtil.d("y = " + y + " getWidth = " + getHeight() + "  a = " + recordView.getHeight());
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "开始录音");
                // A deferred cancel from an earlier too-short press is run now instead of after
                // its delay, so it completes before the new recording is prepared.
                if (mPendingCancel != null) {
                    mHandler.removeCallbacks(mPendingCancel);
                    mPendingCancel.run();
                }
                // Stops a pending dismiss from an earlier gesture from closing the dialog that
                // this press is about to open.
                mHandler.removeMessages(MSG_DIALOG_DISMISS);
                //手指按下开始录音和震动
                vibrate(getContext(), 200);
                recordingView.setVisibility(VISIBLE);
                recordView.setBackgroundColor(Color.parseColor("#CC000000"));
                updateState(RECORDING_STATE);
                // mReady makes preparedAudio run once per gesture; reset clears it on release.
                if (!mReady) {
                    mAudioManager.preparedAudio();
                    mReady = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Before wellPrepared arrives isRecording is false, so moves are ignored and the
                // state stays RECORDING_STATE.
                if (isRecording) {
                    // 根据x坐标，y坐标判断是否需要取消
                    if (toCancel(x, y)) {
                        updateState(CANCEL_STATE);
                    } else {
                        updateState(RECORDING_STATE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //超时提交结果的逻辑，如果isToLong,不在执行touch的逻辑
                if (isToLong) {
                    // MSG_TOO_LONG already reported the file and reset the flags, so this release
                    // only restores the button's look.
                    isToLong = false;
                    reset();
                    recordingView.setVisibility(GONE);
                    recordView.setBackgroundColor(Color.parseColor("#FFF0F0F0"));
                    return super.onTouchEvent(event);
                }
                //还未开始准备录音
                if (!mReady) {
                    // The press never reached preparation, so there is nothing to cancel or
                    // report.
                    reset();
                    return super.onTouchEvent(event);
                }
                // 长按的时间过短，不触发录音
                if (!isRecording || mTime < 1f) {
                    mDialog.tooShort();
                    // Covers a release before the recorder was ready or under one second in; the
                    // recording is cancelled 800 ms later and the dialog closes at 1300 ms,
                    // leaving the too-short message visible. The listener gets failure code 1.
                    mPendingCancel = new Runnable() {
                        @Override
                        public void run() {
                            mPendingCancel = null;
                            mAudioManager.cancel();
                        }
                    };
                    mHandler.postDelayed(mPendingCancel, 800);
                    mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1300);
                    if (mAudioRecordListener != null) {
                        mAudioRecordListener.onRecordFail(1);
                    }
                } else if (y < (getHeight() - recordView.getHeight())) {
                    // Release point is above the top of recordView, inside this view: with a view
                    // height of 600 and a recordView height of 200, any y below 400 cancels with
                    // code 2.
                    LogUtil.d("---------------");
                    mDialog.toCancel();
                    mAudioManager.cancel();
                    mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1300);
                    if (mAudioRecordListener != null) {
                        mAudioRecordListener.onRecordFail(2);
                    }
                } else if (currentState == RECORDING_STATE) {
                    // A normal release in the recording state releases the recorder and passes its
                    // file path and elapsed seconds to the listener.
                    mDialog.dismissDialog();
                    mAudioManager.release();
                    if (mAudioRecordListener != null) {
                        mAudioRecordListener.onRecordSuccess(mAudioManager.getCurrentFilePath(), mTime);
                    }
                } else if (currentState == CANCEL_STATE) {
                    mDialog.dismissDialog();
                    mAudioManager.cancel();
                    if (mAudioRecordListener != null) {
                        mAudioRecordListener.onRecordFail(2);
                    }
                }
                // Runs after every branch of a prepared release, so the flags and tip text are
                // back to normal before the next press.
                reset();
                recordingView.setVisibility(GONE);
                recordView.setBackgroundColor(Color.parseColor("#FFF0F0F0"));
                break;
        }

        return super.onTouchEvent(event);
    }

    private View recordingView;
    private View recordView;

    private Runnable mPendingCancel;

    /**
     * True when the finger has left the view sideways or gone more than DISTANCE_Y_CANCEL past its
     * top or bottom; with a height of 200, y = -150 or y = 320 returns true.
     */
    private boolean toCancel(int x, int y) {
        if (x < 0 || x > getWidth()) {
            // 超出按钮的左右
            return true;
        }
        if (y < -DISTANCE_Y_CANCEL || y > (getHeight() + DISTANCE_Y_CANCEL)) {
            // 超出按钮上边和下边
            return true;
        }
        return false;
    }

    /**
     * Setting isRecording to false also ends the timer thread's loop at its next check.
     */
    private void reset() {
        isRecording = false;
        // 恢复标志位
        updateState(NORMAL_STATE);
        mTime = 0;
        mReady = false;
    }

    /**
     * Dialog changes are skipped until the recorder reports ready, so only the tip text changes
     * while preparing.
     */
    private void updateState(int state) {
        if (currentState != state) {
            currentState = state;
            switch (state) {
                case NORMAL_STATE:
                    updateTips("按住  说话");
                    break;
                case RECORDING_STATE:
                    updateTips("松开  结束");
                    if (isRecording) {
                        mDialog.recording();
                    }
                    break;
                case CANCEL_STATE:
                    updateTips("松开  发送");
                    if (isRecording) {
                        mDialog.toCancel();
                    }
                    break;
            }
        }
    }

    private TextView tvRecordState;

    /**
     * The tip TextView is looked up on first use and cached.
     */
    private void updateTips(String text) {
        if (tvRecordState == null) {
            tvRecordState = (TextView) findViewById(R.id.tv_record_state);
        }
        tvRecordState.setText(text);
    }

    public void setAudioRecordListener(AudioRecordListener mAudioRecordListener) {
        this.mAudioRecordListener = mAudioRecordListener;
    }

    private AudioRecordListener mAudioRecordListener;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Read before the queue is cleared, because after removeCallbacksAndMessages a pending
        // dismiss would no longer be seen.
        boolean dialogOpen = isRecording || mHandler.hasMessages(MSG_DIALOG_DISMISS);
        mHandler.removeCallbacksAndMessages(null);
        // A finished recording detaches inside its success callback, so its file is kept: only
        // a pending too-short cancel deletes, otherwise the recorder is just released.
        if (mPendingCancel != null) {
            mPendingCancel.run();
        } else if (mReady) {
            mAudioManager.release();
        }
        if (dialogOpen) {
            mDialog.dismissDialog();
        }
        isToLong = false;
        reset();
    }

    /**
     * @param context     上下文
     * @param millseconds 震动的时长，单位是毫秒
     */
    private void vibrate(Context context, long millseconds) {
        // Uses the system vibrator service for haptic feedback on press and on timeout.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(millseconds);
    }

    @Override
    public void wellPrepared() {
        // Posted rather than handled inline, so the dialog and timer start on the handler's thread
        // whatever thread reports readiness.
        mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }
}
