/*
 * Runs when the MediaPlayer is prepared. It sets b to 2 and q, p and o to true, notifies a
 * non-null k, and stores the video width and height in f and g. It also seeks to a pending
 * position n and sizes the surface holder to the video. Playback starts only when c equals 3 and
 * either a video dimension is zero or the surface size in h and i already matches f and g.
 */
package unnamed;

import android.media.MediaPlayer;

import com.jirbo.adcolony.e;

public final class VideoPreparedListener
implements MediaPlayer.OnPreparedListener {
    private e videoView;

    public VideoPreparedListener(e view) {
        this.videoView = view;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.videoView.b = 2;
        this.videoView.q = true;
        this.videoView.p = true;
        this.videoView.o = true;
        if (this.videoView.k != null) {
            this.videoView.k.onPrepared(this.videoView.e);
        }
        this.videoView.f = mediaPlayer.getVideoWidth();
        this.videoView.g = mediaPlayer.getVideoHeight();
        int seekPosition = this.videoView.n;
        if (seekPosition != 0) {
            this.videoView.seekTo(seekPosition);
        }
        if (this.videoView.f != 0 && this.videoView.g != 0) {
            this.videoView.getHolder().setFixedSize(this.videoView.f, this.videoView.g);
            // While the surface size does not yet match, starting is left to
            // VideoSurfaceCallback.surfaceChanged, which starts playback once the sizes agree and
            // c is 3.
            if (this.videoView.h != this.videoView.f || this.videoView.i != this.videoView.g) return;
            if (this.videoView.c == 3) {
                this.videoView.start();
                return;
            }
            if (this.videoView.isPlaying()) return;
            if (seekPosition == 0) {
                if (this.videoView.getCurrentPosition() <= 0) return;
            }
            return;
        }
        if (this.videoView.c != 3) return;
        this.videoView.start();
    }
}
