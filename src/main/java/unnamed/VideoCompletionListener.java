/*
 * On MediaPlayer completion it sets fields b and c of the e instance to 5. It then passes the
 * event to j.onCompletion with field e, when j is non-null.
 */
package unnamed;

import android.media.MediaPlayer;

import com.jirbo.adcolony.e;

public final class VideoCompletionListener
implements MediaPlayer.OnCompletionListener {
    private e videoView;

    public VideoCompletionListener(e view) {
        this.videoView = view;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.videoView.b = 5;
        this.videoView.c = 5;
        if (this.videoView.j != null) {
            this.videoView.j.onCompletion(this.videoView.e);
        }
    }
}
