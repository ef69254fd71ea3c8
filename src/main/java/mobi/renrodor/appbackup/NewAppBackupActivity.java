/*
 * Runs the main screen: two tabs, one for installed apps and one for archived backups, inside a
 * navigation drawer, with search, an options menu and banner ads. On create it settles the backup
 * folder from the storage volumes. It then either calls setupMainContent directly or first shows a
 * dialog about moving the backup path. setupMainContent starts a background loader thread whose
 * results come back through the callback methods. Those results are handed to the two tab layouts
 * on the UI thread, or held as pending until the layout attaches. It also registers the package
 * receiver and starts the local transfer server, and onDestroy tears both down.
 */
package mobi.renrodor.appbackup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletra.ads.sdk.CheckerEventListener;
import com.evletra.ads.sdk.VersionChecker;
import com.adwhirl.AdWhirlLayout.AdWhirlInterface;
import com.airbnb.lottie.LottieAnimationView;
import com.astuetz.PagerSlidingTabStrip;
import com.crashlytics.android.Crashlytics;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Fabric;
import mobi.renrodor.advertise.AdLoadMaster;
import mobi.renrodor.advertise.common.data.AdData;
import mobi.renrodor.advertise.interf.AdCallback;
import mobi.renrodor.advertise.view.ad.TopAdView;
import mobi.renrodor.billing.AdSettings;
import mobi.renrodor.common.app.AppHelper;
import mobi.renrodor.common.app.AppInfo;
import mobi.renrodor.rateuslib.RateUsDialogs;
import mobi.elrora.common.storage.StorageProvider;
import mobi.elrora.common.storage.StorageUtils;
import mobi.elrora.common.storage.StorageVolume;
import mobi.elrora.common.storage.StorageVolumeList;
import mobi.elrora.wifitransfer.ServerManager;

