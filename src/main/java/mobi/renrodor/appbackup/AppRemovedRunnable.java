package mobi.renrodor.appbackup;

class AppRemovedRunnable implements Runnable {

            final NewAppBackupActivity activity;
            final String packageName;

            AppRemovedRunnable(NewAppBackupActivity activity, String packageName){
                this.activity = activity;
                this.packageName = packageName;
            }

            @Override
            public void run() {
                // Removes the app by package name from both lists. Each layout is skipped when null, so
                // either one may be unset.
                if(activity.installedLayout != null){
                    activity.installedLayout.removeApp(packageName);
                }

                if(activity.archivedLayout != null){
                    activity.archivedLayout.unmarkInstalled(packageName);
                }
            }
        }
