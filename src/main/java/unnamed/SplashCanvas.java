package unnamed;

import com.sonyericsson.fb.FbLauncherMIDlet1;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A special Canvas to show a literal splash screen...
 */
public final class SplashCanvas extends Canvas {

    private final FbLauncherMIDlet1 midlet;

    /**
     * The constructor for this class.
     */
    public SplashCanvas(final FbLauncherMIDlet1 midletInstance) {
        super();
        this.midlet = midletInstance;
    }

    /** paint the Canvas.
     *
     * @param g The Graphics object to paint with.
     */
    protected final void paint(final Graphics g) {
        /**
         * Fill the background with white.
         */
        g.setColor(0x00FFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());

        // Images that failed to load leave a plain white screen instead of throwing.
        if (this.midlet.tabImage == null ||
            this.midlet.backgroundImage == null ||
            this.midlet.logoImage == null) {
            return;
        }

        /**
         * Draw the background image in the top.
         */
        int numberOfBackgrounds = getWidth() / this.midlet.backgroundImage.getWidth();
        for (int i = 0; i < numberOfBackgrounds; i++) {
            g.drawImage(this.midlet.backgroundImage,
                        (i * this.midlet.backgroundImage.getWidth()),
                        0,
                        Graphics.TOP | Graphics.LEFT);
        }

        /**
         * Draw the tab background image in the bottom.
         */
        int numberOfTabBackgrounds =  getWidth() / this.midlet.tabImage.getWidth();
        for (int i = 0; i < numberOfTabBackgrounds; i++) {
            // The bottom strip sits flush with the bottom edge, at height minus the tab height.
            g.drawImage(this.midlet.tabImage,
                        (i * this.midlet.tabImage.getWidth()),
                        getHeight() -  this.midlet.tabImage.getHeight(),
                        Graphics.TOP | Graphics.LEFT);
        }

        /**
         * Draw the logo image in the middle of the screen.
         */
        g.drawImage(this.midlet.logoImage,
                    (getWidth() - this.midlet.logoImage.getWidth()) / 2,
                    (getHeight() -  this.midlet.logoImage.getHeight()) / 2,
                    Graphics.TOP | Graphics.LEFT);
    }

    /**
     * A hideNotify override.
     */
    protected final void hideNotify() {
        // Clearing the current displayable and reporting the pause releases the screen whenever
        // the splash is hidden.
        this.midlet.display.setCurrent(null); // Always free the screen
        this.midlet.notifyPaused();
    }

    /**
     * A showNotify override.
     */
    protected final void showNotify() {
        // Putting the splash back and asking to resume reverses the pause set in hideNotify.
        this.midlet.display.setCurrent(this.midlet.canvas);
        this.midlet.resumeRequest();
    }

}
