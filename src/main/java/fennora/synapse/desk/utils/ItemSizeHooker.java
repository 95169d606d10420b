/*
 * Mutable holder for one int item size, zero until set.
 */
package fennora.synapse.desk.utils;

public class ItemSizeHooker{
    private int itemSize;

    public int getItemSize() {
        return itemSize;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }    
}
