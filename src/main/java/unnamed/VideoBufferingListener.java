/*
 * A MediaPlayer buffering callback that stores the latest buffered percentage, from 0 to 100, in
 * field l of the given e instance.
 */
package unnamed;

import android.media.MediaPlayer;

import com.jirbo.adcolony.e;

public final class VideoBufferingListener
implements MediaPlayer.OnBufferingUpdateListener {
    private e videoView;

    public VideoBufferingListener(e view) {
        this.videoView = view;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        this.videoView.l = percent;
    }
}
