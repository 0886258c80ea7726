/*
 * Shows a non-cancelable recording dialog and switches its two image views between the recording,
 * cancel and too-short states. It also swaps the voice-level image, finding it by resource name.
 * showRecordingDialog must run first, because it creates the dialog and looks up both image views.
 * All the other methods except updVoiceLevel check that the dialog exists and is showing before
 * they touch those views.
 */
package com.brirador.delegate.widget.audio;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirador.delegate.R;

/**
 * 录音提示对话框管理
 */
 public class AudioDialogManager{

	private Context mContext;
	private Dialog mDialog;
	private ImageView ivRecorder;
	private ImageView ivRecorderVoice;

	public AudioDialogManager(Context context) {
		mContext = context;
	}

	public void showRecordingDialog(ViewGroup container) {
		mDialog = new Dialog(mContext, R.style.theme_audio_dialog);
		// 填充对话框的布局
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_record_dialog, container,false);
		// 对话框
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		// 对话框内容
		ivRecorder = (ImageView) mDialog.findViewById(R.id.iv_recorder);
		// These lookups must happen after setContentView, because the views exist only once the
		// inflated layout is set on the dialog.
		ivRecorderVoice = (ImageView) mDialog.findViewById(R.id.iv_recorder_voice);
		// 显示对话框
		mDialog.show();
	}

	public void recording() {
		if (mDialog != null && mDialog.isShowing()) {
			ivRecorder.setVisibility(View.VISIBLE);
			ivRecorderVoice.setVisibility(View.VISIBLE);
			ivRecorder.setImageResource(R.drawable.icon_audio_recorder);
		}
	}

	public void toCancel() {
		if (mDialog != null && mDialog.isShowing()) {
			ivRecorder.setVisibility(View.VISIBLE);
			ivRecorderVoice.setVisibility(View.GONE);
		}
	}

	public void tooShort() {
		if (mDialog != null && mDialog.isShowing()) {
			ivRecorder.setVisibility(View.VISIBLE);
			ivRecorderVoice.setVisibility(View.GONE);
			// Unlike dismissDialog, this keeps mDialog set. Later state calls still find the
			// dialog, but it is no longer showing.
			mDialog.dismiss();
		}
	}

	public void setTimeDown(int second) {
		if (mDialog != null && mDialog.isShowing()) {
			// 倒计时暂不更新界面
		}
	}

	public void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			// Clearing the reference makes later recording, toCancel and tooShort calls do nothing
			// until showRecordingDialog builds a new dialog.
			mDialog = null;
		}
	}

	/**
	 * Looks up the drawable named icon_record_v plus the level, so level 3 gives icon_record_v3.
	 * It has no dialog check, so ivRecorderVoice must already have been set by
	 * showRecordingDialog.
	 */
	public void updVoiceLevel(int level) {
		// 通过名字获得的到资源ID
		int resId = mContext.getResources().getIdentifier("icon_record_v" + level, "drawable",
				mContext.getPackageName());
		ivRecorderVoice.setImageResource(resId);
	}
}
