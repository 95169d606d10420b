/*
 * Base TreeModelListener for models that should fire only node-change events: insert, remove and
 * structure-change notifications throw RuntimeException, and treeNodesChanged is left to
 * subclasses.
 */
package fennora.synapse.desk.utils;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Adapter for TreeModelListener
 * 
 */
public abstract class TreeModelAdapter implements TreeModelListener {

    public void treeNodesInserted(TreeModelEvent e) {
        throw new RuntimeException("treeNodesInserted not to be fired");
    }

    public void treeNodesRemoved(TreeModelEvent e) {
        throw new RuntimeException("treeNodesRemoved not to be fired");
    }

    public void treeStructureChanged(TreeModelEvent e) {
        throw new RuntimeException("treeStructureChanged not to be fired");
    }
}
