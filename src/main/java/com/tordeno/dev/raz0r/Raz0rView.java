/*
 * A GL surface that is its own renderer and drives the native engine from the render thread: each
 * frame it retries native initialisation until that succeeds, then ticks the native side once per
 * frame. Surface size changes and surface recreation reach native code only after initialisation,
 * and touches are forwarded pointer by pointer. Nothing runs while an expansion file is
 * downloading.
 */
package com.tordeno.dev.raz0r;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Raz0rView extends GLSurfaceView implements GLSurfaceView.Renderer {	
	
	Context AppContext;
	/**
	 * Set only from the NativeInit result in onDrawFrame; while false, surface changes and GL
	 * reloads are not forwarded.
	 */
	boolean initialised = false;

    public Raz0rView(Context context) {
    	super(context);
    	Init(context);
    }
    
    public Raz0rView(Context context, AttributeSet attrs) {
    	super(context,attrs);
    	Init(context);
    }
    
    private void Init(Context context) {
        AppContext = context;
    	initialised = false;
    }
    
	@Override
    public void onDrawFrame(GL10 gl) 
    {       
        // During a download, frames draw nothing and initialisation waits.
        if(!RazorNativeActivity.GetExpansionFileIsDownloading())
        {

        	// init 
    		if (!initialised)
    		{
    			// A false result leaves the flag unset, so the next frame tries again with the
    			// then-current size.
    			initialised = RazorNativeActivity.NativeInit(getWidth(), getHeight(), AppContext);
    			
    			if (initialised)
    			{
                    // init GL
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    
                    GLES20.glClearColor(0, 0, 0, 1);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT );  
                    
                    // The boot image belongs to the view hierarchy, so its removal is posted to
                    // the UI thread instead of running on this render thread.
                    RazorNativeActivity.CurrentActivity.runOnUiThread(new Runnable() {
                        public void run() {
                        	RazorNativeActivity.RemoveBootImage();
                        }
                    });
                    			}
    		}
    		
    		if (initialised)
    		{
    			if(RazorNativeActivity.NativeTick(AppContext))
    			{
    				// A true tick result sends the whole task to the background instead of
    				// finishing the activity.
    				RazorNativeActivity.CurrentActivity.moveTaskToBack(true);
    			}
    		}
            
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) 
    {    	
		RazorNativeActivity.Debug("onSurfaceChanged to %d %d", width, height);
    	
    	// Sizes reported before initialisation are dropped, since NativeInit is given the view's
    	// current size anyway.
    	if (initialised)
    		RazorNativeActivity.NativeSurfaceChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) 
    {    	
    	RazorNativeActivity.Debug("onSurfaceCreated %d %d Aspect %f", getWidth(), getHeight(), ((float)getWidth() / (float)getHeight()) );
    	
        if (initialised)
        {
        	RazorNativeActivity.Debug("Rebuilding GL surfaces as app is initialised.");
        	RazorNativeActivity.NativeReloadGL(getWidth(), getHeight());
        }
        else
        {
        	RazorNativeActivity.Debug("NOT rebuilding GL surfaces as app is not initialised yet.");
        }
    }

    public void onSurfaceDestroyed(GL10 gl, EGLConfig config) 
    {
        RazorNativeActivity.Debug("Surface destroyed");
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent event) 
    {
		// Every pointer is reported with the same masked action.
		int pointerCount = event.getPointerCount();
		
		for (int i = 0; i < pointerCount; i++)
		{			
			int pID = event.getPointerId(i);
			int pIndex = event.findPointerIndex(pID);
			float x = event.getX(pIndex);
			float y = event.getY(pIndex);
			// With two fingers down, this loop makes two calls carrying the same action, and only
			// the second has its last flag true.
			int ev = event.getActionMasked();

			// The last flag marks the final pointer of this event.
			RazorNativeActivity.NativeTouchEvent(pID, x, y, ev, i==pointerCount - 1);
		}

        // always process the event
        return true;
    }
}
