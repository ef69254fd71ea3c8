/*
 * Supplies the main screen's tab pages. Both the page count and the titles are read from the
 * activity's titlesCopy array, so that array decides how many tabs exist. Each page is a
 * TabFragment created for its position.
 */
package mobi.renrodor.appbackup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class SectionsPagerAdapter extends FragmentPagerAdapter {
    final NewAppBackupActivity activity;

    public SectionsPagerAdapter(NewAppBackupActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return TabFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return this.activity.titlesCopy.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions run from 0 to titlesCopy.length - 1, matching getCount.
        return this.activity.titlesCopy[position];
    }
}
