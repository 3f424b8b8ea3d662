/*
 * Mutable per-row holder that the scan updates and TrashExpandableAdapter reads; a new instance
 * reads as not scanned with size zero.
 */
package app.master.boostmaster.model;

/** The state of one group row of the junk list: whether its types are scanned, and its size. */
public class TrashCategoryState {
    private boolean scanned;
    private long size;

    public boolean isScanned() {
        return scanned;
    }

    public void setScanned(boolean scanned) {
        this.scanned = scanned;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
