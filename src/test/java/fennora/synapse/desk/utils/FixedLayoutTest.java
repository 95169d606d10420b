/*
 * Pins down FixedLayout. Children keep the bounds they were given and move or stretch with the
 * panel edges they are anchored to, or they fill a docked side or the centre. Constraints come as
 * Anchor and Dock objects or as comma-separated strings in either case. Any other constraint, or
 * two children docked on one side, makes doLayout throw. Layout is run by calling doLayout after
 * setSize, with no window involved.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Rectangle;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import org.junit.Test;

public class FixedLayoutTest {

    /**
     * Sets the child's bounds before adding it, because these are the bounds the layout keeps and
     * moves.
     */
    private JButton add(JPanel panel, Object constraint, int x, int y, int w, int h) {
        JButton b = new JButton();
        b.setBounds(x, y, w, h);
        panel.add(b, constraint);
        return b;
    }

    @Test
    public void anchoredChildrenFollowTheResizedEdges() {
        JPanel panel = new JPanel(new FixedLayout());
        panel.setSize(400, 300);
        JButton corner = add(panel, FixedLayout.Anchor.glue(FixedLayout.Anchor.UNGLUE_TOP,
                FixedLayout.Anchor.GLUE_BOTTOM, FixedLayout.Anchor.UNGLUE_LEFT, FixedLayout.Anchor.GLUE_RIGHT), 300, 250, 80, 30);
        JButton wide = add(panel, "anchor_left, anchor_right, anchor_top", 10, 10, 380, 20);
        JButton fixed = add(panel, "", 10, 50, 50, 20);
        JButton middle = add(panel, FixedLayout.Anchor.unglue(), 100, 100, 40, 20);
        panel.doLayout();
        // The panel grows by 100 in width and height between the two layout passes.
        panel.setSize(500, 400);
        panel.doLayout();
        // corner is glued to bottom and right, so it moves the full 100 both ways: 300+100 and
        // 250+100. wide is glued left and right, so it stretches from 380 to 480. fixed, with an
        // empty constraint, stays put. middle is unglued on every side, so it moves by half the
        // growth: 100+50.
        assertEquals(new Rectangle(400, 350, 80, 30), corner.getBounds());
        assertEquals(new Rectangle(10, 10, 480, 20), wide.getBounds());
        assertEquals(new Rectangle(10, 50, 50, 20), fixed.getBounds());
        assertEquals(new Rectangle(150, 150, 40, 20), middle.getBounds());
    }

    @Test
    public void dockedChildrenTakeTheSidesAndCentre() {
        JPanel panel = new JPanel(new FixedLayout());
        panel.setSize(400, 300);
        JButton top = add(panel, "anchor_left, DOCK_TOP", 0, 0, 10, 50);
        JButton left = add(panel, FixedLayout.Dock.LEFT, 0, 0, 60, 10);
        JButton centre = add(panel, FixedLayout.Dock.CENTER, 0, 0, 1, 1);
        panel.doLayout();
        // DOCK_TOP takes the full width of 400 at its own height of 50. LEFT keeps its width of 60
        // and fills the 250 below. CENTER fills the remaining 340 by 250.
        assertEquals(new Rectangle(0, 0, 400, 50), top.getBounds());
        assertEquals(new Rectangle(0, 50, 60, 250), left.getBounds());
        assertEquals(new Rectangle(60, 50, 340, 250), centre.getBounds());
        // A second LEFT dock, written in lower case, makes the next doLayout throw.
        add(panel, "dock_left", 0, 0, 5, 5);
        try {
            panel.doLayout();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().startsWith("Double docking on LEFT"));
        }
        JPanel other = new JPanel(new FixedLayout());
        // An Integer constraint is rejected.
        add(other, 42, 0, 0, 5, 5);
        try {
            other.doLayout();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().startsWith("Use only Anchor class"));
        }
    }

    @Test
    public void eachChildIsLaidOutOncePerPassUntilRemoved() {
        JPanel panel = new JPanel(new FixedLayout());
        panel.setSize(400, 300);
        // first and second share one Anchor instance, and each is still expected to move by
        // itself.
        FixedLayout.Anchor corner = FixedLayout.Anchor.glue(false, true, false, true);
        JButton first = add(panel, corner, 300, 250, 80, 30);
        JButton second = add(panel, corner, 200, 250, 80, 30);
        JButton gone = add(panel, FixedLayout.Anchor.glue(false, true, false, true), 100, 250, 80, 30);
        int[] passes = {0};
        // This child counts its setBounds calls. Three doLayout passes give exactly 3, so no child
        // is placed twice in one pass.
        panel.add(new JButton() {
            @Override
            public void setBounds(int x, int y, int width, int height) {
                passes[0]++;
                super.setBounds(x, y, width, height);
            }
        });
        panel.doLayout();
        // The removed button keeps its last bounds, so removal drops it from later passes.
        panel.remove(gone);
        panel.setSize(500, 400);
        panel.doLayout();
        panel.doLayout();
        assertEquals(new Rectangle(400, 350, 80, 30), first.getBounds());
        assertEquals(new Rectangle(300, 350, 80, 30), second.getBounds());
        assertEquals(new Rectangle(100, 250, 80, 30), gone.getBounds());
        assertEquals(3, passes[0]);
    }

    @Test
    public void aParentAsksForAlignmentAndMinimumSize() {
        JPanel panel = new JPanel(new FixedLayout());
        JPanel parent = new JPanel();
        parent.setLayout(new BoxLayout(parent, BoxLayout.Y_AXIS));
        parent.add(panel);
        // The FixedLayout panel yields a preferred size of 800 by 600 and a minimum of 0 by 0,
        // which the BoxLayout parent reports as its own.
        assertEquals(new Dimension(800, 600), parent.getPreferredSize());
        assertEquals(new Dimension(0, 0), parent.getMinimumSize());
    }
}
