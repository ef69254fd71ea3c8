/*
 * Handles the no-attach choice of the feedback dialog: puts the body with device info, but no
 * debug section, into the shared intent and starts it, ignoring any launch failure.
 */
package mobi.renrodor.appbackup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class FeedbackPlainListener implements DialogInterface.OnClickListener{
    final Intent intent;
    final String text;
    final Context context;

    FeedbackPlainListener(Intent intent, String text, Context context){
        this.intent = intent;
        this.text = text;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try{
            context.startActivity(intent);
        }catch (Exception e){

        }
    }
}
