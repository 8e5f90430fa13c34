/*
 * A single test walks the activity through one life: start, the first GL frame, surface changes, a
 * two-finger touch, back and destroy. Each step is checked against the engine calls that TestHost
 * reads from the log.
 */
package com.tordeno.dev.raz0r;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: the activity hosts the engine in its game view, as the GL thread would drive it. */
@RunWith(RobolectricTestRunner.class)
public class RazorNativeActivityTest {

    @Test
    public void startsTheEngineInTheGameView() {
        ActivityController<RazorNativeActivity> controller = TestHost.start();
        RazorNativeActivity activity = controller.get();
        Raz0rView view = activity.gameView;
        ViewGroup root = (ViewGroup) view.getParent();
        assertSame(activity, RazorNativeActivity.CurrentActivity);
        assertSame(view, root.getChildAt(0));
        // An ImageView sits above the game view until the first frame removes it.
        assertTrue(root.getChildAt(1) instanceof ImageView);

        // Before the first frame a surface change reaches no native: init reads the size itself.
        int width = view.getWidth();
        int height = view.getHeight();
        assertTrue(width > 0 && height > 0);
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, width, height);
        assertTrue(TestHost.engine().isEmpty());

        view.onDrawFrame(null);
        // Idling runs the work the frame posted to the main thread, which includes removing the
        // ImageView.
        TestHost.idle();
        assertEquals("NativeInit " + width + " " + height, TestHost.engine().get(0));
        assertEquals("NativeTick", TestHost.engine().get(1));
        assertFalse(root.getChildAt(1) instanceof ImageView);

        // Once init has run, a surface change is forwarded. A recreated surface reloads GL with
        // the size read at init, not 480 by 640.
        view.onSurfaceChanged(null, 480, 640);
        view.onSurfaceCreated(null, null);
        assertTrue(TestHost.engine().contains("NativeSurfaceChanged 480 640"));
        assertTrue(TestHost.engine().contains("NativeReloadGL " + width + " " + height));

        MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            pointers[i].id = i;
            coords[i].x = 10 + i;
            coords[i].y = 20 + i;
        }
        // This is a MOVE with two pointers at (10,20) and (11,21). Each pointer is logged with its
        // index, coordinates and the pointer count, and the flag is true only on the last pointer.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        assertTrue(view.onTouchEvent(touch));
        assertTrue(TestHost.engine().contains("NativeTouchEvent 0 10.0 20.0 2 false"));
        assertTrue(TestHost.engine().contains("NativeTouchEvent 1 11.0 21.0 2 true"));

        // No advert provider takes back, so the default finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the activity clears the billing connection held by the static iapPurchases.
        assertNull(RazorNativeActivity.iapPurchases.iapServiceConn);
    }
}
