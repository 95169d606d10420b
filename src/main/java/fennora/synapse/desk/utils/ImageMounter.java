/*
 * Loads an image from a URL, given as text or as a URL object, and sets it on a JXImagePanel,
 * JLabel or JButton. The same component is returned so calls can be chained. Each overload wraps
 * any exception, such as a malformed URL string, in a RuntimeException.
 */
package fennora.synapse.desk.utils;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

import org.jdesktop.swingx.JXImagePanel;

public class ImageMounter {

    public static JXImagePanel set(JXImagePanel img_lbl, JXImagePanel.Style style, String img_url) {
        try {
            // Only this overload treats a null or empty string as no image and returns the panel
            // unchanged; the other string overloads pass such a value to new URL, which throws.
            if (img_url == null || img_url.isEmpty()) {
                return img_lbl;
            }
            Lg.i(ImageMounter.class, "img_url: " + img_url);
            URL url = new URL(img_url);
            // ImageIcon waits for the image to load before its constructor returns.
            ImageIcon ico = new ImageIcon(url);
            img_lbl.setImage(ico.getImage());
            // The style is applied only on this path, so an empty URL also leaves the panel's
            // existing style in place.
            img_lbl.setStyle(style);

            return img_lbl;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static JXImagePanel set(JXImagePanel img_lbl, JXImagePanel.Style style, URL url) {
        try {
            ImageIcon ico = new ImageIcon(url);
            img_lbl.setImage(ico.getImage());
            img_lbl.setStyle(style);

            return img_lbl;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static JLabel set(JLabel img_lbl, String img_url) {
        try {
            URL url = new URL(img_url);
            ImageIcon ico = new ImageIcon(url);
            img_lbl.setIcon(ico);

            return img_lbl;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static JLabel set(JLabel img_lbl, URL url) {
        try {
            ImageIcon ico = new ImageIcon(url);
            img_lbl.setIcon(ico);

            return img_lbl;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static JButton set(JButton img_lbl, String img_url) {
        try {
            URL url = new URL(img_url);
            ImageIcon ico = new ImageIcon(url);
            img_lbl.setIcon(ico);

            return img_lbl;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static JButton set(JButton img_lbl, URL url) {
        try {
            ImageIcon ico = new ImageIcon(url);
            img_lbl.setIcon(ico);

            return img_lbl;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
