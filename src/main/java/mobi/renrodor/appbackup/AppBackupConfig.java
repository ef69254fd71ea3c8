package mobi.renrodor.appbackup;

/**
 * Fixed values of the app.
 */
public class AppBackupConfig {
    /** The package whose store page "rate" opens: this app's. */
    public static final String STORE_LINK = "ars.apk.SmartConverterapk";
    /** The app's own folder on a volume, which the system removes with the app. */
    public static final String APP_SPECIFIC_PATH = "Android/data/ars.apk.SmartConverterapk";
}
