/*
 * Static helpers for a Swing desktop program: placing windows on the screen or over a parent,
 * switching the look and feel, building and showing main frames, opening files in the desktop's
 * default program, and setting one cursor over a whole component tree. The main-frame builders add
 * the caller's panel, then pack, center and show the frame. One builder also attaches a status bar
 * whose labels track the Caps Lock and Num Lock state through a global key post-processor. The
 * private constructor means the class is used only through its static methods.
 */
package fennora.synapse.desk.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.synth.SynthLookAndFeel;

import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXStatusBar;

public final class Application {

    private Application() {
    }

    public static String user_home() {
        return System.getProperty("user.home");
    }

    /**
     * Does nothing when the Desktop API is unsupported. Otherwise a missing file or a file type
     * with no associated program surfaces as a RuntimeException.
     */
    public static void open_file(String filename) {
        try {
            if (Desktop.isDesktopSupported()) {
                Desktop desktop = Desktop.getDesktop();
                File file = new File(filename);
                desktop.open(file);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Positions window at the center of screen
     *
     * @param frame
     */
    public static void locateOnScreenCenter(Window frame) {
        if (frame == null) {
            throw new NullPointerException("frame should not be null");
        }
        // The window size is clamped to the screen size, so the computed corner is never negative.
        // For example, a 1920x1080 screen and an 800x600 window give (560, 240), while a
        // 2500-pixel-wide window gets x = 0.
        Dimension screenSize = frame.getToolkit().getScreenSize();

        Dimension frameSize = new Dimension(
                frame.getWidth() > screenSize.width ? screenSize.width : frame.getWidth(),
                frame.getHeight() > screenSize.height ? screenSize.height : frame.getHeight());

        frame.setLocation((screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2);
    }

    //  This method will position the center of the child frame in the center of the
    //  parent frame
    //
    public static void locateOnParentCenter(Window parent, Window child) {
        // Centers against the parent's bounds and then offsets by the parent's location. A child
        // larger than the parent is clamped, so it starts at the parent's edge. For example, a
        // parent at (100, 50) sized 1000x800 and a 400x300 child give (400, 300).
        if ((parent != null) && (child != null)) {
            Point parentPoint = parent.getLocation();
            Dimension parentSize = parent.getSize();
            Dimension childSize = new Dimension(
                    (child.getWidth() > parentSize.width ? parentSize.width : child.getWidth()),
                    (child.getHeight() > parentSize.height ? parentSize.height : child.getHeight()));


            child.setLocation(((parentSize.width - childSize.width) / 2) + parentPoint.x,
                    ((parentSize.height - childSize.height) / 2) + parentPoint.y);

        } else {
            throw new NullPointerException("parent or child window should not be null");
        }
    }

    public static void locateOnParentCenter2(Window parent, Window child) {
        if ((parent != null) && (child != null)) {
            Point parentPoint = parent.getLocation();
            Dimension parentSize = parent.getSize();
            // Unlike locateOnParentCenter, the child's size is not clamped here. A child wider
            // than its parent lands left of the parent's x: a parent 400 wide at x = 0 and a child
            // 600 wide give x = -100.
            Dimension childSize = new Dimension(child.getWidth(), child.getHeight());

            child.setLocation(((parentSize.width - childSize.width) / 2) + parentPoint.x,
                    ((parentSize.height - childSize.height) / 2) + parentPoint.y);

        } else {
            throw new NullPointerException("parent or child window should not be null");
        }
    }

    //  Sets swing in the system default Look and Feel
    //
    public static void setSystemLookAndFeel() {
        try {
            // All four failure types are swallowed, so the current look and feel simply stays in
            // place when the system one cannot be set.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (UnsupportedLookAndFeelException ex) {
        } catch (IllegalAccessException ex) {
        } catch (ClassNotFoundException ex) {
        } catch (InstantiationException ex) {
        }
    }

    //  Sets swing in the specified Synth Look and Feel
    //
    public static void setSynthLookAndFeel(InputStream in, Class<?> base) {
        try {
            SynthLookAndFeel synth = new SynthLookAndFeel();

            // The Synth description is read from the stream, and base is the class used to resolve
            // the resource paths it names. If loading fails, setLookAndFeel is never reached and
            // the current look and feel is kept.
            synth.load(in, base);
            UIManager.setLookAndFeel(synth);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    //  This method will create a JFrame builtin.
    //
    public static JFrame launchMainFrame(JPanel panel, String title) {
        // Delegates with expand set to true, so this frame always asks to open maximized.
        return launchMainFrame(panel, title, true);
    }

    //  This method will create a JFrame builtin..
    //
    public static JFrame launchMainFrame(JPanel panel, String title, boolean expand) {
        // Everything runs on the calling thread, and the frame is visible before this returns.
        // EXIT_ON_CLOSE makes closing this frame end the whole JVM.
        JFrame frame = new JFrame(title);

        frame.setName("MainFrame");
        if (expand) {
            frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        }
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(panel);
        frame.pack();
        locateOnScreenCenter(frame);
        frame.setVisible(true);

        return frame;
    }

    public static JFrame launchMainFrame3(JPanel panel, String title, boolean expand) {
        // Same as launchMainFrame, except the default close operation is left unchanged. Closing
        // the frame therefore only hides it (JFrame's default) instead of exiting.
        JFrame frame = new JFrame(title);

        frame.setName("MainFrame");
        if (expand) {
            frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        }

        frame.add(panel);
        frame.pack();
        locateOnScreenCenter(frame);
        frame.setVisible(true);

        return frame;
    }

    //  This method will create a JFrame builtin with status bar
    //
    public static JXFrame launchMainFrame2(final JPanel panel, final String title) {
        final JXFrame frame = new JXFrame(title);

        frame.setName("MainFrame");

        // The status bar holds four fixed-height labels. space1 is 500 pixels wide, centered and
        // handed to DateTime.setLabel. space2 shows Caps Lock and space3 shows Num Lock. space4
        // gets no text here.
        JXStatusBar statusBar = new JXStatusBar();

        final JLabel space1 = new JLabel();
        space1.setPreferredSize(new Dimension(500, 15));
        statusBar.add(space1);


        final JLabel space2 = new JLabel();
        space2.setPreferredSize(new Dimension(100, 15));
        statusBar.add(space2);

        final JLabel space3 = new JLabel();
        space3.setPreferredSize(new Dimension(100, 15));
        statusBar.add(space3);

        final JLabel space4 = new JLabel();
        space4.setPreferredSize(new Dimension(100, 15));
        statusBar.add(space4);



        frame.getRootPaneExt().setStatusBar(statusBar);
        space1.setHorizontalAlignment(SwingConstants.CENTER);
        DateTime.setLabel(space1);


        // The initial lock states are read once here, because the post-processor below refreshes
        // the labels only when a lock key event arrives later.
        boolean capState = Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
        if (capState) {
            space2.setText("CAPS ON");
        } else {
            space2.setText("");
        }

        boolean numState = Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_NUM_LOCK);
        if (numState) {
            space3.setText("NUM ON");
        } else {
            space3.setText("");
        }



        KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // Registered on the global KeyboardFocusManager, so it sees post-processed key events from
        // every window of the program, not only this frame.
        kfm.addKeyEventPostProcessor(new KeyEventPostProcessor() {
            // This method will be called when a key-stroke has happened
            // Returning a false will let the next KeyEventPostProcessor's method call
            // returning a true will stop that process
            @Override
            public boolean postProcessKeyEvent(KeyEvent e) {

                if (e.getKeyCode() == KeyEvent.VK_CAPS_LOCK) {

                    // The state is re-queried from the toolkit instead of toggled, so the label
                    // follows the real key state rather than counting presses.
                    boolean capsState = Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
                    if (capsState) {
                        space2.setText("CAPS ON");
                    } else {
                        space2.setText("");
                    }
                    return false;

                } else if (e.getKeyCode() == KeyEvent.VK_NUM_LOCK) {

                    boolean numState = Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_NUM_LOCK);
                    if (numState) {
                        space3.setText("NUM ON");
                    } else {
                        space3.setText("");
                    }

                    return false;

                }

                return true;
            }
        });

        // The frame is filled, packed, maximized and shown later on the event dispatch thread. The
        // caller gets back a frame that is still empty and hidden at the moment of return.
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.add(panel);
                frame.pack();
                // Maximized unconditionally; this builder has no expand flag.
                frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
                locateOnScreenCenter(frame);
                frame.setVisible(true);
            }
        });
        return frame;
    }

    /**
     * Walks the tree depth-first and sets the cursor on every container and leaf. Every Swing
     * JComponent is itself a Container, so the else branch is reached only for plain AWT leaf
     * components.
     */
    public static void setCursorContainer(Container container, Cursor cursor) {
        container.setCursor(cursor);
        for (Component comp : container.getComponents()) {
            if (comp instanceof Container) {
                setCursorContainer((Container) comp, cursor);
            } else {
                comp.setCursor(cursor);
            }
        }
    }

    public static void setNoCursor(Container container) {
        // The image is loaded from the file "blank.gif" relative to the working directory, with
        // the hotspot at (0, 0). The resulting cursor is then applied across the tree by
        // setCursorContainer.
        Cursor cursor = Toolkit.getDefaultToolkit().createCustomCursor(
                new ImageIcon("blank.gif").getImage(),
                new Point(0, 0),
                "blank");
        setCursorContainer(container, cursor);
    }
}
