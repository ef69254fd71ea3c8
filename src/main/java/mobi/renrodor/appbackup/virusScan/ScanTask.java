/*
 * Base Runnable for scan jobs; run does nothing, and postEvent sends events on the default
 * EventBus.
 */
package mobi.renrodor.appbackup.virusScan;

public class ScanTask implements Runnable {
    public ScanEvent progress;
    public String tag;
    public TaskState state = TaskState.RUNNING;

    public void run() {
    }

    protected void postEvent(ScanEvent event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }
}
