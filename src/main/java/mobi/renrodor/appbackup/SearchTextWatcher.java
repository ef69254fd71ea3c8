/*
 * After each change, sends the full text of a search box to the tab this watcher was built for:
 * filterApps on the installed tab, setFilterText on the archived tab. Each constructor sets
 * exactly one of the two layout fields and leaves the other null. onTextChanged tests the
 * installed one to pick the target.
 */
package mobi.renrodor.appbackup;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters a tab's list as its search box changes.
 */
class SearchTextWatcher implements TextWatcher {
    final InstalledLayout installedLayout;
    final ArchivedLayout archivedLayout;

    SearchTextWatcher(InstalledLayout layout) {
        this.installedLayout = layout;
        this.archivedLayout = null;
    }

    SearchTextWatcher(ArchivedLayout layout) {
        this.installedLayout = null;
        this.archivedLayout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (installedLayout != null) {
            installedLayout.filterApps(s.toString());
        } else {
            archivedLayout.setFilterText(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
