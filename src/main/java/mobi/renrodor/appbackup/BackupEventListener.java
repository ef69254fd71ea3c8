/*
 * Forwards each checker callback as a message to the activity's delayHandler, so the work runs on
 * that handler's thread rather than the caller's. The codes 257 to 260 are the ones the
 * ActivityMessageHandler switch handles. Package-update and saved-recommendation callbacks send
 * nothing.
 */
package mobi.renrodor.appbackup;

import android.os.Message;

import com.evletra.ads.sdk.CheckerEventListener;
import com.evletra.ads.sdk.RecommendApp;

import java.util.List;

import org.json.JSONObject;

class BackupEventListener implements CheckerEventListener {

    final NewAppBackupActivity activity;

    BackupEventListener(NewAppBackupActivity activity){
        this.activity = activity;
    }

            @Override
            public void hasUpdate(JSONObject jsonObject) {
                // The JSON object travels in obj; ActivityMessageHandler casts it back to
                // JSONObject for codes 257 and 258.
                Message message = activity.delayHandler.obtainMessage(257);
                message.obj = jsonObject;
                message.sendToTarget();
            }

            @Override
            public void noUpdateNotification() {
                activity.delayHandler.obtainMessage(259).sendToTarget();
            }

            @Override
            public void onPkgUpdateNotifcation(List<String> list) {

            }

            @Override
            public void onSavedRecommendAppData(List<RecommendApp> list) {

            }

            @Override
            public void onFetchedRecommendApp(RecommendApp recommendApp){

                // ActivityMessageHandler only checks this obj for null before opening
                // RecommendAppActivity.
                Message message = activity.delayHandler.obtainMessage(260);
                message.obj = recommendApp;
                message.sendToTarget();
            }

            @Override
            public void onFetchedData(JSONObject jsonObject) {

                Message message = activity.delayHandler.obtainMessage(258);
                message.obj = jsonObject;
                message.sendToTarget();
            }
        }
