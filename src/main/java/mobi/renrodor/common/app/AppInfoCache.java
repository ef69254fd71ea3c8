/*
 * Keeps a SQLite cache of app details in one table, with each row flagged as installed (1) or not
 * installed (0). The two kinds are written and read separately. replaceAll deletes one kind and
 * then bulk-inserts fresh rows of it. loadAll and loadByPackage turn rows back into AppInfo
 * objects through fromCursor. loadAll also marks each result when a row with the same package and
 * version code exists in the other kind. One shared instance is handed out by getInstance.
 */
package mobi.renrodor.common.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class AppInfoCache extends SQLiteOpenHelper {
	
	public static final String TABLE = "app_info_cache";
	
	/**
	 * These column names are used by the CREATE statement, the queries and the ContentValues keys
	 * alike. An existing database is rebuilt only when the version passed to super changes.
	 */
	public static final String COL_ID = "id";
	public static final String COL_PACKAGE_NAME = "package_name";
	public static final String COL_APP_NAME = "app_name";
	public static final String COL_APP_ICON = "app_icon";
	public static final String COL_VERSION_CODE = "version_code";
	public static final String COL_VERSION_NAME = "version_name";
	public static final String COL_PATH = "path";
	public static final String COL_SIZE = "size";
	public static final String COL_LAST_MODIFIED = "last_modified";
	public static final String COL_INSTALLED = "installed";
	
	//Singleton
	private static AppInfoCache instance = null;
	private Context context = null;
	/**
	 * fromCursor substitutes this for any row whose stored icon decodes to null.
	 */
	private Bitmap defaultIcon = null;
	
	private AppInfoCache(Context context, Bitmap defaultIcon){
		// Opening a database stored with a lower version than 3 runs onUpgrade.
		super(context, "app_info_cache", null, 3);
		this.context = context;
		this.defaultIcon = defaultIcon;
	}
	
	/**
	 * Creates the instance lazily. The context and default icon of the first call are kept, and
	 * the arguments of later calls are ignored.
	 */
	public static AppInfoCache getInstance(Context context, Bitmap defaultIcon) {
		if (instance == null){
			instance = new AppInfoCache(context, defaultIcon);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no unique constraint on package name or version, so the same app and
		// version can be stored in several rows.
		db.execSQL("CREATE TABLE " + TABLE + " (" +
					COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
					COL_PACKAGE_NAME + " TEXT," +
					COL_APP_NAME + " TEXT," +
					COL_APP_ICON + " BLOB," +
					COL_VERSION_CODE + " INTEGER," +
					COL_VERSION_NAME + " TEXT," +
					COL_PATH + " TEXT," +
					COL_SIZE + " BIGINT," +
					COL_LAST_MODIFIED + " BIGINT," +
					COL_INSTALLED + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards every cached row and recreates an empty table, which must
		// then be refilled.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}
	
	public void clear() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("DELETE FROM " + TABLE);
	}
	
	public void deleteByInstalled(boolean installed) {
		SQLiteDatabase db = getWritableDatabase();
		// installed true deletes the rows with 1, and false deletes the rows with 0; rows of the
		// other kind stay.
		String sql = "DELETE FROM " + TABLE + " WHERE " + COL_INSTALLED + "=" + (installed ? 1 : 0);
		db.setLockingEnabled(true);
		db.execSQL(sql);
		db.setLockingEnabled(false);
	}
	
	/**
	 * Writes one row from the given AppInfo. It returns false for null input or when any exception
	 * is thrown while building or inserting the row, and in that case nothing is added.
	 */
	public boolean insert(AppInfo appInfo) {
		if (appInfo == null)
			return false;
		
		try {
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COL_PACKAGE_NAME, appInfo.getPackageName());
			values.put(COL_APP_NAME, appInfo.getAppName());
			// The icon is stored as PNG bytes. A null icon or bitmap throws here, and the catch
			// below turns that into false.
			values.put(COL_APP_ICON, AppUtils2.bitmapToPng(appInfo.getIcon().getBitmap()));
			values.put(COL_VERSION_CODE, appInfo.getVersionCode());
			values.put(COL_VERSION_NAME, appInfo.getVersionName());
			values.put(COL_PATH, appInfo.getPath());
			values.put(COL_SIZE, appInfo.getSize());
			values.put(COL_LAST_MODIFIED, appInfo.getLastModified());
			values.put(COL_INSTALLED, appInfo.isInstalled() ? 1 : 0);
			
			db.insert(TABLE, null, values);
		} catch (Exception e){
			return false;
		}
		
		return true;
	}
	
	/**
	 * Each element goes through insert. getWritableDatabase returns the same open database, so
	 * those inserts join this transaction and commit together. An element whose insert fails is
	 * skipped without stopping the rest.
	 */
	public void insertAll(List<AppInfo> appInfoList, boolean replaceSameName) {
		if (appInfoList == null)
			return;

		SQLiteDatabase db = getWritableDatabase();

        // Faster bulk insert within a single transaction
        db.beginTransaction();
        try {
            for (AppInfo appInfo : appInfoList) {
                insert(appInfo);
            }

            // Without this mark, endTransaction rolls back every row inserted in the loop.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
	}
	
	/**
	 * Replace all app info of a specific type (installed)
	 */
	public void replaceAll(List<AppInfo> appInfoList, boolean installed) {
		if (appInfoList == null)
			return;
		
		// This delete runs before and outside the transaction below, so it is already committed
		// even if the inserts that follow are rolled back.
		deleteByInstalled(installed);
		
		SQLiteDatabase db = getWritableDatabase();
		
		//Bulk insert within a single transaction
		db.beginTransaction();
		try {
			for (AppInfo appInfo : appInfoList) {
				insert(appInfo);
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Returns every row of one kind, sorted by app name ascending. Rows that fromCursor cannot
	 * read are dropped.
	 */
	public List<AppInfo> loadAll(boolean installed) {
		SQLiteDatabase db = getReadableDatabase();
		
		Cursor cursor = db.query(TABLE,
				new String[] {COL_PACKAGE_NAME, COL_APP_NAME, COL_APP_ICON, COL_VERSION_CODE, COL_VERSION_NAME, COL_PATH, COL_SIZE, COL_LAST_MODIFIED}, 
				COL_INSTALLED + "=" + (installed ? 1 : 0), null, null, null, COL_APP_NAME + " ASC");
		
		List<AppInfo> appInfoList = new ArrayList<AppInfo>();

		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			AppInfo appInfo = fromCursor(installed, cursor);
			if (appInfo != null) {
				appInfoList.add(appInfo);
			}
		}

		cursor.close();
		
		// After the cursor is closed, each item costs one more query. For example, an installed
		// entry for package p at version code 5 is flagged when a row for p at version 5 with
		// installed 0 exists.
		for(AppInfo info : appInfoList) {
			if(installed) {
				if(existsUninstalled(info))
					info.setUninstalledVersionExists(true);
			} else {
				if(existsInstalled(info)) {
					info.setInstalledVersionExists(true);
				}
			}
		}
		
		return appInfoList;
	}
	
	/**
	 * Builds an AppInfo from the cursor's current row, using the caller's installed flag rather
	 * than the stored column. Any exception while reading the row yields null, which the callers
	 * skip.
	 */
	private AppInfo fromCursor(boolean installed, Cursor cursor) {
		AppInfo appInfo = null;
		
		try {
			String packageName = cursor.getString(cursor.getColumnIndex(COL_PACKAGE_NAME));
			String appName = cursor.getString(cursor.getColumnIndex(COL_APP_NAME));
			Bitmap appIcon = AppUtils2.bytesToBitmap(cursor.getBlob(cursor.getColumnIndex(COL_APP_ICON)));
			if (appIcon == null) appIcon = defaultIcon;
			int versionCode = cursor.getInt(cursor.getColumnIndex(COL_VERSION_CODE));
			String versionName = cursor.getString(cursor.getColumnIndex(COL_VERSION_NAME));
			String path = cursor.getString(cursor.getColumnIndex(COL_PATH));
			long size = cursor.getLong(cursor.getColumnIndex(COL_SIZE));
			long lastModified = cursor.getLong(cursor.getColumnIndex(COL_LAST_MODIFIED));
	
			appInfo = new AppInfo(packageName);
			appInfo.setAppName(appName);
			appInfo.setIcon(appIcon);
			appInfo.setVersionCode(versionCode);
			appInfo.setVersionName(versionName);
			appInfo.setPath(path);
			appInfo.setSize(size);
			appInfo.setLastModified(lastModified);
			appInfo.setInstalled(installed);
		} catch (Exception e){
		}
		
		return appInfo;
	}
	
	/**
	 * Returns the rows of one kind for a single package, highest version code first. The package
	 * name is bound as an argument, not spliced into the SQL.
	 */
	public List<AppInfo> loadByPackage(String packageName, boolean installed) {
		SQLiteDatabase db = getReadableDatabase();
		
		Cursor cursor = db.query(TABLE,
				new String[] {COL_PACKAGE_NAME, COL_APP_NAME, COL_APP_ICON, COL_VERSION_CODE, COL_VERSION_NAME, COL_PATH, COL_SIZE, COL_LAST_MODIFIED}, 
				COL_PACKAGE_NAME + "=? AND " + COL_INSTALLED + "=" + (installed ? 1 : 0),
				new String[] {packageName}, null, null, COL_VERSION_CODE + " DESC");
		
		List<AppInfo> appInfoList = new ArrayList<AppInfo>();

		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			AppInfo appInfo = fromCursor(installed, cursor);
			if (appInfo != null) {
				appInfoList.add(appInfo);
			}
		}

		cursor.close();
		
		return appInfoList;
	}
	
	/**
	 * Matches on package and version code only; the version name is not compared. Any matching row
	 * makes the result true.
	 */
	public boolean existsUninstalled(AppInfo appInfo) {
		SQLiteDatabase db = getReadableDatabase();
		
		Cursor cursor = db.query(TABLE, null,
				COL_PACKAGE_NAME + "=? AND " + COL_INSTALLED + "=0 AND " + COL_VERSION_CODE + "=" + appInfo.getVersionCode(),
				new String[] {appInfo.getPackageName()}, null, null, null);
		
		boolean exists = cursor.getCount() > 0;
		
		cursor.close();
		
		return exists;
	}
	
	/**
	 * Same test as existsUninstalled, but against rows with installed 1.
	 */
	public boolean existsInstalled(AppInfo appInfo) {
		SQLiteDatabase db = getReadableDatabase();
		
		Cursor cursor = db.query(TABLE, null,
				COL_PACKAGE_NAME + "=? AND " + COL_INSTALLED + "=1 AND " + COL_VERSION_CODE + "=" + appInfo.getVersionCode(),
				new String[] {appInfo.getPackageName()}, null, null, null);
		
		boolean exists = cursor.getCount() > 0;
		
		cursor.close();
		
		return exists;
	}
	
	public void deleteByPackage(String packageName) {
		SQLiteDatabase db = getWritableDatabase();
		// Only the installed rows for the package are removed; rows with installed 0 are kept.
		db.delete(TABLE, COL_PACKAGE_NAME + "=? AND " + COL_INSTALLED + "=1", new String[] { packageName } );
	}
	
	/**
	 * Removes the backup row (installed 0) whose package name, version code and version name
	 * match. A backup's installed flag only tells that its version is installed.
	 */
	public void delete(AppInfo appInfo) {
		if (appInfo == null)
			return;
		
		SQLiteDatabase db = getWritableDatabase();
    	// The four values are bound in order. Android binds the Boolean false as 0, and a null
    	// version name never matches because SQL equality with NULL is never true.
    	db.execSQL("DELETE FROM " + TABLE + " WHERE " +
    			COL_PACKAGE_NAME + "=? AND " +
    			COL_VERSION_CODE + "=? AND " +
    			COL_VERSION_NAME + "=? AND " +
    			COL_INSTALLED + "=?",
    			new Object[] {appInfo.getPackageName(), appInfo.getVersionCode(), appInfo.getVersionName(), false});
    }
}
