package mobi.renrodor.appbackup;

class ItemNameRunnable implements Runnable {

            final NewAppBackupActivity activity;
            final String name;

            ItemNameRunnable(NewAppBackupActivity activity, String name){
                this.activity = activity;
                this.name = name;
            }

            @Override
            public void run() {
                // Removes the app by name from both lists. Each layout is skipped when null, so
                // either one may be unset.
                if(activity.installedLayout != null){
                    activity.installedLayout.removeApp(name);
                }

                if(activity.archivedLayout != null){
                    activity.archivedLayout.unmarkSelected(name);
                }
            }
        }
