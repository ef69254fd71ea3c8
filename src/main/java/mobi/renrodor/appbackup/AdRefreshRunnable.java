/*
 * Makes the activity's tab strip redraw its tabs when run; tabStrip must be non-null then, since
 * it is not checked.
 */
package mobi.renrodor.appbackup;

class AdRefreshRunnable implements Runnable {

            final NewAppBackupActivity activity;

            AdRefreshRunnable(NewAppBackupActivity activity){
                this.activity = activity;
            }
            @Override
            public void run() {

                activity.tabStrip.notifyDataSetChanged();
            }
        }
