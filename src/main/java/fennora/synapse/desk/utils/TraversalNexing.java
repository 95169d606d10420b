package fennora.synapse.desk.utils;

import java.awt.Component;
import java.awt.Container;

/**
 * TraversalNexing sets an explicit keyboard focus order (e.g. for the TAB key)
 * on a container, using a WritableFocusTraversalPolicy built from the given
 * components in the given order.
 * <p>
 * Example, inside a JDialog or a JPanel:
 * <code>
 *  public void setNexing(){
 *      TraversalNexing.set(this, 
 *          new Component[]{
 *              uom_txt,
 *              name_txt,
 *              btnCancel,
 *              btnOk
 *          });
 *  }
 * </code>
 */

public class TraversalNexing{
    
    public static void set(Container cont, Component[] components) {
        // With this set, the container's own policy governs its subtree even though it is not a
        // focus cycle root.
        cont.setFocusTraversalPolicyProvider(true);

        cont.setFocusTraversalPolicy(
                new WritableFocusTraversalPolicy(components)
                );
    }
}
