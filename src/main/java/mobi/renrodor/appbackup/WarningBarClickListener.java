package mobi.renrodor.appbackup;

import android.view.View;

/**
 * Click handler that passes two texts to the activity. Both texts are fixed when the listener is
 * built, not read at click time.
 */
class WarningBarClickListener implements View.OnClickListener {

            final NewAppBackupActivity activity;
            final CharSequence first;
            final CharSequence second;

            WarningBarClickListener(NewAppBackupActivity activity, CharSequence first,
                    CharSequence second){
                this.activity = activity;
                this.first = first;
                this.second = second;
            }
            @Override
            public void onClick(View view) {
                activity.showAlert(first, second);
            }
        }
