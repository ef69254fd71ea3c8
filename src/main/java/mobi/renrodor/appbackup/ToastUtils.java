package mobi.renrodor.appbackup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts asked for from worker threads, shown on the main thread.
 */
public class ToastUtils {

    /**
     * Tells that the storage can't take the backup of the package.
     */
    public static void showStorageWarning(final Context context, final String packageName) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppUtils.showToast(context, context.getString(R.string.installing_app_warning)
                        + ": " + packageName, Toast.LENGTH_LONG);
            }
        });
    }
}
