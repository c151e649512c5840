/*
 * Streams audio through one MediaPlayer per running service. onStartCommand builds the player
 * once, and prepareAsync buffers it; the prepared, error and completion callbacks then start
 * playback or end the service. State is shared through static fields: callers set url and listener
 * before starting the service, and other code reads BUFFERING to learn whether a stream is still
 * loading. Every stop, whether from stopService, an error or the stream's end, passes through
 * onDestroy, which releases the player and reports the stored reason to the listener.
 */
package com.belravel.common.android.radio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.belravel.common.android.util.DLog;

import java.io.IOException;

/**
 * Plays the radio stream at url (or, without one, the string resource RESOURCE_ID_URL) while the
 * service runs, and tells the listener when it buffers, plays and stops.
 */
public class RadioService extends Service
{
	public interface RadioServiceListener
	{
		void onBufferingStarted();
		void onStarted();
		void onStopped(RadioStoppageReason reason);
	}

	public static enum RadioStoppageReason
	{
		/** the service was stopped, or the stream ended */
		STOPPED,
		/** the stream could not be played */
		ERROR
	}

	public static int RESOURCE_ID_URL = 0;
	public static String url;
	public static RadioServiceListener listener;
	/** true from the start of a stream until it plays or stops */
	public static boolean BUFFERING = false;

	/**
	 * Null until the first start command and again after onDestroy; onStartCommand checks it so a
	 * repeated start never builds a second player.
	 */
	protected MediaPlayer player;
	/**
	 * Starts as STOPPED and only the error paths change it to ERROR, so onDestroy reports ERROR
	 * whenever a failure came before the stop.
	 */
	private RadioStoppageReason reason = RadioStoppageReason.STOPPED;

	@Override
	public IBinder onBind(Intent intent)
	{
		// The service is started, not bound, so no binder is offered.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A repeated startService while a stream is buffering or playing leaves that stream
		// untouched.
		if(player == null)
			startPlayer();
		// The system does not recreate the service after killing it, so a stream resumes only when
		// a caller starts the service again.
		return START_NOT_STICKY;
	}

	/**
	 * Starts buffering the stream; it plays once prepared.
	 */
	protected void startPlayer()
	{
		// A set url wins; otherwise the string resource is read, so RESOURCE_ID_URL must name a
		// valid string whenever url is null.
		String stream = url != null ? url : getString(RESOURCE_ID_URL);
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				// Playback begins only here, once prepareAsync has finished buffering.
				mp.start();
				BUFFERING = false;
				if(listener != null)
					listener.onStarted();
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				DLog.v("Radio error (" + what + ", " + extra + ")");
				reason = RadioStoppageReason.ERROR;
				stopSelf();
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener for it.
				return true;
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// The stream ending also stops the service; reason keeps its value, normally
				// STOPPED.
				stopSelf();
			}
		});
		try {
			player.setDataSource(stream);
			// Preparation runs asynchronously, and onPrepared or onError follows later.
			player.prepareAsync();
		} catch(IOException e) {
			DLog.e("Radio stream failed: " + stream, e);
			// When setDataSource fails, prepareAsync is skipped, BUFFERING is never set, and
			// onDestroy will report ERROR.
			reason = RadioStoppageReason.ERROR;
			stopSelf();
			return;
		}
		// Set only after prepareAsync was reached, so a failed source never reports buffering.
		BUFFERING = true;
		if(listener != null)
			listener.onBufferingStarted();
	}

	/**
	 * Stops and releases the player.
	 */
	protected void killPlayer()
	{
		BUFFERING = false;
		if(player != null)
		{
			// reset brings the player back to idle, stopping any playback or preparation in
			// progress, before its resources are released.
			player.reset();
			player.release();
		}
	}

	@Override
	public void onDestroy()
	{
		if(player != null)
		{
			// killPlayer leaves the field set, so it is cleared here for the null check in
			// onStartCommand.
			killPlayer();
			player = null;
		}
		// Cleared even when no player existed, so BUFFERING never outlives the service.
		BUFFERING = false;
		// The listener hears of the stop only after the player is gone, with ERROR or STOPPED as
		// stored.
		if(listener != null)
			listener.onStopped(reason);
		super.onDestroy();
	}
}
