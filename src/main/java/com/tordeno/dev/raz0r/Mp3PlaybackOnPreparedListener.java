/*
 * Starts the owning Mp3Playback's player when async preparation completes, then clears IsLoading
 * for GetIsPlaying.
 */
package com.tordeno.dev.raz0r;

import android.media.MediaPlayer;

//Callback for the MediaPlayer async prepare
class Mp3PlaybackOnPreparedListener implements MediaPlayer.OnPreparedListener
{
	final Mp3Playback m;
	Mp3PlaybackOnPreparedListener(Mp3Playback m) { this.m = m; }
	
	public void onPrepared(MediaPlayer mp)
	{						
		m.MP3.start();
		m.IsLoading = false;
	}
}
