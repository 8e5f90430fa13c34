/*
 * On a MediaPlayer size change it reads the video width and height again into f and g, ignoring
 * the callback's own width and height arguments.
 */
package unnamed;

import android.media.MediaPlayer;

import com.jirbo.adcolony.e;

public final class VideoSizeListener
implements MediaPlayer.OnVideoSizeChangedListener {
    private e videoView;

    public VideoSizeListener(e view) {
        this.videoView = view;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        this.videoView.f = mediaPlayer.getVideoWidth();
        this.videoView.g = mediaPlayer.getVideoHeight();
        // A zero dimension, which MediaPlayer reports while the size is unknown or there is no
        // video, leaves the holder's size unchanged.
        if (this.videoView.f != 0 && this.videoView.g != 0) {
            this.videoView.getHolder().setFixedSize(this.videoView.f, this.videoView.g);
        }
    }
}
