/*
 * Hook that BackupAdDialog calls when its close icon is tapped before completion.
 */
package mobi.renrodor.appbackup.backup;

public interface CloseCallback {
    public void onClose();
}