@SuppressWarnings("deprecation")
public class NewAppBackupActivity extends AppCompatActivity implements AdWhirlInterface, AdCallback,
		ListResultCallback, LoadProgressListener, OnPositionSelectedListener, BackupListener {

	/**
	 * Set by setInstalledLayout and setArchivedLayout once the pager creates the tabs; null before
	 * that, so every use checks for null.
	 */
	InstalledLayout installedLayout;
	ArchivedLayout archivedLayout;

	/**
	 * Background thread for list loading; runnables posted through loaderHandler run on it one at
	 * a time, in posting order.
	 */
	HandlerThread loaderThread;
	Handler loaderHandler;
	/**
	 * Runs delayed UI work such as the drawer-open runnable posted by setupMainContent.
	 */
	Handler delayHandler = new ActivityMessageHandler(this);

	Menu optionsMenu;
	TextView messageView;
	LinearLayout messageContainer;
	SharedPreferences prefs;

	DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private LinearLayout topItemLayout;
	private LinearLayout bottomItemLayout;
	private LinearLayout secondItemLayout;
	private LottieAnimationView menuAdView;

	private SearchView searchView;

	private FirebaseAnalytics analytics;
	
	private SubMenu subMenu;

	AdLoadMaster adLoader;
	/**
	 * Same object as this, but assigned only in onCreate, so it is still null while field
	 * initializers run.
	 */
	NewAppBackupActivity activity;

	private String titles[];
	private SectionsPagerAdapter adapter;
	private CustomViewPager viewPager;
	PagerSlidingTabStrip tabStrip;

	/**
	 * Clone of the two tab titles; its length, 2, is the bound the load callbacks check tab
	 * indexes against.
	 */
	String titlesCopy[];

	/**
	 * Index of the visible tab: 0 is installed apps, any other value is treated as the archived
	 * tab by most branches.
	 */
	int currentTab = 0;

	private View.OnClickListener clickListener = new MenuClickListener(this);

	/**
	 * Apps waiting for backup; processNextQueued takes the head and backs it up, one app per call.
	 */
	List<AppInfo> queuedApps = new ArrayList<AppInfo>();

	/**
	 * Loader results that arrived before their layout existed; the matching layout setter replays
	 * them and resets these fields.
	 */
	boolean pendingInstalled = false;
	List<AppInfo> pendingInstalledApps = null;
	boolean pendingArchived = false;
	List<AppInfo> pendingArchivedApps = null;

	AdSettings adController = null;
	boolean enabled = true;

	VersionChecker versionChecker;

	boolean searchExpanded = false;
	/**
	 * True between hideAd and showAd; showAd does nothing unless hideAd ran first.
	 */
	private boolean adHidden = false;
	boolean drawerClosed = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The language is applied before super.onCreate so the views inflated below already use
		// it.
		AppUtils.applyLanguage(this);
		super.onCreate(savedInstanceState);

		Fabric.with(this, new Crashlytics());
		analytics = FirebaseAnalytics.getInstance(this);
		
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setTitle(R.string.main_title);
		setContentView(R.layout.main_new_with_drawer);

		ContextUtils.init(this);
		activity = this;


		titles = new String[] {activity.getResources().getString(R.string.tab_installed),
				 activity.getResources().getString(R.string.tab_archived)};
		titlesCopy = titles.clone();
		adapter = new SectionsPagerAdapter(this, this.getSupportFragmentManager());
		viewPager = (CustomViewPager) findViewById(R.id.main_pager);
		viewPager.setAdapter(adapter);

		tabStrip = (PagerSlidingTabStrip)findViewById(R.id.tabs);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(new PageChangeListener(this));
		logExternalStorage();

		// The count is raised before shouldShowFirstRun reads it, so the very first launch sees 1,
		// not 0.
		incrementOpenCount();
		initViews();

		// False when checkExistingBackup routed to showBackupDialog, which calls setupMainContent
		// itself when no question is to be asked.
		if (shouldShowFirstRun()) {
			setupMainContent();
		}

		//setup searchWidget
		initSearchView();
		AdLoadMaster.checkPromotion(this);

	}

	/**
	 * Starts everything that needs a settled backup path. reloadContent and onBackupFinished call
	 * it again, which is why startAppLoader replaces any earlier loader thread.
	 */
	final void setupMainContent() {
		refreshList();
		startAppLoader();
		registerReceivers();
		checkVersion();

		// The drawer opens after 400 ms only from the second launch on, only while the scan notice
		// is not marked and only with scanning enabled.
		if (!AppUtils.checkVirusScanNotified(this) && getOpenCount() > 1
				&& SettingActivity.isAvScanEnabled(this)) {
			if (delayHandler != null) {
				delayHandler.postDelayed(createDelayedRunnable(), 400);
			}
		}

		ServerManager srv = ServerManager.getInstance(this);
		ServerManager.setPort(7080);
		// The server takes the backup path as it stands at each setup, so a changed path reaches
		// it on the next reloadContent.
		ServerManager.setStorageDir(SettingActivity.getBackupPathOrDefault(this));
		srv.setListener(new TransferListener(this));
		srv.start();
	}
	
	private void initDrawer() {
		drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		drawerToggle = new DrawerToggle(this, this, drawerLayout, 0, 0);
		// Set the drawer toggle as the DrawerListener
		drawerLayout.setDrawerListener(drawerToggle);

		topItemLayout = (LinearLayout)findViewById(R.id.top_item_layout);
		secondItemLayout = (LinearLayout)findViewById(R.id.second_item_layout);
		LinearLayout bottomLayout = (LinearLayout)findViewById(R.id.bottom_item_layout);

		topItemLayout.setOnClickListener(clickListener);
		secondItemLayout.setOnClickListener(clickListener);
		// In ad-free mode the bottom entry is emptied rather than wired to the click listener.
		if (!AdSettings.isAdFree()) {
			bottomLayout.setOnClickListener(clickListener);
		} else {
			bottomLayout.removeAllViews();
		}
	}
	
	@SuppressLint("NewApi")
	private void logExternalStorage() {
		// isExternalStorageRemovable exists only from API level 9, hence the version check and the
		// lint suppression.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			Log.d("Storage", "isExternalStorageRemovable: " + Environment.isExternalStorageRemovable());
		}
	}
	
	private void initSearchView() {
		// create the SearchView
        searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint(getResources().getString(R.string.search_app));
        searchView.setMaxWidth(1200);
      //listen user search request
		searchView.setOnQueryTextListener(new SearchQueryListener(this));
	}

	/**
	 * Rebuilt on every onResume; onCreateOptionsMenu uses it as the action view of the animated ad
	 * item.
	 */
	private void initMenuAd() {
		menuAdView = new LottieAnimationView(this);
		menuAdView.setAnimation("menu_ad.json");
		menuAdView.setPadding(0, 0, 8, 0);
		menuAdView.loop(true);
		menuAdView.setSpeed(0.5f);
		menuAdView.playAnimation();
		menuAdView.setOnClickListener(new AdButtonClickListener(this));
	}
	
	void filterTabList(final String key) {
		// The installed tab filters its list directly, while the archived tab receives the text as
		// a stored filter.
		if(currentTab == 0) {
			if (installedLayout != null) {
				installedLayout.filterApps(key);
			}
		} else {
			if (archivedLayout != null) {
				archivedLayout.setFilterText(key);
			}
		}
	}
	
	@Override
	public void onLoadAdSuccess(final String id, final View adView, AdData data) {
		// Banner ids are matched ignoring case, and each banner becomes the header of its own tab;
		// UpperRight is accepted and left unused.
		if("ArchiveTopBanner".equalsIgnoreCase(id)) {
			if (archivedLayout != null) {
				archivedLayout.setHeaderView(adView);
			}
		} else if ("AppTopBanner".equalsIgnoreCase(id)) {
			if (installedLayout != null) {
				installedLayout.setHeaderView(adView);
			}
		} else if ("UpperRight".equalsIgnoreCase(id)) {
		}
	}

	@Override
	public void onLoadAdError(String id, String error) {
	}
	
	@Override
	public void onNativeAdClick(String adType, com.facebook.ads.Ad adObj) {
	}

	void destroyAdController() {
		// Exceptions from destroy are swallowed, and adController then stays set.
		if (adController != null) {
			try {
				adController.destroy();
				adController = null;
			} catch (Exception e) {

			}
		}
	}

	public void onLoadProgress(int totalItems, int loaded) {

		if (titlesCopy.length > totalItems) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

					}
				});

		}
	}

	@Override
	public void onItemLoaded(int tab, int selected, int total) {
		// Only tab 0 and tab 1 pass this check. runOnUiThread keeps the adapter refresh on the UI
		// thread, whatever thread reports the item.
		if (titlesCopy.length > tab) {
			if (currentTab == tab) {
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Receivers are registered only once setupMainContent has run; unregisterReceivers
		// swallows the exception raised when they were not.
		unregisterReceivers();
		destroyAdController();
		if (adLoader != null) {
			adLoader.cancel();
		}

		Log.d("test", "App Convert destory");
		ServerManager srv = ServerManager.getInstance(this);
		srv.stop();
		if (loaderThread != null) {
			// quit drops loader runnables that have not started yet.
			loaderThread.quit();
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The warning-bar setting is read again each time the screen comes back.
		updateMessageVisibility();
		initMenuAd();
		// Each resume backs up one more queued app, so a queue filled by enqueueApps drains one
		// app per return to this screen.
		processNextQueued();

		if (installedLayout != null) {
			installedLayout.onStorageChanged();
		}

		if (archivedLayout != null) {
			archivedLayout.reload();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch(keyCode) {
			// The menu key opens the overflow submenu, whose item has id FIRST+6; true is returned
			// even when the menu is not built yet, so the default handling never runs.
			case KeyEvent.KEYCODE_MENU:
				if (optionsMenu != null) {
					if(subMenu != null) {
						optionsMenu.performIdentifierAction(subMenu.getItem()
							.getItemId(), 0);
					}
				}
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Hides or shows the search item, the overflow item and, unless ad-free, the shop-ad item
	 * together; the shop item is only added when not ad-free.
	 */
	private void setMenuItemsVisible(final boolean visible) {
		if (optionsMenu != null) {
			MenuItem item = optionsMenu.findItem(Menu.FIRST + 7);
			item.setVisible(visible);
			item = optionsMenu.findItem(Menu.FIRST + 6);
			item.setVisible(visible);
			if (!AdSettings.isAdFree()) {
				item = optionsMenu.findItem(Menu.FIRST + 10);
				item.setVisible(visible);
			}
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		AppUtils.applyLanguage(this);
		MenuItem item;
		optionsMenu = menu;

		// Item ids used across this class: FIRST+6 overflow submenu, FIRST+7 search, FIRST+8
		// animated ad, FIRST+10 shop ad; the submenu entries use FIRST to FIRST+5.
		if (AppUtils.AdConfig.isEnabled()) {
			item = menu.add(Menu.NONE, Menu.FIRST + 8, 0, R.string.shop_ad).setActionView(menuAdView);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		subMenu = menu.addSubMenu(Menu.NONE, Menu.FIRST + 6, 5, "Menu");
		subMenu.add(Menu.NONE, Menu.FIRST, 0, R.string.action_settings);
		subMenu.add(Menu.NONE, Menu.FIRST + 1, 1, R.string.scroll_list_top);
		subMenu.add(Menu.NONE, Menu.FIRST + 3, 2, R.string.submit_feedback);
		subMenu.add(Menu.NONE, Menu.FIRST + 4, 3, R.string.rate_label);
		subMenu.add(Menu.NONE, Menu.FIRST + 5, 4, R.string.help);

		//add shop ad items
		if (!AdSettings.isAdFree()) {
			final View shopView = View.inflate(this, R.layout.shop_ad_layout, null);
			item = menu.add(Menu.NONE, Menu.FIRST + 10, 0, "ShopAd").setActionView(shopView);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		//add search Widget as menu widget
		item = menu.add(1, Menu.FIRST + 7, 1, "Search")
				.setIcon(R.drawable.ic_search)
				.setActionView(searchView);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// The expand listener wraps the search item, and collapse-action-view lets the widget
		// expand over the bar and fold back to its icon.
		MenuItemCompat.setOnActionExpandListener(item, new ActionViewExpandListener(this)).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_ALWAYS
		);

		// getItem returns the item that opens the submenu; it shows on the bar as the menu icon.
		item = subMenu.getItem();
		item.setIcon(R.drawable.ic_menu);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


		return true;
	}
	
	final void hideTabs() {
		// Swiping is turned off together with hiding the strip, so the page cannot change while
		// the tabs are hidden.
		viewPager.setSwipeEnabled(false);
		tabStrip.setVisibility(View.GONE);
		messageContainer.setVisibility(View.GONE);
	}
	
	final void showTabs() {
		viewPager.setSwipeEnabled(true);
		tabStrip.setVisibility(View.VISIBLE);
		updateMessageVisibility();
	}
	
	final void hideSubMenuItem() {
		// Unlike showSubMenuItem, nothing is caught here, so the options menu must already exist.
		MenuItem item = optionsMenu.findItem(Menu.FIRST + 6);
		item.setVisible(false);
	}
	
	final void showSubMenuItem() {
		try {
			MenuItem item = optionsMenu.findItem(Menu.FIRST + 6);
			item.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
			BackupLog.logError("restoreMenuActions");
		}
	}
	
	/**
	 * Undoes hideAd for the current tab: the tabs come back, the storage status is refreshed and
	 * that tab's banner container is shown again.
	 */
	final void showAd() {
		if (adHidden) {
			showTabs();
			Log.d("AD", "ad visible");
			if (currentTab == 0) {
				if (installedLayout != null) {
					installedLayout.updateStorageStatus();
				}
			} else {
				if (archivedLayout != null) {
					archivedLayout.reload();
				}
			}
			if (currentTab == 0) {
				LinearLayout view = (LinearLayout)findViewById(R.id.ad_upper_layout);
				if (view != null) {
					view.setVisibility(View.VISIBLE);
				}
			} else {
				LinearLayout view = (LinearLayout)findViewById(R.id.ad_banner_layout);
				if (view != null) {
					view.setVisibility(View.VISIBLE);
				}
			}
			adHidden = false;
		}
	}
	
	/**
	 * Only the current tab's storage status and banner container are hidden; the other tab's views
	 * are left as they are.
	 */
	final void hideAd() {
		hideTabs();
		if (currentTab == 0) {
			if (installedLayout != null) {
				installedLayout.hideStorageStatus();
			}
		} else {
			if (archivedLayout != null) {
				archivedLayout.hideStorage();
			}
		}
		
		if (currentTab == 0) {
			LinearLayout view = (LinearLayout)findViewById(R.id.ad_upper_layout);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		} else {
			LinearLayout view = (LinearLayout)findViewById(R.id.ad_banner_layout);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
		
		adHidden = true;
	}
	

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the drawer toggle handles the home button, false is returned and no menu action
        // runs.
        if (drawerToggle.onOptionsItemSelected(wrapMenuItem(item))) {
            return false;
        }

		AppUtils.applyLanguage(this);
        switch (item.getItemId()) {
		case Menu.FIRST:
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		case Menu.FIRST + 1:
			showSortDialog();
			break;
		case Menu.FIRST + 3:
			AppUtils.sendFeedbackMail(this, "");
			break;
		case Menu.FIRST + 4:
			RateUsDialogs.showRateDialog(this, "ars.apk.SmartConverterapk",
					getString(R.string.app_name) + " Feedback",
					getString(R.string.rating_feeback_text),
					getString(R.string.feedback_mail_to));
			break;
		case Menu.FIRST + 5:
			showHelpDialog();
			break;
		case Menu.FIRST + 9:
			openFilePicker();
			break;
		default:
			break;
		}
        return super.onOptionsItemSelected(item);
    }
	
	private void openFilePicker() {
		Intent pickerIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
		pickerIntent.setType("application/vnd.android.package-archive");
		// Request code 100 tags the result of this package picker.
		startActivityForResult(pickerIntent, 100);
		
	}

	
	/**
	 * Loads the default preferences once and caches them in prefs.
	 */
	private SharedPreferences getPrefs() {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
		}
		
		return prefs;
	}

	public void incrementOpenCount() {
		int count = getOpenCount();
		// commit writes synchronously, so a getOpenCount right after sees the new value.
		getPrefs().edit().putInt("open_count", count + 1).commit();
	}

	public int getOpenCount() {
		return getPrefs().getInt("open_count", 0);
	}

	/**
	 * On launch count 1 a fresh install only prepares storage and returns true; if the first-run
	 * flag is already set, the existing path is checked. Later launches repair the stored path,
	 * check it, then rebuild it if needed. Returns false only when checkExistingBackup showed a
	 * dialog.
	 */
	private boolean shouldShowFirstRun() {
		boolean ret = true;
		if (getOpenCount() == 1) {
			if (SettingActivity.checkAndMarkFirstRun(this)) {
				//first time run, do storage check
				checkStorageAccess();
			} else {
				ret = checkExistingBackup();
			}
			
		} else {
			fixBackupPath();
			ret = checkExistingBackup();
			checkBackupDirs();
		}

		AppUtils.logMessage(SettingActivity.getBackupPathOrDefault(this));
		return ret;
		
	}

	/**
	 * The primary volume is tried first. If it cannot be written it is marked unavailable and
	 * getPreferredVolume is asked once more for a fallback.
	 */
	private void checkStorageAccess() {
		//first set the backup path to primary storage
		StorageVolumeList volumes = StorageProvider.getInstance(this);
		// With no preferred volume nothing is written, and the stored backup path stays as it was.
		StorageVolume vol = volumes.getPreferredVolume();
		if (vol != null) {
			String backupPath = AppUtils.joinPath(vol.getMountPoint(), "Mobi_Usage_AppBackup");
			//check if the path is writable. if not look for alternate paths.
			if (!ensureDirectory(backupPath)) {
				//primary not writable. mark the primary as unavailable
				vol.setAvailable(false);
				// With the first volume marked unavailable this call yields another volume or
				// null; ensureDirectory stores the retry path only if it turns out writable.
				vol = volumes.getPreferredVolume();
				if (vol != null) {
					backupPath = AppUtils.joinPath(vol.getMountPoint(), "Mobi_Usage_AppBackup");
					ensureDirectory(backupPath);
				}
			}
		}
	}
	
	/**
	 * Creates the directory when missing, then tests it for writing even if it already existed.
	 * The path is saved as the backup path only on success, and the result is returned.
	 */
	private boolean ensureDirectory(final String path) {
		boolean isWritable = true;
		File f = new File(path);
		if (!f.exists()) {
			isWritable = f.mkdirs();
		}
		if (isWritable) {
			isWritable = StorageUtils.isWritable(path);
		}
		if (isWritable) {
			SettingActivity.setBackupPath(this, path);
		}
		return isWritable;
	}
	
	private void fixBackupPath() {
		String backupPath = SettingActivity.getBackupPathOrDefault(this);
		//drop the part between the first ':' and the following '/'
		int index = backupPath.indexOf(":");
		// Example: "/mnt:x/Backup" has ':' at 4, so prefix "/mnt" and suffix ":x/Backup" with '/'
		// at 2, which saves "/mnt/Backup". When no '/' follows the colon, "/mnt:x" saves "/mnt".
		// Paths without ':' after the first character are left alone.
		if (index > 0) {
			String prefix = backupPath.substring(0, index);
			String suffix = backupPath.substring(index);
			int trailIndex = suffix.indexOf("/");
			if (trailIndex >= 0) {
				if (trailIndex > 0) {
					prefix += suffix.substring(trailIndex);
				} else {
					prefix = backupPath;
				}
			}
			SettingActivity.setBackupPath(this, prefix);
		}
		
	}

	/**
	 * Returns false when a dialog about moving the backup path was shown; the path then waits on
	 * that dialog.
	 */
	private boolean checkExistingBackup() {
		boolean ret = true;
		//first check the backup path
		StorageVolumeList volumes = StorageProvider.getInstance(this);
		String backupPath = SettingActivity.getBackupPath(this);
		StorageVolume vol = StorageUtils.findVolumeForPath(volumes.getVolumes(), backupPath);
		if (vol != null) {
			// A backup path on built-in storage while the preferred volume is removable leads to
			// an offer to move to that volume; this dialog may be declined or cancelled.
			if (!vol.isRemovable()) {
				StorageVolume primary = volumes.getPreferredVolume();
				if (primary != null && primary.isRemovable()) {
					showBackupDialog(backupPath, vol, primary.getMountPoint(),
							R.string.storage_unmounted_message, true);
					ret = false;
				}
			}
			
			//backup path check.
			if (!StorageUtils.isWritable(backupPath)) {
				// The volume is marked before getPreferredVolume runs below, and the primary is then
				// compared against vol.
				vol.setAvailable(false);
			}
			if (!StorageUtils.isWritable(backupPath)) {
				StorageVolume primary = volumes.getPreferredVolume();
				if (primary != null) {
					// A move is proposed only when the preferred volume is another, available one;
					// this variant offers only yes and cannot be dismissed.
					if (vol != primary) {
						if (primary.isAvailable()) {
							showBackupDialog(backupPath, vol, primary.getMountPoint(),
									R.string.storage_not_writable_message, false);
							ret = false;
						}
					}
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Runs on launches after the first. When a known volume holds the backup path,
	 * checkStorageAccess runs again; otherwise it runs only when no volume matches the path.
	 */
	private void checkBackupDirs() {
		String backupPath = SettingActivity.getBackupPathOrDefault(this);
		StorageVolumeList volumes = StorageProvider.getInstance(this);
		StorageUtils.findVolumeForPath(volumes.getVolumes(), backupPath);
		
		if (volumes.containsVolume(backupPath)) {
			checkStorageAccess();
		} else {
			//no volume holds the backup path, set it up again
			StorageVolume backupVol = StorageUtils.findVolumeForPath(volumes.getVolumes(), backupPath);
			if (backupVol == null) {
				checkStorageAccess();
			}
		}

	}

	private void showBackupDialog(String path, StorageVolume vol, String alternatePath,
			int resId, boolean allowClear) {
		// When the setting says not to ask and the dialog is the optional kind, content starts at
		// once; the mandatory kind is always shown.
		if (!SettingActivity.shouldAskToChangeBackupPath(this) && allowClear) {
			setupMainContent();
		} else {
			
			String oldPath = AppUtils.stripPrefix(path, vol.getMountPoint());
			// The proposed path keeps the part of the old path below the old volume's mount point,
			// placed under the alternate mount point.
			String newPath = AppUtils.joinPath(alternatePath, oldPath);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.storage_unmounted);
			// The message resource takes the current path and the proposed path as its two format
			// arguments.
			builder.setMessage(getString(resId, path, newPath));
			builder.setPositiveButton(R.string.yes, new BackupConfirmListener(this,
					newPath, path));
			
			if (allowClear) {
				builder.setNeutralButton(R.string.cancel, new CancelListener(this));
				builder.setNegativeButton(R.string.no, new ClearAndCancelListener(this));
			}
			// Only the optional variant has the cancel and no buttons and can be dismissed with
			// back.
			builder.setCancelable(allowClear);
			builder.show();
		}
		
	}

	/**
	 * Called when the pager creates the archived tab. Each layout setter replaces adLoader, so
	 * onDestroy cancels only the newest loader.
	 */
	public void setArchivedLayout(ArchivedLayout view) {
		archivedLayout = view;
		archivedLayout.setListener(this);
		adLoader = new AdLoadMaster(activity, this);
		adLoader.loadAd("ArchiveTopBanner", new TopAdView(activity));

		archivedLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SoftKeyboardWatcher(this));
		
		//handle pending results if they exist
		if (pendingArchived) {
			if (pendingArchivedApps != null) {
				onArchivedLoaded(pendingArchivedApps);
				pendingArchived = false;
				pendingArchivedApps = null;
			}
		}
	}

	public void setInstalledLayout(InstalledLayout view) {
		installedLayout = view;
		installedLayout.setListener(this);
		installedLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SoftKeyboardWatcherAlt(this));
		adLoader = new AdLoadMaster(this, this);
		adLoader.loadAd("AppTopBanner", new TopAdView(this));
		//handle pending install results if they exist
		if (pendingInstalled) {
			if (pendingInstalledApps != null) {
				onInstalledLoaded(pendingInstalledApps);
				pendingInstalled = false;
				pendingInstalledApps = null;
			}
		}
	}

	public void initViews() {

		messageView = (TextView)findViewById(R.id.warning_msg);
		messageContainer = (LinearLayout)findViewById(R.id.warning_msg_container);

		initDrawer();
	}

	/**
	 * The old warning is cleared first, then at most one new one is chosen: no storage volume,
	 * read-only storage, or a backup path on non-removable storage.
	 */
	public void refreshList() {
		messageContainer.setVisibility(View.GONE);
		messageView.setText("");
		
		List<StorageVolume> vols = StorageProvider.getInstance(this).getVolumes();
		if (vols.size() == 0) {
			showMessageRes(R.string.no_storage_location, R.string.no_storage_message);
			
		} else {
			if (!AppUtils.isStorageWritable(this)) {
				showMessageRes(R.string.storage_read_only_title, R.string.storage_read_only_message);
			} else {
				String backupPath = SettingActivity.getBackupPathOrDefault(this);
				StorageVolume vol = StorageUtils.findVolumeForPath(vols, backupPath);
				if (vol != null) {
					if (!vol.isRemovable()) {
						showMessage(getString(R.string.backup_warning_title), getString(
								R.string.backup_warning_message, backupPath));
					}
				}
			}
		}
	}
	
	private void showMessageRes(int titleRes, int messageRes) {
		showMessage(getString(titleRes), getString(messageRes));
	}
	
	/**
	 * The title goes on the bar and the full text opens from its click listener; on the first
	 * launch it also appears as a dialog.
	 */
	private void showMessage(CharSequence title, CharSequence desc) {
		messageView.setText(title);
		if (SettingActivity.isHideWarningBar(this)) {
			messageContainer.setVisibility(View.GONE);
		} else {
			messageContainer.setVisibility(View.VISIBLE);
		}

		messageContainer.setOnClickListener(new WarningBarClickListener(this, title, desc));

		if (getOpenCount() == 1) {
			showAlert(title, desc);
		}
	}
	
	private void updateMessageVisibility() {
		if (SettingActivity.isHideWarningBar(this)) {
			messageContainer.setVisibility(View.GONE);
		} else {
			// The bar reappears only when a warning text is set; an empty text leaves its
			// visibility as it is.
			if (messageView.getText() != null && !messageView.getText().equals("")) {
				messageContainer.setVisibility(View.VISIBLE);
			}
		}
	}
	
	void showAlert(CharSequence title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(R.string.dialog_ok, new NoOpDialogListener(this));
		builder.show();
	}

	public void registerReceivers() {
		// The package actions carry a package data URI, so their filter needs the package scheme.
		// The local reload actions come without data and would not match such a filter, so the
		// same receiver gets a second filter without a scheme.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction("mobi.rennovik.appbackup.action.AUTO_BACKUP_DONE");
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
		//handle local intents
		IntentFilter localFilter = new IntentFilter();
		localFilter.addAction("mobi.rennovik.appbackup.action.RELOAD_INSTALLED_APP_LIST");
		localFilter.addAction("mobi.rennovik.appbackup.action.RELOAD_ARCHIVED_APP_LIST");
		localFilter.addAction("mobi.rennovik.appbackup.action.RELOAD_ALL_APP_LIST");
		registerReceiver(packageReceiver, localFilter);
	}
	
	public void unregisterReceivers() {
		// unregisterReceiver removes both filters at once; the receiver is nulled so a second call
		// does nothing.
		if (packageReceiver != null) {
			try {
				unregisterReceiver(packageReceiver);
				packageReceiver = null;
			} catch (Exception e) {
				
			}
		}
	}

	public void checkVersion() {
		// Auto update runs only when both the user setting and the ad configuration allow it.
		boolean autoUpdate = SettingActivity.isAutoUpdate(this)
				&& AppUtils.AdConfig.isAutoUpdateAllowed();
		versionChecker = new VersionChecker(this, updateListener, false);
		versionChecker.checkUpdateinThread(autoUpdate, AppUtils.AdConfig.getUpdateSource());
	}


	private Runnable createDelayedRunnable() {
		return new DrawerOpenRunnable(this);
	}
	
	
	
	final void updateSideViews() {
		if (SettingActivity.isAvScanEnabled(this)) {
			// Both entries follow the scan setting; the null checks cover layouts that were never
			// found.
			if (topItemLayout != null) topItemLayout.setVisibility(View.VISIBLE);
			if (bottomItemLayout != null) bottomItemLayout.setVisibility(View.VISIBLE);
		} else {
			if (topItemLayout != null) topItemLayout.setVisibility(View.GONE);
			if (bottomItemLayout != null) bottomItemLayout.setVisibility(View.GONE);
		}
	}

	public void startAppLoader() {
		// Start the background thread, ending the one an earlier setup started
		if (loaderThread != null) {
			loaderThread.quit();
		}
		// A new thread is created on every setup, because a quit thread cannot be restarted.
		loaderThread = new HandlerThread("app loader");
		loaderThread.start();
		// Create an Handler to use this thread's Looper
		loaderHandler = new Handler(loaderThread.getLooper());
		//schedule app reload
		loaderHandler.post(new LoadInstalledAppsRunnable(this, this, this));
		// Posted after the installed-apps load, so on this single thread the backups list loads
		// once that load is done.
		loaderHandler.post(new LoadBackupAppsRunnable(this, this, this));
	}


	@Override
	public void onInstalledLoaded(final List<AppInfo> data) {
		// Called from the loader thread; with no layout yet the data is parked until
		// setInstalledLayout replays it.
		if (installedLayout != null) {
			runOnUiThread(new UpdateListRunnable(this, data));
		} else {
			//set pending if the layout hasn't been attached
			pendingInstalled = true;
			pendingInstalledApps = data;
		}
		
	}
	
	@Override
	public void onArchivedLoaded(final List<AppInfo> data) {
		if (archivedLayout != null) {
			runOnUiThread(new RefreshListRunnable(this, data));
		} else {
			//set pending if the layout hasn't been attached
			pendingArchived = true;
			pendingArchivedApps = data;
		}
	}
	
	@Override
	public void onAppAdded(final AppInfo app) {
		runOnUiThread(new ItemUpdateRunnable(this, app));
	}
	
	
	
	@Override
	public void onLoadRefresh() {
		// The view refresh runs on the UI thread, while the backups list is reloaded on the loader
		// thread.
		runOnUiThread(new RefreshRunnable(this));
		if (loaderHandler != null) {
			loaderHandler.post(new LoadBackupAppsRunnable(this, this, this));
		}
	}

	@Override
	public void onAppRemoved(final String packageName) {
		runOnUiThread(new AppRemovedRunnable(this, packageName));
	}
	
	@Override
	public void onPositionSelected(int position) {
	}
	
	@Override
	public void enqueueApps(List<AppInfo> apps) {
		// A new call replaces any earlier queue, then starts the first backup at once; an empty
		// list starts nothing.
		queuedApps.clear();
		int size = apps.size();
		for (int i = 0; i < size; i++) {
			queuedApps.add(apps.get(i));
		}
		processNextQueued();
	}
	@Override
	public void reloadContent() {
		setupMainContent();
	}

	/**
	 * The backups were moved to the new backup folder: the lists load from there.
	 */
	@Override
	public void onBackupFinished() {
		reloadContent();
	}
	
	private void processNextQueued() {
		if (queuedApps.size() > 0) {
			// Takes the oldest entry, so apps are backed up in the order they were queued.
			AppInfo item = queuedApps.remove(0);
			AppHelper.backupApp(this, item);
		}
	}
	
	private void showSortDialog() {
		// Any tab index other than 0 or 1, or a missing layout, shows no dialog.
		if (currentTab == 0 && installedLayout != null) {
			installedLayout.showSortDialog();
		} else if (currentTab == 1 && archivedLayout != null) {
			archivedLayout.showSortChoice();
		}
	}

	private void showHelpDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.help);
		builder.setMessage(R.string.faq_text);
		builder.setPositiveButton(R.string.ok, new HelpDialogOkListener(this));
		builder.show();
	}

	@Override
	public void onAppsChanged() {
		if (loaderHandler != null) {
			loaderHandler.post(new UpdateInstalledFlagsRunnable(this));
		}
	}

	CheckerEventListener updateListener = new BackupEventListener(this);


	public void showErrorDialog(String msg) {
		String message = getString(R.string.connect_server_error);

		// An empty msg gives the plain error text; otherwise the feedback hint and msg are
		// appended after blank lines.
		if (!msg.equals("")) {
			message += "\n\n" + getString(R.string.msg_feedback_desc) + "\n\n" + msg;
		}

		// Any exception raised while building or showing the dialog is ignored.
		try {
			new AlertDialog.Builder(this)
					.setMessage(message)
					.setPositiveButton(getString(R.string.try_again),
							new RetryClickListener(this))
					.setNegativeButton(getString(R.string.quit),
							new QuitClickListener(this)).show();
		} catch (Exception e) {
		}
	}

	public void showNoticeDialog() {
		String message = getString(R.string.backup_success_no_notice);
		try {
			new AlertDialog.Builder(this)
					.setMessage(message)
					.setPositiveButton(getString(R.string.ok),
							new ConfirmListener(this)).show();
		} catch (Exception e) {
		}
	}

	@Override
	public void reloadAppList() {
		SettingActivity.reloadAppList(this);
	}

	@Override
	public void reloadAds() {
		// A new loader fetches the banner of the current tab, and both list loads are queued again
		// if the loader thread exists.
		adLoader = new AdLoadMaster(activity, this);
		if (currentTab == 0) {
			adLoader.loadAd("AppTopBanner", new TopAdView(activity));
		} else {
			adLoader.loadAd("ArchiveTopBanner", new TopAdView(activity));
		}

		if (loaderHandler != null) {
			loaderHandler.post(new LoadInstalledAppsRunnable(this, this, this));
			loaderHandler.post(new LoadBackupAppsRunnable(this, this, this));
		}
	}

	/**
	 * Registered by registerReceivers and nulled by unregisterReceivers after a successful
	 * unregister.
	 */
	public BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

	@Override
	public void adWhirlGeneric() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The toggle is kept in step with the new configuration, then the language is applied
		// again.
		drawerToggle.onConfigurationChanged(newConfig);
		AppUtils.applyLanguage(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// syncState runs after state restore so the toggle icon matches whether the drawer is
		// open.
		drawerToggle.syncState();
	}

	private MenuItem wrapMenuItem(MenuItem item) {
		return new MenuItemWrapper(this, item);
	}

	final void setDrawerClosed(boolean closed) {
		drawerClosed = closed;
		// An opened drawer shows the entries the current settings allow.
		if (!closed) {
			updateSideViews();
		}
	}

	/**
	 * A tab change ends the selection mode of both lists.
	 */
	final void prepareTabChange() {
		if (installedLayout != null) {
			installedLayout.finishActionMode();
		}
		if (archivedLayout != null) {
			archivedLayout.finishActionMode();
		}
	}

	/**
	 * The new tab has no list yet, so it shows that it is loading.
	 */
	final void switchTab(int newTab, int oldTab) {
		if (newTab == 0 && installedLayout != null) {
			installedLayout.showLoading();
		} else if (newTab == 1 && archivedLayout != null) {
			archivedLayout.showLoading();
		}
	}

	final void onUpdateAvailable(String text) {
		// Offers the update with confirm and cancel buttons; the text comes from the version check
		// listener.
		new AlertDialog.Builder(this)
				.setTitle(R.string.update_available)
				.setMessage(text)
				.setPositiveButton(R.string.update, new UpdateConfirmListener(this))
				.setNegativeButton(R.string.cancel, new UpdateDialogCancelListener(this))
				.show();
	}

	final void onNoUpdate() {
	}

}
