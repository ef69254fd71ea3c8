/*
 * Supplies one page of a two-tab screen. The tab index comes from the arguments set by
 * newInstance: 0 shows the installed-apps layout and 1 the archived layout. Each layout is
 * inflated once per fragment and registered with the hosting NewAppBackupActivity. On later
 * onCreateView calls the same view is detached from its old parent and returned, so it keeps its
 * state when the fragment's view is recreated. The casts require the host to be a
 * NewAppBackupActivity that is also an AppCompatActivity.
 */
package mobi.renrodor.appbackup;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TabFragment extends Fragment {

    private static String tabFlagKey = "tab_flag";
    private FragmentActivity activity;
    private int tabIndex = 0;
    /**
     * Created while the fragment is constructed, so it uses that thread's looper.
     */
    Handler handler = new FragmentHandler(this);

    public TabFragment() {
    }

    private InstalledLayout installedLayout;

    View createInstalledView(LayoutInflater inflater){
        // Detaching is needed because a view that already has a parent cannot be added to another
        // container.
        if (installedLayout != null)
        {
            ((ViewGroup)this.installedLayout.getParent()).removeView(installedLayout);
        }
        else
        {
            installedLayout = (InstalledLayout) inflater.inflate(R.layout.installed, null);
            installedLayout.setActivity((AppCompatActivity) getActivity());
            ((NewAppBackupActivity)this.getActivity()).setInstalledLayout(installedLayout);

        }
        return installedLayout;
    }

    private ArchivedLayout archivedLayout;

    View createArchivedView(LayoutInflater inflater){
        if (archivedLayout != null)
        {
            ((ViewGroup)this.archivedLayout.getParent()).removeView(archivedLayout);
        }
        else
        {
            archivedLayout = (ArchivedLayout) inflater.inflate(R.layout.archived, null);
            archivedLayout.setActivity((AppCompatActivity) getActivity());
            ((NewAppBackupActivity)this.getActivity()).setArchivedLayout(archivedLayout);

        }
        return archivedLayout;
    }

    private TextWatcher searchWatcher = new SearchWatcher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        activity = this.getActivity();
        // Without arguments, tabIndex keeps its default of 0.
        tabIndex = this.getArguments() != null?this.getArguments().getInt(tabFlagKey):tabIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;

        // Any index other than 0 or 1 leaves view null, so the fragment shows no view.
        switch (tabIndex) {
            case 0:
                view = createInstalledView(inflater);
                break;
            case 1:
                view = createArchivedView(inflater);
                break;
        }

        return view;
    }

    private List<String> tabItems = null;

    /**
     * Stores the index under "tab_flag" in the arguments, which survive fragment recreation, so
     * onCreate can read it back.
     */
    public static Fragment newInstance(int index) {
        TabFragment f = new TabFragment();

        Bundle args = new Bundle();
        args.putInt(tabFlagKey, index);
        f.setArguments(args);

        return f;
    }
}
