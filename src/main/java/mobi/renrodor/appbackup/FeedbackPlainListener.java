package mobi.renrodor.appbackup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Sends the feedback intent with only the user's text and device info appended. A failure to start
 * the mail app is ignored.
 */
final class FeedbackPlainListener implements DialogInterface.OnClickListener{
    final Intent intent;
    final String text;
    final Context context;

    FeedbackPlainListener(Intent i, String s, Context c){
        this.intent = i;
        this.text = s;
        this.context = c;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        try{
            context.startActivity(intent);
        }catch (Exception e){

        }
    }
}
