/*
 * Holds one storage volume's label, mount point and removable flag, all fixed at construction. It
 * also holds an availability flag that starts true and can be changed later through setAvailable.
 */
package mobi.elrora.common.storage;

public class StorageVolume {
    private String label;
	private String mountPoint;
    private boolean removable;
    private boolean available;

    public StorageVolume(String label, String mountPoint, boolean removable) {
        this.label      = label;
        this.mountPoint = mountPoint;
        this.removable  = removable;
        this.available  = true;
    }
    
    public String getLabel() {
    	return label;
    }
    
    public String getMountPoint() {
    	return mountPoint;
    }
    
    @Override
    public String toString() {
    	// Only the label, mount point and removable flag appear in the text; availability is left
    	// out.
    	return "label: "+getLabel()+", mount point: "+getMountPoint()+", removable: "+isRemovable();
    }
    
    public boolean isRemovable() {
    	return removable;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
