/*
 * Shows real windows, so a display is needed; every image check relies on tiny.png being 40 by 30
 * pixels. The first test covers the two splash screen classes and disposes all frames at its end.
 * The second covers the clock field, image mounting on labels, buttons and image panels, scaled
 * resource icons and the file chooser singleton.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.net.URL;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import org.jdesktop.swingx.JXImagePanel;
import org.junit.Test;

public class SplashScreenTest {

    private final URL tiny = getClass().getResource("/tiny.png");

    @Test(timeout = 20000)
    public void splashScreensShowTheImageCentred() throws Exception {
        // getPath turns the resource URL into a file path, so the image must sit on disk, not
        // inside a jar.
        SplashScreen splash = new SplashScreen(tiny.getPath());
        assertEquals(40, splash.getWidth());
        assertEquals(30, splash.getHeight());
        splash.init();
        assertTrue(splash.isShowing());
        // Centred horizontally: on a 1920-pixel-wide screen x = (1920 - 40) / 2 = 940.
        assertEquals((splash.getToolkit().getScreenSize().width - 40) / 2, splash.getX());
        splash.hide(0);
        assertFalse(splash.isVisible());
        // The no-argument constructor must also init without throwing.
        new SplashScreen().init();

        Image image = new ImageIcon(tiny).getImage();
        // Returns a frame that owns exactly one showing window sized to the image.
        SplashScreen2 splash2 = SplashScreen2.splashScreen(image);
        Window[] windows = splash2.getOwnedWindows();
        assertEquals(1, windows.length);
        assertTrue(windows[0].isShowing());
        assertEquals(40, windows[0].getWidth());
        try {
            // A blank path is rejected with IllegalArgumentException.
            new SplashScreen2(" ");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        new SplashScreen2("/tiny.png").splash();
        // Disposes every frame the splash classes left behind, so no stray windows remain.
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    @Test(timeout = 20000)
    public void clockImagesIconsAndChooser() throws Exception {
        JTextField clock = new JTextField("-");
        // setField returns before the first update, so the text is still "-"; the formatted date,
        // here the four-digit year, replaces it later.
        DateTime.setField(clock, "{0,date,yyyy}");
        assertEquals("-", clock.getText());
        while (clock.getText().equals("-")) {
            Thread.sleep(100);
        }
        assertEquals(String.valueOf(java.time.Year.now().getValue()), clock.getText());

        // set accepts a URL string or a URL and returns the component it was given.
        JLabel label = ImageMounter.set(new JLabel(), tiny.toString());
        assertEquals(40, label.getIcon().getIconWidth());
        assertEquals(30, ImageMounter.set(new JButton(), tiny).getIcon().getIconHeight());
        JXImagePanel panel = new JXImagePanel();
        // An empty string leaves the panel without an image instead of throwing; malformed text
        // such as "no url" throws below.
        assertNull(ImageMounter.set(panel, JXImagePanel.Style.SCALED, "").getImage());
        ImageMounter.set(panel, JXImagePanel.Style.SCALED, tiny.toString());
        assertEquals(40, panel.getImage().getWidth(null));
        assertEquals(JXImagePanel.Style.SCALED, panel.getStyle());
        try {
            ImageMounter.set(new JLabel(), "no url");
            fail();
        } catch (RuntimeException expected) {
        }

        assertEquals(40, ResIcon.get(getClass(), "/tiny.png").getIconWidth());
        JButton button = new JButton();
        button.setPreferredSize(new java.awt.Dimension(25, 20));
        // For a 25 by 20 button the icon comes out 20 by 15, half size, keeping the image's 4:3
        // ratio.
        ImageIcon scaled = ResIcon.get(getClass(), button, "/tiny.png");
        assertEquals(20, scaled.getIconWidth());
        assertEquals(15, scaled.getIconHeight());
        assertSame(SingletonFileChooser.getInstance(), SingletonFileChooser.getInstance());
    }
}
