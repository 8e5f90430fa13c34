/*
 * These tests check the session bookkeeping behind resume and pause, and which fullscreen ad
 * requests ShowAdAction actually plays. Before each test the SDK is configured with a fresh
 * Robolectric activity. After each SDK call the main looper is idled, because the work is posted
 * there. Outcomes are read from the shared Globals state, from warnings logged under the AdColony
 * tag and from the listener's calls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The rules under the session and the show, in the SDK's own package. */
@RunWith(RobolectricTestRunner.class)
public class AdColonyRulesTest {
    @Before
    public void configure() {
        // Each test reads Globals.controller and Globals.zone after this runs.
        AdColony.configure(Robolectric.buildActivity(Activity.class).setup().get(), "", "app", "zone");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This needs an exact match of the whole message, not a prefix.
     */
    private static boolean warned(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdColony")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void resumeWithoutSavedFileStartsANewSessionAndARepeatOnlyWarns() {
        // The session is fetched before resume, so the assertions watch that same object change.
        SessionState session = Globals.controller.session;
        double now = Clock.now();
        AdColony.resume();
        idle();
        assertTrue(session.active && session.newSession);
        assertEquals(1, session.sessions);
        // The start time must fall within 5 of the clock reading taken just before resume.
        assertEquals(now, session.startTime, 5);
        assertFalse(warned("AdColony.onResume() called multiple times in succession."));

        // A second resume keeps the session active and only logs the warning.
        AdColony.resume();
        idle();
        assertTrue(session.active);
        assertTrue(warned("AdColony.onResume() called multiple times in succession."));
        // Because resume came first, pause ends the session without the "without initial call"
        // warning.
        AdColony.pause();
        idle();
        assertFalse(session.active);
        assertFalse(warned("AdColony.onPause() called without initial call to onResume()."));
    }

    @Test
    public void showStartsOnlyAnUnconfiguredDisabledOrReplayedFullscreenAd() {
        List<String> heard = new ArrayList<>();
        VideoAdListener listener = new VideoAdListener() {
            @Override
            public void onAdColonyAdStarted(AdRequest request) {
                heard.add("started " + request.zoneId);
            }

            @Override
            public void onAdColonyAdAttemptFinished(AdRequest request) {
                heard.add("finished " + request.wasShown() + " " + request.wasSkipped());
            }
        };
        AdRequest request = new AdRequest("zone", "fullscreen");
        request.listener = listener;
        request.ad.config = new ZoneConfig();
        request.ad.config.enabled = true;
        // The first request is enabled, fullscreen and not a replay, and it plays nothing. The
        // second is a replay but interstitial, and it also plays nothing.
        new ShowAdAction(Globals.controller, Globals.controller, request);
        idle();
        request.replay = true;
        request.type = "interstitial";
        new ShowAdAction(Globals.controller, Globals.controller, request);
        idle();
        assertTrue(heard.isEmpty());
        assertFalse(request.wasShown());

        request.type = "fullscreen";
        // A replayed fullscreen request starts and finishes once, reported as shown and not
        // skipped.
        new ShowAdAction(Globals.controller, Globals.controller, request);
        idle();
        assertEquals(List.of("started zone", "finished true false"), heard);
        request.ad.config.enabled = false;
        request.replay = false;
        new ShowAdAction(Globals.controller, Globals.controller, request);
        idle();
        // Four calls mean the disabled, non-replayed request also played. With the replay, that
        // makes two shows in the zone's stats.
        assertEquals(4, heard.size());
        assertEquals(2, Globals.zone.statsHandler.shows);
    }
}
