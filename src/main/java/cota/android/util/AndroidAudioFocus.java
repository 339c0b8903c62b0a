/*
 * Requests and releases music-stream audio focus through the system AudioManager, with this object
 * registered as the focus listener; focus changes reported to it are ignored.
 */
package cota.android.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

public class AndroidAudioFocus implements AudioManager.OnAudioFocusChangeListener {
	private static final String TAG = "AndroidAudioFocus";
	AudioManager mAudioManager;
	
	/**
	 * Leaves mAudioManager null, so requestFocus and abandonFocus work only on an instance built
	 * with the Activity constructor.
	 */
	public AndroidAudioFocus(){
	}
	
	public AndroidAudioFocus(Activity a){
		mAudioManager = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
	}
	
	public void requestFocus() {
		mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}
	
	public void abandonFocus() {
		mAudioManager.abandonAudioFocus(this);
	}
	
	@Override
	public void onAudioFocusChange(int myFocusChange) {
	}

	
}
