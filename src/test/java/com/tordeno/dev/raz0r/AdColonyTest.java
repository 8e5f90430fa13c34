/*
 * Drives the AdColony video through the advert controller and checks the session file that the
 * provider keeps. The first test enables the provider, shows a video, and expects the started and
 * finished reports to reach the engine only after the show, along with a cache request for the
 * next video. The second test steps the activity through pause and resume, and edits the saved
 * session file between steps to see when a new session starts and when the saved one goes on.
 */
package com.tordeno.dev.raz0r;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The AdColony-like video and its session, as the activity wires them. */
@RunWith(RobolectricTestRunner.class)
public class AdColonyTest {
    /**
     * The key pairs an ad type with a provider, here the video type with AdColony; the other ad
     * tests build their keys the same way.
     */
    private static final String SKU = "eAD_VIDEOeAD_ADCOLONY";

    /**
     * Counts the log messages under the raz0r tag, the tag RazorNativeActivity.Debug writes with,
     * that equal message exactly.
     */
    private static int logged(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("raz0r")) {
            count += item.msg.equals(message) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void showsAVideoAndCachesTheNext() throws Exception {
        RazorNativeActivity activity = TestHost.start().get();
        AdvertController adverts = RazorNativeActivity.advertController;
        adverts.EnableAdColony(activity, "app", "zone", "player");
        adverts.onStart(activity);
        // Before any cache request, the show fails even though the provider is enabled and
        // started.
        assertFalse(adverts.ShowAd(activity, SKU));
        assertTrue(adverts.SetCustomID(activity, SKU, "player2"));
        assertTrue(adverts.CacheAd(activity, SKU));
        assertTrue(adverts.CanDoAd(activity, SKU));
        assertTrue(adverts.ShowAd(activity, SKU));
        // At the moment of the show the engine has heard nothing; both reports arrive later.
        assertTrue(TestHost.engine().isEmpty());

        TestHost.await("Adverts_VideoFinished");
        List<String> heard = TestHost.engine();
        assertEquals(List.of("Adverts_VideoStarted 1", "Adverts_VideoFinished 1"), heard);
        // The count of two covers the CacheAd request and the request for the next video that
        // follows the finished one.
        assertEquals(2, logged("Starting new AdColony cache request."));
        assertTrue(adverts.CanDoAd(activity, SKU));
        assertTrue(logged("AdColony video state changed to AVAILABLE.") > 0);
    }

    private static JSONObject read(File file) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    private static void write(File file, JSONObject json) throws Exception {
        Files.write(file.toPath(), json.toString().getBytes("UTF-8"));
    }

    @Test
    public void keepsTheSessionAcrossPauseAndResume() throws Exception {
        ActivityController<RazorNativeActivity> controller = TestHost.start();
        RazorNativeActivity activity = controller.get();
        RazorNativeActivity.advertController.EnableAdColony(activity, "app", "zone", "player");
        // The session file sits under the app's files directory; pause writes it and resume
        // rewrites it.
        File file = new File(activity.getFilesDir(), "adc/session_info.txt");

        controller.pause();
        TestHost.idle();
        JSONObject saved = read(file);
        assertTrue(saved.getBoolean("allow_resume"));

        // Back after more than maxSessionLength (300 s): a new session starts now.
        write(file, saved.put("finish_time", saved.getDouble("finish_time") - 1000));
        // Now is read before resume, so the start_time that resume writes falls within the
        // 5-second tolerance of it.
        double now = System.currentTimeMillis() / 1000.0;
        controller.resume();
        TestHost.idle();
        saved = read(file);
        assertFalse(saved.getBoolean("allow_resume"));
        assertEquals(now, saved.getDouble("start_time"), 5);

        // Back soon: the saved session goes on.
        controller.pause();
        TestHost.idle();
        // Setting start_time to 5.0 marks the file: if resume leaves it at 5.0, the saved session
        // went on instead of being replaced.
        write(file, read(file).put("start_time", 5.0));
        controller.resume();
        TestHost.idle();
        assertEquals(5.0, read(file).getDouble("start_time"), 0);

        // A finishing activity's pause ends the session: nothing left to resume.
        activity.finish();
        controller.pause();
        TestHost.idle();
        assertFalse(read(file).getBoolean("allow_resume"));
    }
}
