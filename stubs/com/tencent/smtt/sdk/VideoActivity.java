// Stand-in for the Tencent X5 engine's player screen com.tencent.smtt.sdk.VideoActivity (the engine is fetched at run
// time and can't be had here).
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the intent's "videoUrl" in a VideoView with the system media controls; the title comes
 * from the "extraData" bundle's "title".
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extraData = getIntent().getBundleExtra("extraData");
        if (extraData != null && extraData.getString("title") != null) {
            setTitle(extraData.getString("title"));
        }
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
        videoView.start();
    }
}
