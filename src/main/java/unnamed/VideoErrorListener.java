/*
 * A MediaPlayer error callback. It logs what and extra under the tag in field a, sets b and c to
 * -1, and gives a non-null m the first chance to handle the error. If m does not handle it and the
 * view has a window token, it shows a dialog that cannot be cancelled, and its OKAY button runs
 * ErrorDialogClickListener. It always returns true, so MediaPlayer does not also call its
 * completion listener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.util.Log;

import com.jirbo.adcolony.e;

public final class VideoErrorListener
implements MediaPlayer.OnErrorListener {
    final e videoView;

    public VideoErrorListener(e view) {
        this.videoView = view;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d(this.videoView.a, "Error: " + what + "," + extra);
        this.videoView.b = -1;
        this.videoView.c = -1;
        if (this.videoView.m != null && this.videoView.m.onError(this.videoView.e, what, extra)) {
            return true;
        }
        if (this.videoView.getWindowToken() != null) {
            // A what code of 200 gets the progressive playback message, and every other code gets
            // "Unknown error".
            String message = what == 200 ? "Invalid progressive playback" : "Unknown error";
            Activity activity = e.b();
            new AlertDialog.Builder(activity).setTitle("ERROR").setMessage(message).setPositiveButton("OKAY", new ErrorDialogClickListener(this)).setCancelable(false).show();
        }
        return true;
    }
}
