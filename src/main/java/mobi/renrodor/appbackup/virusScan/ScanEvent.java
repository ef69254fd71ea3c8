package mobi.renrodor.appbackup.virusScan;

/**
 * An event that a scan task posts on the EventBus.
 */
public class ScanEvent {
}
