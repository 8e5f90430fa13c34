/*
 * Handles the OKAY button of the error dialog that VideoErrorListener builds: when the listener's
 * videoView has a non-null j, it calls j.onCompletion with that view's e field.
 */
package unnamed;

import android.content.DialogInterface;

final class ErrorDialogClickListener
implements DialogInterface.OnClickListener {
    private VideoErrorListener errorListener;

    ErrorDialogClickListener(VideoErrorListener videoErrorListener) {
        this.errorListener = videoErrorListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.errorListener.videoView.j != null) {
            this.errorListener.videoView.j.onCompletion(this.errorListener.videoView.e);
        }
    }
}
