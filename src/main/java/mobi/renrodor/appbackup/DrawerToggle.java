/*
 * Drawer toggle that reports the drawer's state to NewAppBackupActivity through setDrawerClosed,
 * passing true on close and false on open. toolbarActivity, the drawer and the resource ids go to
 * ActionBarDrawerToggle. Neither override calls the superclass method.
 */
package mobi.renrodor.appbackup;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {

    final NewAppBackupActivity activity;

    DrawerToggle(NewAppBackupActivity activity, Activity toolbarActivity,
            DrawerLayout drawerLayout, int openResId, int closeResId){
            super(toolbarActivity, drawerLayout, openResId, closeResId);
            this.activity = activity;
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            activity.setDrawerClosed(true);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            activity.setDrawerClosed(false);
        }
    }
