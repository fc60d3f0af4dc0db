package com.dalvono.example;

import android.app.Activity;
import android.os.Bundle;

import com.dalvono.link.HpplayLinkWindow;

/** Opens the device picker for a video: the receiver the user taps plays it. */
public class ExampleActivity extends Activity {
	static final String VIDEO_URL = "http://127.0.0.1/videos/sample.mp4";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new HpplayLinkWindow(this, VIDEO_URL);
	}
}
