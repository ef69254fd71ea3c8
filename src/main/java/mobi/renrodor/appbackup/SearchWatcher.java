/*
 * Watches a TabFragment's search text. Each change to the text starts a new thread that runs a
 * SearchRunnable, and the before and after callbacks do nothing.
 */
package mobi.renrodor.appbackup;

import android.text.Editable;
import android.text.TextWatcher;

class SearchWatcher implements TextWatcher {
    final TabFragment fragment;

    SearchWatcher(TabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // One new thread per change; earlier threads are neither stopped nor awaited.
        new Thread(new SearchRunnable(this)).start();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
