/*
 * Shows a filtered, sorted view of apps. items is the caller's own list, changed in place, while
 * allItems keeps every entry. filter rebuilds items from allItems by a case-insensitive name
 * match, sorts by the current mode and refreshes the view. add, remove and removeByPackage keep
 * both lists in step. The selection helpers read and change only the entries currently shown, so
 * entries hidden by the filter keep their flags.
 */
package mobi.renrodor.common.app;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for all apps list adapters
 *
 */
public abstract class AppListAdapter extends BaseAdapter {
	
	Context context;
	protected List<AppInfo> items = null;
	List<AppInfo> allItems = null;
	private int sortMode = -1;
	private String filterText = "";
	
	
	public AppListAdapter(Context context, List<AppInfo> items) {
		super();
		this.context = context;
		this.items = items;
		// items is not copied, so each filter call clears and refills the list the caller passed
		// in.
		allItems = new ArrayList<AppInfo>();	//This is to save the original list
		allItems.addAll(items);
	}

	public void filter(String text) {
		if (items != null) {
			//Copy all
			items.clear();
			items.addAll(allItems);
			
			//Remove items if not matched
			for (int i = items.size() - 1; i >= 0; i--) {
				// An empty text matches every name. Walking backwards keeps the indices that are
				// still to be checked valid after each removal.
				if (!items.get(i).getAppName().toLowerCase().contains(text.toLowerCase())) {
					items.remove(i);
				}
			}
			
			//Sort
			sort();
			notifyDataSetChanged();
			
			//Save filter
			filterText = text;
		}
	}
	
	public int getSortMode() {
		return sortMode;
	}
	
	/**
	 * Only a change of mode triggers sorting. The initial -1 leaves entries in list order.
	 */
	public void setSortMode(int sortMode) {
		if (this.sortMode != sortMode) {
			this.sortMode = sortMode;
			sort();
			notifyDataSetChanged();
		}
	}
	
	private void sort() {
		if (items == null || sortMode <= -1)
			return;
		
		// This is a bubble sort. The inner loop runs from the end, so after pass i the entry that
		// belongs at i is in place. Sorting n entries takes about n²/2 comparisons.
		for (int i = 0; i < items.size() - 1; i++) {
			for (int j = items.size() - 2; j >= i; j--) {
				AppInfo appInfo1 = items.get(j);
				AppInfo appInfo2 = items.get(j + 1);
				if (needsSwap(appInfo1, appInfo2)) {
					swap(items, j, j + 1);
				}
			}
		}
	}
	
	// Sort modes: 0/1 name asc/desc, 2/3 size asc/desc, 4/5 last modified asc/desc
	private boolean needsSwap(AppInfo appInfo1, AppInfo appInfo2) {
		boolean result = false;
		
		if (sortMode == 0) {
			result = appInfo1.getAppName().compareToIgnoreCase(appInfo2.getAppName()) > 0;
		} else if (sortMode == 1) {
			// The descending modes also swap equal values, so the relative order of ties can
			// change.
			result = !(appInfo1.getAppName().compareToIgnoreCase(appInfo2.getAppName()) > 0);
		} else if (sortMode == 2) {
			result = appInfo1.getSize() > appInfo2.getSize();
		} else if (sortMode == 3) {
			result = !(appInfo1.getSize() > appInfo2.getSize());
		} else if (sortMode == 4) {
			result = appInfo1.getLastModified() > appInfo2.getLastModified();
		} else if (sortMode == 5) {
			result = !(appInfo1.getLastModified() > appInfo2.getLastModified());
		}
		
		return result;
	}
	
	protected void swap(List list, int i, int j) {
		Object t = list.get(i);
		list.set(i, list.get(j));
		list.set(j, t);
	}
	
	/**
	 * Removes the first entry equal to the given one from each list, then refreshes the view.
	 */
	public void remove(AppInfo appInfo) {
		if (items == null)
			return;
		
		for (int i = 0; i < items.size(); i++) {
			AppInfo item = items.get(i);
			if (item.equals(appInfo)) {
				items.remove(i);
				break;
			}
		}
		
		for (int i = 0; i < allItems.size(); i++) {
			AppInfo item = allItems.get(i);
			if (item.equals(appInfo)) {
				allItems.remove(i);
				break;
			}
		}
		
		notifyDataSetChanged();
	}
	
