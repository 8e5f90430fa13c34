/*
 * Exercises the Java services that the engine calls, each against the running activity: game
 * preferences, the gallery image picker, MP3 playback, HTTP requests, the two URL image caches and
 * the user agent. setUp starts a loopback HTTP server on a free port. The server serves a PNG on
 * /image, answers 404 on /missing, and otherwise echoes the method, headers and body, so a result
 * reported to the engine can be checked by its exact text. The Gallery provider answers every
 * query with one row, which lets the picker turn a content Uri into a file path and a rotation.
 */
package com.tordeno.dev.raz0r;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The Java services the engine calls, each through the running activity. */
@RunWith(RobolectricTestRunner.class)
public class EngineServicesTest {
    private RazorNativeActivity activity;
    private HttpServer server;
    private String base;
    /**
     * The bytes that /image returns; a test that fetches the image sets them first.
     */
    private byte[] served;

    @Before
    public void setUp() throws Exception {
        activity = TestHost.start().get();
        // Serves the image on /image; otherwise echoes what it saw, with 404 on /missing.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Headers seen = exchange.getRequestHeaders();
            String path = exchange.getRequestURI().getPath();
            // The echo joins method, X-Game, User-Agent, Content-type and body with spaces, and an
            // absent header prints as null: a GET with X-Game raz0r and user agent Raz0r/1 gives
            // GET raz0r Raz0r/1 null followed by an empty body.
            byte[] out = path.equals("/image") ? served : (exchange.getRequestMethod() + " " + seen.getFirst("X-Game") + " "
                    + seen.getFirst("User-Agent") + " " + seen.getFirst("Content-type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), UTF_8)).getBytes(UTF_8);
            // A positive length fixes the body size; HttpServer would treat 0 as a chunked body.
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Encodes a blank ARGB bitmap of the given size as PNG bytes at full quality.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A loopback URL whose port nothing listens on. */
    private static String refused() throws Exception {
        // Binding port 0 gets a free port; the socket closes on return, leaving nothing listening
        // there, so a connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    private static void assertImage(String file, int width, int height) {
        Bitmap image = BitmapFactory.decodeFile(file);
        // Width and height are compared as one string, so a failure shows both.
        assertEquals(width + "x" + height, image.getWidth() + "x" + image.getHeight());
    }

    /** The gallery: DATA is the Uri's path, ORIENTATION is 90. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // One row: the Uri path when the first column asked for is DATA, else 90 for the
            // orientation.
            cursor.addRow(new Object[] {columns[0].equals(MediaStore.Images.ImageColumns.DATA) ? uri.getPath() : 90});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void gamePrefsKeepEachType() {
        GamePrefs prefs = new GamePrefs(activity);
        prefs.Write("sound", true);
        prefs.Write("level", 7);
        prefs.Write("speed", 1.5f);
        prefs.Write("name", "raz0r");
        // A second GamePrefs reads what the first wrote, so values outlive the instance that wrote
        // them.
        GamePrefs read = new GamePrefs(activity);
        assertTrue(read.ReadBool("sound", false));
        assertEquals(7, read.ReadInt("level", 0));
        assertEquals(1.5f, read.ReadFloat("speed", 0f), 0f);
        assertEquals("raz0r", read.ReadString("name", "?"));
        assertEquals(3, read.ReadInt("missing", 3));
        // A key read as the wrong type gives the default: name holds a string, so ReadBool and
        // ReadInt give true and 4; level holds an int, so ReadFloat and ReadString give 2 and d.
        assertTrue(read.ReadBool("name", true));
        assertEquals(4, read.ReadInt("name", 4));
        assertEquals(2f, read.ReadFloat("level", 2f), 0f);
        assertEquals("d", read.ReadString("level", "d"));
        read.Remove("level");
        // The removal made through read shows through prefs, so both instances share one store.
        assertEquals(5, prefs.ReadInt("level", 5));
    }

    @Test
    public void galleryImageIsScaledTurnedAndSaved() throws Exception {
        File source = new File(activity.getCacheDir(), "photo.png");
        Files.write(source.toPath(), png(200, 100));
        // Registers Gallery under the raz0r.gallery authority that the picked Uris below use.
        Robolectric.setupContentProvider(Gallery.class, "raz0r.gallery");
        assertTrue(RazorNativeActivity.imagePicker.PickImageFromGallery(activity, "pic"));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // 1002 is the request code that onActivityResult hands to the image picker.
        assertEquals(1002, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://raz0r.gallery" + source.getPath())));
        String saved = activity.RZFile_GetExternalCacheDir() + "/pic.png";
        TestHost.await("PickImageFromGalleryResult true " + saved);
        // The 200x100 image comes out 512x1024: the 90 degree orientation turns it to 100x200, and
        // scaling by 5.12 gives 512x1024.
        assertImage(saved, 512, 1024);

        RazorNativeActivity.imagePicker.PickImageFromGallery(activity, "none");
        // A cancelled pick reports false with NO IMAGE in place of a path.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        TestHost.await("PickImageFromGalleryResult false NO IMAGE");

        // A picked file that can't be read, under a path with a percent sign, is reported as no image.
        ShadowLog.clear();
        // With invalid image data refused, a file that is absent cannot decode to a bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        RazorNativeActivity.imagePicker.PickImageFromGallery(activity, "gone");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://raz0r.gallery/sdcard/100%25.png")));
        TestHost.await("PickImageFromGalleryResult false NO IMAGE");
    }

    @Test
    public void musicPlaysOncePrepared() {
        // The media info gives the file 2500 ms, which GetPlaybackTime reports as 2.5 seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/theme.mp3"), new ShadowMediaPlayer.MediaInfo(2500, 0));
        // A null path allocates nothing.
        assertNull(Mp3Playback.Allocate(null));
        Mp3Playback music = (Mp3Playback) Mp3Playback.Allocate("/music/theme.mp3");
        // As on a device, a call in the wrong state throws.
        shadowOf(music.MP3).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        assertTrue(music.Play(true));
        // Play returns before the player is prepared: MP3 is not playing yet, while GetIsPlaying
        // already answers true.
        assertFalse(music.MP3.isPlaying());
        assertTrue(music.GetIsPlaying());
        TestHost.idle();
        // After idle the prepare has completed, and playback has started with looping as
        // Play(true) asked.
        assertTrue(music.MP3.isPlaying());
        assertTrue(music.MP3.isLooping());
        assertEquals(2.5f, music.GetPlaybackTime(), 0f);
        assertTrue(music.Pause());
        assertFalse(music.GetIsPlaying());
        assertTrue(music.Resume());
        assertTrue(music.GetIsPlaying());
        assertTrue(music.SetVolume(0.5f, 0.25f));
        // SetVolume passes left 0.5 and right 0.25 on to the player.
        assertEquals(0.5f, shadowOf(music.MP3).getLeftVolume(), 0f);
        MediaPlayer played = music.MP3;
        assertTrue(music.Stop());
        // Stop takes the player to the END state, which a MediaPlayer reaches only once released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
        assertFalse(music.GetIsPlaying());

        // Played again after a stop, and once more while playing, as a device would take it.
        assertTrue(music.Play(false));
        TestHost.idle();
        assertTrue(music.GetIsPlaying());
        MediaPlayer replayed = music.MP3;
        shadowOf(replayed).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Playing while already playing answers false and ends the current player.
        assertFalse(music.Play(false));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(replayed).getState());
    }

    @Test
    public void httpRequestsReachServerAndEngine() throws Exception {
        // allocate's first argument picks the method; as the echoes below show, 1 gives GET, 2
        // gives POST and 3 gives DELETE.
        Object get = RZHttpRequest.allocate(1, base + "/ok");
        assertTrue(RZHttpRequest.addHeader(get, "X-Game", "raz0r"));
        Object post = RZHttpRequest.allocate(2, base + "/ok");
        assertTrue(RZHttpRequest.setBody(post, "a=1&b=2"));
        Object bytes = RZHttpRequest.allocate(2, base + "/ok");
        assertTrue(RZHttpRequest.setBodyBytes(bytes, "xy".getBytes(UTF_8)));
        Object[] requests = {get, post, bytes, RZHttpRequest.allocate(3, base + "/missing")};
        for (int i = 0; i < requests.length; i++) {
            assertTrue(RZHttpRequest.setUserAgent(requests[i], "Raz0r/1"));
            // Each request gets its index plus one as its id, and that id opens its engine report.
            assertTrue(RZHttpRequest.execute(activity, requests[i], i + 1, false));
        }
        // Only the GET carries X-Game; it has no Content-type and an empty body, hence the
        // trailing space.
        assertEquals("HttpRequestResult 1 200 GET raz0r Raz0r/1 null ", TestHost.await("HttpRequestResult 1 "));
        // A string body is sent as a form with the urlencoded Content-type.
        assertEquals("HttpRequestResult 2 200 POST null Raz0r/1 application/x-www-form-urlencoded a=1&b=2",
                TestHost.await("HttpRequestResult 2 "));
        // A bytes body is sent with the same form Content-type as a string body.
        assertEquals("HttpRequestResult 3 200 POST null Raz0r/1 application/x-www-form-urlencoded xy",
                TestHost.await("HttpRequestResult 3 "));
        // A 404 is still reported with its code and the echoed body.
        assertEquals("HttpRequestResult 4 404 DELETE null Raz0r/1 null ", TestHost.await("HttpRequestResult 4 "));

        RZHttpRequest.execute(activity, RZHttpRequest.allocate(1, refused()), 5, false);
        // A refused connection is reported with code 0 and nothing after it.
        assertEquals("HttpRequestResult 5 0 ", TestHost.await("HttpRequestResult 5 "));
        // A method code of 4, or a string that is not a URL, gives null.
        assertNull(RZHttpRequest.allocate(4, base));
        assertNull(RZHttpRequest.allocate(1, "no url"));
    }

    @Test
    public void cachedUrlImageIsSquaredAndLookedUp() throws Exception {
        served = png(90, 60);
        String cache = activity.RZFile_GetExternalCacheDir();
        // The cached file is named after the key's hashCode, so the same key always maps to the
        // same file.
        String file = cache + "/" + "player-1".hashCode() + ".png";
        // 7 is the request id that opens the report, and frame=2 is user data that comes back at
        // the end of the report.
        RZCachedUrlImage.requestImage(7, activity, base + "/image", cache, "player-1", "frame=2");
        assertEquals("RZ_CachedUrlImage_PhotoRequestResult 7 player-1 true " + file + " frame=2",
                TestHost.await("RZ_CachedUrlImage_PhotoRequestResult 7 "));
        // The 90x60 image is stored as a 128x128 square.
        assertImage(file, 128, 128);
        assertEquals(file, RZCachedUrlImage.getImagePath(activity, "player-1"));
        assertEquals("frame=2", RZCachedUrlImage.getUserData(activity, "player-1"));

        RZCachedUrlImage.requestImage(8, activity, refused(), cache, "player-2", "x");
        // A failed fetch reports false with an empty path, hence the two spaces, and still returns
        // the user data.
        assertEquals("RZ_CachedUrlImage_PhotoRequestResult 8 player-2 false  x",
                TestHost.await("RZ_CachedUrlImage_PhotoRequestResult 8 "));
    }

    @Test
    public void urlImageCacheScalesStoresAndForgets() {
        String dir = activity.getCacheDir().getPath();
        byte[] data = png(80, 40);
        // With a 40x30 bound and square off, the 2:1 shape is kept, so 80x40 scales to 40x20; with
        // square on, the result is 30x30.
        assertTrue(RZUrlImageCache.resizeAndStoreImage(activity, data, 40, 30, false, "land", "http://u/land", dir, "land"));
        assertTrue(RZUrlImageCache.resizeAndStoreImage(activity, data, 40, 30, true, "sq", "http://u/sq", dir, "sq"));
        assertImage(dir + "/land.png", 40, 20);
        assertImage(dir + "/sq.png", 30, 30);
        // Lookups answer the stored file name, not the full path, and the stored URL.
        assertEquals("land.png", RZUrlImageCache.lookupFilename(activity, "land"));
        assertEquals("http://u/sq", RZUrlImageCache.lookupUrl(activity, "sq"));
        RZUrlImageCache.removeEntryForKey(activity, "land");
        // A removed key answers the string 0.
        assertEquals("0", RZUrlImageCache.lookupFilename(activity, "land"));
        // Empty image data cannot be decoded, so nothing is stored and the call answers false.
        assertFalse(RZUrlImageCache.resizeAndStoreImage(activity, new byte[0], 40, 30, false, "e", "http://u/e", dir, "e"));
    }

    @Test
    public void userAgentDescribesDeviceLocaleAndOs() {
        ShadowBuild.setModel("Pixel 9");
        // DISPLAY is set by reflection on the static Build field.
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "AP3A.1");
        ShadowBuild.setVersionRelease("15");
        Locale before = Locale.getDefault();
        // The default locale is swapped and restored in finally, so other tests keep theirs.
        Locale.setDefault(Locale.CANADA_FRENCH);
        try {
            // The hardware id is the model, then Build/, then the display id; the language is
            // language_COUNTRY; the OS is Android followed by the release.
            assertEquals("Pixel 9 Build/AP3A.1", RZHttpUserAgent.getHardwareId());
            assertEquals("fr_CA", RZHttpUserAgent.getLanguageCode());
            assertEquals("Android 15", RZHttpUserAgent.getOS());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void requestKeepsFirstHeaderAndOneBody() throws Exception {
        RZHttpRequestInfo info = new RZHttpRequestInfo(2, base);
        assertTrue(info.addHeader("X-Key", "first"));
        // A second value for an existing header is refused, and the first value stays.
        assertFalse(info.addHeader("X-Key", "second"));
        assertTrue(RZHttpRequest.setUserAgent(info, "A"));
        // The user agent likewise keeps its first value, A.
        RZHttpRequest.setUserAgent(info, "B");
        assertEquals("first", info.getHeaders().get("X-Key"));
        assertEquals("A", info.getHeaders().get("User-Agent"));
        // Empty header names, header values and user agents are refused, as is an object that is
        // not a request.
        assertFalse(RZHttpRequest.addHeader(info, "", "v"));
        assertFalse(RZHttpRequest.addHeader(info, "k", ""));
        assertFalse(RZHttpRequest.setUserAgent(info, ""));
        assertFalse(RZHttpRequest.setBody("not a request", "a"));

        assertTrue(info.setBody("a=1"));
        // Only one body may be set, whether string or bytes.
        assertFalse(info.setBody("b=2"));
        assertFalse(info.setBodyBytes(new byte[] {1}));
        assertEquals("a=1", info.getBody());
        RZHttpRequestInfo bytes = new RZHttpRequestInfo(2, base);
        assertFalse(bytes.setBodyBytes(null));
        byte[] data = {1, 2};
        assertTrue(bytes.setBodyBytes(data));
        // Changing the array after setBodyBytes leaves the stored body as 1, 2, so the request
        // holds its own copy.
        data[0] = 9;
        assertFalse(bytes.setBodyBytes(new byte[] {3}));
        assertArrayEquals(new byte[] {1, 2}, bytes.getBodyBytes());
        RZHttpRequestInfo typed = new RZHttpRequestInfo(2, base);
        typed.addHeader("Content-type", "application/json");
        // A request whose Content-type is already set takes no body of either kind.
        assertFalse(typed.setBody("{}"));
        assertFalse(typed.setBodyBytes(new byte[] {1}));
    }

    @Test
    public void missingLookupsAnswerZero() {
        // Absent entries answer the string 0, not null.
        assertEquals("0", RZCachedUrlImage.getImagePath(activity, "nobody"));
        assertEquals("0", RZCachedUrlImage.getUserData(activity, "nobody"));
        assertEquals("0", RZUrlImageCache.lookupUrl(activity, "nobody"));
    }
}
