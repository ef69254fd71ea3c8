/*
 * Shows the app blacklist in a list with select-all and deselect-all rows, a search box in the
 * action bar and row click handling, each wired to its own listener class. onCreate finds the
 * views, starts BlackListLoadTask on the application's shared executor, then builds the SearchView
 * that the options menu later uses as its action view. showList puts a given list of AppInfo into
 * a new BlackListAdapter.
 */
package mobi.renrodor.appbackup;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import ars.apk.SmartConverterapk.MyApplication;

import java.util.List;

import mobi.renrodor.common.app.AppInfo;

public class BlackListActivity extends AppCompatActivity {


    private LinearLayout selectAllLayout;
    private LinearLayout deselectAllLayout;
    BlackListAdapter adapter;
    private ListView listView;
    List<AppInfo> blackList = null;
    ProgressBar progressBar;
    Context context;

    private SearchView searchView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuItem searchItem = menu.add(R.string.filter_search).setIcon(R.drawable.ic_action_search).setActionView(searchView);

        MenuItemCompat.setOnActionExpandListener(searchItem, new SearchExpandListener(this));
        // The search item always shows in the bar and collapses to an icon until expanded.
        // SearchExpandListener gets the expand and collapse events.
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS |
                MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);


        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // context is set before super.onCreate. showList passes it to the adapter.
        context = this;

        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_blacklist);

        selectAllLayout = (LinearLayout) findViewById(R.id.select_all_layout);
        deselectAllLayout = (LinearLayout) findViewById(R.id.deselect_all_layout);
        listView = (ListView) findViewById(R.id.black_list_view);
        progressBar = (ProgressBar) findViewById(R.id.loading_data);

        loadBlackList();


        // The SearchView is created in onCreate, and the options menu that uses it as the action
        // view is built after onCreate. It is themed with the action bar's context.
        searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint(getResources().getString(R.string.filter_hint));
        searchView.setMaxWidth(1200);

        selectAllLayout.setOnClickListener(new SelectAllClickListener(this));

        deselectAllLayout.setOnClickListener(new DeselectAllClickListener(this));

        searchView.setOnQueryTextListener(new FilterQueryListener(this));


        listView.setOnItemClickListener(new BlackListItemClickListener(this));

    }

    private void loadBlackList() {
        BlackListLoadTask task = new BlackListLoadTask(this);
        // The task runs on the application's shared executor instead of the default one.
        task.executeOnExecutor(MyApplication.getExecutor(), new Void[0]);
    }


    final void showList(List<AppInfo> items) {
        // Each call replaces the adapter with a new one over the given items. refresh is called
        // once the adapter is attached.
        adapter = new BlackListAdapter(context,
                items, R.layout.black_list_item, 0);
        listView.setAdapter(adapter);

        adapter.refresh();
    }

}
