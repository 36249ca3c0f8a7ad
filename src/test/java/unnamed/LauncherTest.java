/*
 * Tests the launcher MIDlet and its invocation handler against the content handler registry, which
 * is one static table for the whole JVM. Before each test, install registers the launcher for
 * photo and video types and the main application with no types. Tests then share files, which the
 * registry routes by type, and either start the MIDlet headless or build the handler directly.
 * They then drain the main application's request queue. A forwarded request carries an action URL,
 * the action type, and args of action, shared URL and shared type, and the shared invocation is
 * left with status OK.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.content.ContentHandlerServer;
import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The launcher's jobs, through the MIDlet as MicroEmulator starts it and through the handler as
 * startApp builds it, with the stand-in registry.
 */
public class LauncherTest {

    private static final String MIDLET = "com.sonyericsson.fb.FbLauncherMIDlet1";

    private static final String MAIN_APP = "com.sonyericsson.fb.FSMIDlet";

    private ContentHandlerServer mainApp;

    @Before
    public void install() {
        Registry.register(MIDLET, new String[] {"image/jpeg", "image/png", "video/3gpp", "video/mp4"});
        // Registering again replaces the previous server, so requests left over from an earlier
        // test are dropped and an empty queue yields null.
        mainApp = Registry.register(MAIN_APP, new String[0]);
    }

    /** Starts the MIDlet in MicroEmulator and waits for its splash to become current. */
    private static MIDlet launch() throws Exception {
        Headless.main(new String[] {MIDLET});
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        assertEquals(MIDLET, midlet.getClass().getName());
        // Read by reflection, so the MIDlet's canvas field must stay public.
        Object splash = midlet.getClass().getField("canvas").get(midlet);
        // The splash can become current after Headless.main returns, so this polls up to 100 times
        // at 20 ms, about two seconds, before the assertSame fails.
        for (int i = 0; i < 100 && MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().getCurrent() != splash; i++) {
            Thread.sleep(20);
        }
        assertSame(splash, MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().getCurrent());
        return midlet;
    }

    private static Invocation share(String url, String type, String id) throws Exception {
        Invocation shared = new Invocation(url, type, id, false, "send");
        // With a null ID the registry picks a server whose types contain the type, which here is
        // the launcher, and queues it there; no matching server makes invoke throw IOException.
        Registry.getRegistry("gallery").invoke(shared);
        return shared;
    }

    private void assertForwarded(String action, Invocation shared) {
        Invocation forwarded = mainApp.getRequest(false);
        assertEquals("facebook://" + action, forwarded.getURL());
        assertEquals("facebook/action", forwarded.getType());
        assertArrayEquals(new String[] {action, shared.getURL(), shared.getType()}, forwarded.getArgs());
        assertEquals(Invocation.OK, shared.getStatus());
    }

    @Test
    public void launchWithNothingSharedAsksForTheInboxOnce() throws Exception {
        // The second pass uses null types, which removes the launcher's registration, so the inbox
        // request must come even when the launcher has no server at all.
        for (String[] types : new String[][] {{"image/jpeg"}, null}) {
            Registry.register(MIDLET, types);
            launch();
            Invocation inbox = mainApp.getRequest(false);
            assertEquals("facebook://show_inbox", inbox.getURL());
            assertEquals("facebook/action", inbox.getType());
            assertEquals("send", inbox.getAction());
            assertArrayEquals(new String[] {"show_inbox"}, inbox.getArgs());
            // A second request would mean the inbox was asked for more than once.
            assertNull(mainApp.getRequest(false));
        }
    }

    @Test
    public void launchWithoutTheMainApplicationStillShowsTheSplash() throws Exception {
        // Null types unregister the main application; the check is the splash assertion inside
        // launch.
        Registry.register(MAIN_APP, null);
        launch();
    }

    @Test
    public void launchForwardsEveryPendingPhotoAndNoInboxRequest() throws Exception {
        Invocation jpeg = share("file:///photo.jpg", "image/jpeg", null);
        Invocation png = share("file:///photo.png", "image/png", null);
        launch();
        assertForwarded("upload_photo", jpeg);
        assertForwarded("upload_photo", png);
        // Pending photos replace the inbox request rather than adding to it.
        assertNull(mainApp.getRequest(false));
    }

    private static int[] paint(Canvas splash) throws Exception {
        Image screen = Image.createImage(splash.getWidth(), splash.getHeight());
        Method paint = splash.getClass().getDeclaredMethod("paint", Graphics.class);
        paint.setAccessible(true);
        paint.invoke(splash, screen.getGraphics());
        int[] pixels = new int[splash.getWidth() * splash.getHeight()];
        screen.getRGB(pixels, 0, splash.getWidth(), 0, 0, splash.getWidth(), splash.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // Masks off alpha so pixels compare as plain RGB.
            pixels[i] &= 0xFFFFFF;
        }
        return pixels;
    }

    @Test
    public void splashPaintsItsLayoutOrPlainWhiteWhenAnImageIsMissing() throws Exception {
        MIDlet midlet = launch();
        Canvas splash = (Canvas) midlet.getClass().getField("canvas").get(midlet);
        int width = splash.getWidth();
        int height = splash.getHeight();
        int[] pixels = paint(splash);
        assertEquals(0x3B5998, pixels[0]);
        // Row 47 is still the header colour and row 48 is white, so the header is 48 rows tall;
        // likewise the bottom bar starts at height - 32.
        assertEquals(0x3B5998, pixels[47 * width + width - 1]);
        assertEquals(0xFFFFFF, pixels[48 * width]);
        assertEquals(0x223366, pixels[height / 2 * width + width / 2]);
        assertEquals(0xFFFFFF, pixels[height / 2 * width]);
        assertEquals(0xFFFFFF, pixels[(height - 33) * width]);
        assertEquals(0x6D84B4, pixels[(height - 32) * width]);
        assertEquals(0x6D84B4, pixels[height * width - 1]);

        // Without the logo, paint must fall back to an all-white screen.
        midlet.getClass().getField("logoImage").set(midlet, null);
        for (int pixel : paint(splash)) {
            assertEquals(0xFFFFFF, pixel);
        }
    }

    @Test
    public void videoIsForwardedAsUploadVideo() throws Exception {
        Invocation video = share("file:///clip.3gp", "video/3gpp", null);
        assertTrue(new FbInvocationHandler(MIDLET).processRequests());
        assertForwarded("upload_video", video);
    }

    @Test
    public void whatCannotBeUploadedIsFinishedAndNothingForwarded() throws Exception {
        // The http URL reaches the launcher by its jpeg type; the gif and untyped shares reach it
        // only by ID, because the launcher does not list those types.
        Invocation[] refused = {
            share("http://example.com/photo.jpg", "image/jpeg", null),
            share("file:///anim.gif", "image/gif", MIDLET),
            share("file:///unknown", null, MIDLET),
        };
        assertTrue(new FbInvocationHandler(MIDLET).processRequests());
        assertNull(mainApp.getRequest(false));
        for (Invocation shared : refused) {
            assertEquals(Invocation.OK, shared.getStatus());
        }
    }

    @Test
    public void aRequestArrivingWhileRunningIsForwardedThroughTheListener() throws Exception {
        // Nothing is processed here; the forward can only happen inside queue's synchronous
        // listener call during share, so constructing the handler must set a listener on the
        // launcher's server.
        new FbInvocationHandler(MIDLET);
        assertForwarded("upload_photo", share("file:///photo.jpg", "image/jpeg", null));
    }
}
