/*
 * Opens the drawer from the left edge when run, but only if SettingActivity.shouldOpenDrawer
 * allows it and the activity's drawerLayout exists; otherwise it does nothing.
 */
package mobi.renrodor.appbackup;

import android.view.Gravity;

class DrawerOpenRunnable implements Runnable {

        final NewAppBackupActivity activity;

        DrawerOpenRunnable(NewAppBackupActivity activity){
            this.activity = activity;
        }

        @Override
        public void run() {
            if(SettingActivity.shouldOpenDrawer(activity) &&
                    activity.drawerLayout != null) {

                activity.drawerLayout.openDrawer(Gravity.LEFT);
            }
        }
    }
