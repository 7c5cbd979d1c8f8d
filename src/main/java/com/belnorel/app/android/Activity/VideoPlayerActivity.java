/*
 * Plays the video at the "url" extra in a VideoView with a MediaController.
 */
package com.belnorel.app.android.Activity;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class VideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The VideoView is built in code and is the whole content view, so no layout resource is
        // involved.
        VideoView video = new VideoView(this);
        setContentView(video);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(video);
        video.setMediaController(controller);
        video.setVideoPath(getIntent().getStringExtra("url"));
        // start is called right after the path is set; VideoView keeps the request and begins
        // playing once the video is prepared.
        video.start();
    }
}
