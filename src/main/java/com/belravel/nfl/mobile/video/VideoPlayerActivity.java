/*
 * Full-screen player for the URL passed in EXTRA_URL. The VideoView streams it with a
 * MediaController for pausing and seeking, and the activity finishes itself when playback
 * completes.
 */
package com.belravel.nfl.mobile.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.belravel.nfl.sf.R;

/**
 * Plays the video at the URL of its extra full screen, with the platform's controls; closes
 * when the video ends.
 */
public class VideoPlayerActivity extends Activity implements MediaPlayer.OnCompletionListener
{
	public final static String EXTRA_URL = "Video player activity extra url";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player_activity);

		VideoView video = (VideoView) findViewById(R.id.video_player_activity_video);
		video.setMediaController(new MediaController(this));
		video.setOnCompletionListener(this);
		// start is called right after the URI is set, and VideoView begins playing once the media
		// is prepared.
		video.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_URL)));
		video.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		finish();
	}
}
