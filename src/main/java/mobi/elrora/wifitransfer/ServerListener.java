package mobi.elrora.wifitransfer;

/**
 * Hears of the files the transfer server has received.
 */
public interface ServerListener {
    /** Called on the main thread for each file saved into the storage folder. */
    void onFileReceived(String path);
}
