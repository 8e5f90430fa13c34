/*
 * Follows the surface lifecycle for the e instance. It stores the holder in d on creation, clears
 * d on destruction and records the surface size in h and i on change. It starts playback when c is
 * 3 and the new size equals the video size in f and g. With VideoPreparedListener, this lets
 * playback begin after whichever finishes last, preparation or surface sizing.
 */
package unnamed;

import android.view.SurfaceHolder;

import com.jirbo.adcolony.e;

public final class VideoSurfaceCallback
implements SurfaceHolder.Callback {
    private e videoView;

    public VideoSurfaceCallback(e view) {
        this.videoView = view;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        this.videoView.h = width;
        this.videoView.i = height;
        boolean startRequested = this.videoView.c == 3;
        boolean sizeMatches = this.videoView.f == width && this.videoView.g == height;
        if (this.videoView.e != null && startRequested && sizeMatches) {
            if (this.videoView.n != 0) {
                this.videoView.seekTo(this.videoView.n);
            }
            this.videoView.start();
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.videoView.d = surfaceHolder;
        // When e is set, b is 6 and c is 7, the new surface is attached to e through setDisplay
        // and c() is called. Otherwise control passes to the static e.a with the view.
        if (this.videoView.e != null && this.videoView.b == 6 && this.videoView.c == 7) {
            this.videoView.e.setDisplay(this.videoView.d);
            this.videoView.c();
            return;
        }
        e.a(this.videoView);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.videoView.d = null;
        // When b is 6, the destroyed surface skips e.a(view, true). b equal to 6 is also one of
        // the conditions surfaceCreated checks before it attaches the display again.
        if (this.videoView.b == 6) return;
        e.a(this.videoView, true);
    }
}
