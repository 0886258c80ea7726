/*
 * Plays a voice clip when its view is clicked and swaps the row's icon between playing and stopped
 * images. The static isPlaying flag and currentPlayListener are shared by every instance, so a
 * click on any row first stops whichever clip is current. Both stopping and starting are posted to
 * a Handler, which queues the stop ahead of the new play. When a clip finishes, the player is
 * released and the icon and flag are reset.
 */
package com.brirador.wygljava.agent.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brirador.wygljava.R;

public class VoicePlayClickListener implements View.OnClickListener {

	private String voicePathUrl;
	private ImageView voiceIconView;

	/**
	 * Shared by all instances, so at most one listener is recorded as playing at a time.
	 */
	public static boolean isPlaying = false;
	public static VoicePlayClickListener currentPlayListener = null;
	private BaseAdapter adapter;
	private Context context;
	private int position;
	private MediaPlayer mediaPlayer = null;
	private static final String TAG = "VoicePlayClickListener";

	/**
	 * Bound to the Looper of the thread that constructs the listener, and it runs posted tasks
	 * there in order.
	 */
	private Handler mHandler = new Handler();

	public void stopPlayVoice() {

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// 复原图片
				if (voiceIconView != null) {
					voiceIconView.setImageResource(R.mipmap.customer_icon_stop_voice);
				}
				// onCompletion sets mediaPlayer to null before it calls this method, so a finished
				// clip's player is not released a second time here.
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.release();
				}

				isPlaying = false;
			}
		});
	}

	public void playVoice(String filePath) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();

		am.setMode(AudioManager.MODE_NORMAL);
		am.setSpeakerphoneOn(true);

		// With the speakerphone on, the clip plays through the loudspeaker on the music stream.
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Cleared before stopPlayVoice so that its posted task skips the player that
					// was just released.
					mediaPlayer.release();
					mediaPlayer = null;
					stopPlayVoice();
				}

			});
			// These are set only after prepare succeeds. A bad path logs, releases the new player
			// and leaves the previous state.
			isPlaying = true;
			currentPlayListener = this;
			mediaPlayer.start();
			showAnimation();
		} catch (Exception e) {
			Log.e(TAG, "playVoice Exception=" + e);
			mediaPlayer.release();
			mediaPlayer = null;
		}

	}
	
	public VoicePlayClickListener(Context context, int position, String voicePath, ImageView voiceIconView,
	        BaseAdapter adapter) {
		this.context = context;
	    this.voicePathUrl = voicePath;
		this.adapter = adapter;
		this.voiceIconView = voiceIconView;
	}

	// 显示播放中图标
	private void showAnimation() {
		voiceIconView.setImageResource(R.mipmap.customer_icon_play_voice);
	}

	@Override
	public void onClick(View v) {
		Log.d(TAG, "onClick position===" + position + " &voicePathUrl===" + voicePathUrl + " &isPlaying===" + isPlaying);
		// The previous clip is stopped through its own listener, so its icon is the one reset.
		if (isPlaying) {
			currentPlayListener.stopPlayVoice(); // stop playback
		}

		        // Posting the play after the stop keeps the old clip's teardown ahead of the new
		        // start.
		        mHandler.post(new Runnable() {
			@Override
			public void run() {
				playVoice(voicePathUrl);
			}
		});

	}
}
