/*
 * Callback reporting that the item at a given position was selected.
 */
package mobi.renrodor.appbackup;

public interface OnPositionSelectedListener {
    void onPositionSelected(int i);
}
