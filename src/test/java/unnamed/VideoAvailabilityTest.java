/*
 * VideoAvailability.isReady is checked against files in the controller's storage directory. Every
 * enabled part (streams, subtitle tracks, DRM, captions and file info) points at a stored file.
 * The test then breaks one rule at a time: the network filter, the age of the last fetch, and a
 * missing file. Each break must turn the answer false, and the setting is restored before the next
 * one is tried.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A cached video is ready while every enabled part's files are stored. */
@RunWith(RobolectricTestRunner.class)
public class VideoAvailabilityTest {
    /**
     * Every part that needs a stored file references "a", so one file on disk serves them all.
     */
    private static Resource res() {
        Resource resource = new Resource();
        resource.file = "a";
        return resource;
    }

    private static Stream stream() {
        Stream stream = new Stream();
        stream.file = "a";
        return stream;
    }

    @Test
    public void isReadyChecksEveryEnabledPart() throws Exception {
        AdColony.configure(Robolectric.buildActivity(Activity.class).setup().get(), "", "app", "zone");
        // "b" is named only by the file info, so deleting it later tests that part alone.
        File a = new File(Globals.controller.paths.directory, "a");
        File b = new File(Globals.controller.paths.directory, "b");
        assertTrue(a.createNewFile() && b.createNewFile());

        VideoAvailability video = new VideoAvailability();
        Streams s = video.streams = new Streams();
        s.firstFile = s.secondFile = s.thirdFile = "a";
        // All six stream resources share one instance, which is enough for a check on files.
        s.firstResource = s.secondResource = s.thirdResource = s.fourthResource = s.fifthResource = s.sixthResource = res();
        Subtitles subs = video.subtitles = new Subtitles();
        subs.enabled = true;
        PrimaryTrack primary = subs.primaryTrack = new PrimaryTrack();
        primary.file = "a";
        primary.resource = res();
        primary.info = new TrackInfo();
        primary.info.file = "a";
        primary.info.firstResource = primary.info.secondResource = res();
        SecondaryTrack secondary = subs.secondaryTrack = new SecondaryTrack();
        secondary.file = "a";
        secondary.resource = res();
        secondary.details = new TrackDetails();
        secondary.details.file = "a";
        secondary.details.firstResource = secondary.details.secondResource = res();
        Drm drm = video.drm = new Drm();
        drm.enabled = true;
        drm.firstAsset = drm.secondAsset = new DrmAsset();
        drm.firstAsset.file = "a";
        drm.firstResource = drm.secondResource = res();
        Captions captions = video.captions = new Captions();
        captions.enabled = true;
        // The fallback stays empty, and the video is still ready.
        captions.fallback = new CaptionFallback();
        captions.track = new CaptionTrack();
        captions.track.enabled = true;
        captions.track.file = "a";
        captions.track.firstResource = captions.track.secondResource = captions.track.thirdResource = captions.track.fourthResource = res();
        FileInfo info = video.info = new FileInfo();
        info.valid = true;
        info.name = "b";
        info.videoStream = info.audioStream = info.subtitleStream = stream();
        info.encryption = new Encryption();
        // Fetched just now with a 60-second limit, the video counts as fresh.
        video.maxAgeSeconds = 60;
        video.lastFetchMillis = System.currentTimeMillis();
        assertTrue(video.isReady());

        // Robolectric's connection is a mobile one.
        Globals.instance.settings.options.viewFilter = "cell";
        assertTrue(video.isReady());
        Globals.instance.settings.options.viewFilter = "wifi";
        // The error code is cleared first, so the 9 that follows can only come from this isReady
        // call.
        Globals.errorCode = 0;
        assertFalse(video.isReady());
        assertEquals(9, Globals.errorCode);
        // An empty filter removes the network rule for the checks after it.
        Globals.instance.settings.options.viewFilter = "";

        // Going back 61000 ms exceeds the 60-second limit by one second.
        video.lastFetchMillis -= 61000;
        assertFalse(video.isReady());
        // Freshness is restored so that only the deleted file can cause the last false.
        video.lastFetchMillis += 61000;
        assertTrue(b.delete());
        assertFalse(video.isReady());
    }
}
