/*
 * Plays the video at the URL given in the videoURL extra in a VideoView, starting as soon as the
 * activity is created.
 */
package com.belnelix.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.belnelix.appcontent.R;

public class VideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);

		String videoUrl = getIntent().getExtras().getString("videoURL");
		// A missing videoURL extra yields null, which makes Uri.parse throw.
		Uri video = Uri.parse(videoUrl);
		VideoView videoView = (VideoView) findViewById(R.id.video);
		videoView.setVideoURI(video);
		videoView.start();
	}

}