	public void removeByPackage(String packageName) {
		if (items == null)
			return;
		
		// Only the first entry with this package is removed from each list; any later entries with
		// the same package stay.
		for (int i = 0; i < items.size(); i++) {
			AppInfo item = items.get(i);
			if (item.getPackageName().equals(packageName)) {
				items.remove(i);
				break;
			}
		}
		
		for (int i = 0; i < allItems.size(); i++) {
			AppInfo item = allItems.get(i);
			if (item.getPackageName().equals(packageName)) {
				allItems.remove(i);
				break;
			}
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the item of the same package.
	 */
	public void updateApp(AppInfo appInfo) {
		removeByPackage(appInfo.getPackageName());
		add(appInfo);
	}

	public String getQuery() {
		return filterText;
	}

	/**
	 * Appending to allItems and then re-filtering means the new entry appears only if it matches
	 * the current query, and it is placed by the sort mode.
	 */
	public void add(AppInfo appInfo) {
		if (items == null)
			return;
		
		allItems.add(appInfo);
		filter(filterText);
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items == null || position >= items.size() ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever filtering or sorting reorders the
		// list.
		return position;
	}
	
	public void toggle(int position) {
		AppInfo item = (AppInfo) getItem(position);
		if (item != null) {
			item.toggleSelected();
			notifyDataSetChanged();
		}
	}
	
	public boolean hasSelected() {
		int itemCount = getCount();
		for (int i = 0; i < itemCount; i++) {
			AppInfo item = (AppInfo) getItem(i);
    		if (item.isSelected()) {
    			return true;
    		}
		}
		
		return false;
	}
	
	/**
	 * Returns true for an empty list, since no entry fails the test.
	 */
	public boolean allSelected() {
		int itemCount = getCount();
		for (int i = 0; i < itemCount; i++) {
			AppInfo item = (AppInfo) getItem(i);
    		if (!item.isSelected()) {
    			return false;
    		}
		}
		
		return true;
	}
	
	/**
	 * Return whether any selected item is updatable
	 */
	public boolean hasSelectedUpdatable() {
		int itemCount = getCount();
		for (int i = 0; i < itemCount; i++) {
			AppInfo item = (AppInfo) getItem(i);
    		if (item.isUpdatable() && item.isSelected()) {
    			return true;
    		}
		}
		
		return false;
	}
	
	/**
	 * Return whether any selected item is exported
	 */
	public boolean hasExportedSelected() {
		int itemCount = getCount();
		for (int i = 0; i < itemCount; i++) {
			AppInfo item = (AppInfo) getItem(i);
			if (item.isExported() && item.isSelected()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Deselect all items if all are selected, select all items if some are selected,
	 * otherwise select the items that are not excluded from select-all.
	 */
	public int toggleSelectAll() {
		// Returns 0 when everything was deselected, 1 when only some entries ended up selected,
		// and 2 when all are selected.
		int result = 2;
		boolean hasSelected = hasSelected();
		boolean allSelected = allSelected();
		
		//Toggle
		int ret = -1;
		int itemCount = getCount();
		for (int i = 0; i < itemCount; i++) {
			AppInfo appInfo = (AppInfo) getItem(i);
			if (allSelected) {
				appInfo.setSelected(false);
				ret = 0;
			} else if (hasSelected) {
				appInfo.setSelected(true);
				ret = 2;
			} else {
				// In this branch nothing is selected yet, and only entries not marked as skipped
				// or blocked for select-all get selected.
				if (!appInfo.isSelectAllSkipped() && !appInfo.isSelectAllBlocked()) {
					appInfo.setSelected(true);
					ret = 1;
				}
			}
		}
		
		//Fix return
		if (ret == 1) {
			// If the eligible entries happen to be every shown entry, the result is 2 rather than
			// 1.
			result = allSelected() ? 2 : 1;
		} else if (ret == -1) {
			// This runs when nothing was selected and no entry was eligible, or when the list is
			// empty. Every shown entry is then selected regardless of its skip or block flags, and
			// the result stays 2.
			int c = getCount();
			for (int i = 0; i < c; i++) {
				AppInfo appInfo = (AppInfo) getItem(i);
				appInfo.setSelected(true);
			}
		} else {
			result = ret;
		}

		notifyDataSetChanged();
		
		return result;
	}
	
	/**
	 * Return number of selected items
	 */
	public int countSelected() {
		int count = 0;
		int itemCount = getCount();
		for (int i = 0; i < itemCount; i++) {
			AppInfo appInfo = (AppInfo) getItem(i);
    		if (appInfo.isSelected()) {
    			count++;
    		}
		}
		
		return count;
	}
	
}
