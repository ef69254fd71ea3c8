package mobi.renrodor.appbackup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The default app icon, shown for apps whose own icon can't be read, and the export folder.
 */
public class ContextUtils {
    private static Bitmap defaultIcon;

    public static void init(Context context) {
        getDefaultIcon(context);
    }

    public static synchronized Bitmap getDefaultIcon(Context context) {
        if (defaultIcon == null) {
            defaultIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_default_app);
        }
        return defaultIcon;
    }

    public static String getExportDir(Context context) {
        return SettingActivity.getBackupPathOrDefault(context);
    }
}
