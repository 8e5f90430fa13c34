package com.tordeno.dev.raz0r;

import android.media.AudioManager;
import android.media.MediaPlayer;

// Object that controls playback of an MP3 file
public class Mp3Playback 
{
	// Expose the media player
	MediaPlayer MP3;
	
	// Processing
	boolean IsLoading;
	
	// Name of the file for playback
	private String Mp3FileName;
	
	// Create an MP3 object	
	private Mp3Playback(String Mp3FileName)
	{
		// Initialise
		MP3 = null;
		// IsLoading stays true from Play until onPrepared, so GetIsPlaying reports playing during
		// async preparation.
		IsLoading = false;
		this.Mp3FileName = Mp3FileName;
	}
	
	// Allocate an MP3 player object for the specified filename	
	public static Object Allocate(String pFileName)
	{
		// Returns Object so callers receive null or an Mp3Playback.
		Object NewMusic = null;
		
		// Parameters
		if(pFileName != null)
		{
			try
			{
				// Try and load the stream
				Mp3Playback MusicPlayback = new Mp3Playback(pFileName);
				if(MusicPlayback.Load())
				{
					// Store the cached object
					NewMusic = MusicPlayback;
				}
			}
			catch (Exception e)
			{
				RazorNativeActivity.Debug("Mp3Playback.Allocate file '%s' was not found", pFileName);
				RazorNativeActivity.Debug("%s", e.toString());										
			}
		}
		else RazorNativeActivity.Debug("Mp3Playback.Allocate pFilename is NULL");
			
		return NewMusic;
	}
	
	// Load the music file
	private boolean Load()
	{
		boolean bSuccess = true;
		try
		{
			if (MP3 == null)
			{	
				// Try and load the music file
				if(Mp3FileName != null)
				{
					MP3 = new MediaPlayer();
					MP3.setAudioStreamType(AudioManager.STREAM_MUSIC);
					MP3.setDataSource(Mp3FileName);
				}
				else bSuccess = false;
			}
		}
		catch(Exception ex)
		{  
			// Stop any processing
			IsLoading = false;
			if(MP3 != null) MP3.release();
			MP3 = null;
			
			RazorNativeActivity.Debug("Mp3Playback.load failed - " + ex.toString());					
			
			// Mark a failure
			bSuccess = false;
		}
		
		// Return the success flag
		return bSuccess;
	}
	
	
	///////////////////////////////////////////////////////
	// AUDIO CONTROL

	// Method to check if music is currently playing
	public boolean GetIsPlaying()
	{
		boolean bIsPlaying = false;
		if(MP3 != null)
		{			
			try
			{
				// Counts a loading stream as playing so callers don't restart it while preparing.
				bIsPlaying = IsLoading || MP3.isPlaying();
			}
			catch (Exception e)
			{
				RazorNativeActivity.Debug("Mp3Playback.GetIsPlaying failed %s", e.getMessage());
			}	
		}
		return bIsPlaying;
	}
	
	/**
	 * Despite the name, this is the total duration in seconds, not the current position.
	 */
	public float GetPlaybackTime()
	{
		float result = 0;
		if(MP3 != null)
		{			
			try
			{
				result = ((float)MP3.getDuration())/1000.0f;
			}
			catch (Exception e)
			{
				RazorNativeActivity.Debug("Mp3Playback.GetPlaybackTime failed %s", e.getMessage());
			}	
		}
		return result;		
	}
	
	// Method to pause MP3 playback
	public boolean Pause()
	{
		boolean bSuccess = false;

		if(MP3 != null)
		{			
			try
			{
				MP3.pause();
				bSuccess = true;
			}
			catch (Exception e)
			{
				RazorNativeActivity.Debug("Mp3Playback.Pause failed %s", e.getMessage());
			}	
		}
		
		return bSuccess;
	}
	
	// Method to play MP3
	public boolean Play(boolean isLooping)
	{
		boolean bSuccess = true;
		try
		{
			RazorNativeActivity.Debug("Mp3Playback Play called");								

			// Load the MP3
			if(Load())
			{
				// The listener starts playback once prepareAsync completes, so Play returning true
				// does not mean sound has started.
				MP3.setOnPreparedListener(new Mp3PlaybackOnPreparedListener (this));
							
				MP3.setLooping(isLooping);
				IsLoading = true;
				// prepareAsync on an already prepared or started player throws, which is caught
				// below and releases and drops the player.
				MP3.prepareAsync();
			}
			else bSuccess = false;
		}
		catch(Exception ex)
		{
			RazorNativeActivity.Debug("Music_Play failed %s", ex.getMessage());
			MP3.release();
			MP3 = null;
			IsLoading = false;
			bSuccess = false;
		}
		return bSuccess;
	}
	
	// Method to resume playback of a paused MP3 stream
	public boolean Resume()
	{
		boolean bSuccess = false;
		if(MP3 != null)
		{			
			try
			{
				MP3.start();
				
				// Mark a success
				bSuccess = true;
			}
			catch (Exception e)
			{
				RazorNativeActivity.Debug("Mp3Playback.Resume failed %s", e.getMessage());
			}	
		}
		
		return bSuccess;
	}
	
	// Method to set the left/right playback volume
	public boolean SetVolume(float left, float right)
	{
		boolean bSuccess = false;
		if(MP3 != null)
		{			
			try
			{
				MP3.setVolume(left, right);
				
				// Mark a success
				bSuccess = true;
			}
			catch (Exception e)
			{
				RazorNativeActivity.Debug("Mp3Playback.SetVolume failed %s", e.getMessage());
			}	
		}
		
		return bSuccess;
	}
	
	// Method to stop MP3 playback
	public boolean Stop()
	{
		boolean bSuccess = false;
		RazorNativeActivity.Debug("Mp3Playback Stop called");

		// The player is released and dropped, so a later Play loads the file again.
		if(MP3 != null)
		{			
			try
			{
				MP3.stop();
				MP3.reset();
				MP3.release();
				MP3 = null;
				
				// Mark a success
				bSuccess = true;
			}
			catch (Exception e)
			{
				RazorNativeActivity.Debug("Music_Stop failed %s", e.getMessage());
				MP3.release();
				MP3 = null;
			}	
		}
		
		return bSuccess;
	}	
}
