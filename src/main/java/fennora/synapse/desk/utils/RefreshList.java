/*
 * Replaces the contents of container with those of addend in place, so holders of that list see
 * the new items. extractList casts a SelectionInList holder's value to List.
 */
package fennora.synapse.desk.utils;

import com.jgoodies.binding.list.SelectionInList;

import java.util.List;

public final class RefreshList {

    private RefreshList() {

    }

    public static void refresh(List container, List addend) {
        if (!container.isEmpty()) {
            container.clear();
            container.addAll(addend);
        } else {
            container.addAll(addend);
        }

    }

    public static List extractList(SelectionInList sil) {
        return (List) sil.getListHolder().getValue();
    }
}
