package com.sonyericsson.fb;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.FbInvocationHandler;
import unnamed.SplashCanvas;

/**
 * The launcher MIDlet. Shows a splash screen and forwards pending content-handler requests to the
 * Facebook application, or asks it to show the inbox when there were no pending requests.
 */
public class FbLauncherMIDlet1 extends MIDlet
{
    /**
     * The reference to the display of the MIDlet. Used to set the current displayable.
     */
    public Display display = null;

    /**
     * The splash canvas shown while the MIDlet is running.
     */
    public Canvas canvas = null;

    /**
     * A flag that tells if the MIDlet has been initialized (true) or not (false).
     */
    private boolean initialized = false;

    /**
     * The tab image used to display the splash.
     */
    public Image tabImage = null;

    /**
     * The background image used to display the splash.
     */
    public Image backgroundImage = null;

    /**
     * The logo image used to display the splash.
     */
    public Image logoImage = null;

    /**
     * The default constructor for the MIDlet.
     */
    public FbLauncherMIDlet1()
    {
        super();
    }

    /**
     * Called before the MIDlet is destroyed. Currently empty implementation.
     *
     * @param unconditional True if destruction is unconditional false otherwise.
     */
    protected void destroyApp(final boolean unconditional)
    {

    }

    /**
     * An override of the pauseApp. Currently empty implementation.
     */
    protected void pauseApp()
    {
    }

    /**
     * An override of the startApp.
     */
    protected void startApp()
    {
        // On first start load the splash images and create the canvas and the invocation handler.
        if (!this.initialized)
        {
            try
            {
                // A missing or unreadable resource leaves the remaining images unloaded and null,
                // which SplashCanvas checks before drawing.
                this.tabImage = Image.createImage("/sk_tab.png");
                this.backgroundImage = Image.createImage("/load_backgound.png");
                this.logoImage = Image.createImage("/fb_logo_large.png");

            }
            catch (IOException ioe)
            {
            }
            // Set even when the image loads fail, so a later startApp does not rebuild the canvas
            // and handler; the splash then paints only its white background.
            this.initialized = true;
            this.canvas = new SplashCanvas(this);
            this.canvas.setFullScreenMode(true);
            this.display = Display.getDisplay(this);
            // The class name is the registry ID, so requests reach this handler only if the
            // content handler was registered under this MIDlet's class name.
            this.invocationHandler = new FbInvocationHandler(getClass().getName());
        }

        // Runs on every start, including resumes after pauseApp, so the splash is put back before
        // requests are forwarded.
        this.display.setCurrent(this.canvas);

        // Without any pending request the inbox is shown.
        if (!this.invocationHandler.processRequests())
        {
            // The inbox is shown only when no pending request was found; a failed inbox invocation
            // is ignored.
            this.invocationHandler.dispatchAction(FbInvocationHandler.SHOW_INBOX, null);
        }

    }

    /**
     * A reference to the Content Handler Implementation that handles the Content Handler
     * registrations.
     */
    private FbInvocationHandler invocationHandler = null;        
}
