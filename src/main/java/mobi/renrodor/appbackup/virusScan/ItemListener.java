package mobi.renrodor.appbackup.virusScan;

/**
 * Told when the action button of a result row is pressed.
 */
public interface ItemListener {
    void onItemAction(int position, com.lorlebex.sdk.b.b_2 scanInfo);
}
