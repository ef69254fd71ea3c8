/*
 * Keeps a title and message fixed at construction and shows them with the activity's showAlert on
 * each click of the warning bar, so the same text appears every time.
 */
package mobi.renrodor.appbackup;

import android.view.View;

class WarningBarClickListener implements View.OnClickListener {

            final NewAppBackupActivity activity;
            final CharSequence title;
            final CharSequence message;

            WarningBarClickListener(NewAppBackupActivity activity, CharSequence title,
                    CharSequence message){
                this.activity = activity;
                this.title = title;
                this.message = message;
            }
            @Override
            public void onClick(View view) {
                activity.showAlert(title, message);
            }
        }
