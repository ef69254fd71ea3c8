package mobi.elrora.wifitransfer;

import android.content.Context;

/**
 * Hears a peer's report on each file it fetched from this device.
 */
public interface FileResultCallback {
    void onFileResult(String fileName, boolean result);

    Context getContext();
}
