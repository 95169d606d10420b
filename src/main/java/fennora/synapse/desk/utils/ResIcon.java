/*
 * Loads image icons from resources relative to a given class, optionally scaled to fit inside a
 * component's preferred size.
 */
package fennora.synapse.desk.utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.ImageIcon;

public class ResIcon {

    public static ImageIcon get(Class clzz, String name) {
        System.out.println(name);
        return new ImageIcon(clzz.getResource(name));
    }

    public static ImageIcon get(Class clzz, Component comp, String name) {
        ImageIcon icon = new ImageIcon(clzz.getResource(name));
        return scale(icon.getImage(), comp);
    }

    private static ImageIcon scale(Image src, Component comp) {
        Dimension d = comp.getPreferredSize();
        // Shrinks by 5 pixels on each axis, so a 40x30 preferred size gives a 35x25 image.
        Image dst = src.getScaledInstance((int) d.getWidth() - 5, (int) d.getHeight() - 5, Image.SCALE_SMOOTH);
        return new ImageIcon(dst);
    }
}
