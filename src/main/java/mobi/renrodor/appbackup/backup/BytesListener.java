/*
 * Callback that receives a count of bytes through onBytes.
 */
package mobi.renrodor.appbackup.backup;

public interface BytesListener {
    void onBytes(long bytes);
}
