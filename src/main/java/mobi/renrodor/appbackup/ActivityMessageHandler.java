/*
 * Turns messages queued by BackupEventListener into calls on NewAppBackupActivity, on the thread
 * whose Looper this handler was created with. Code 257 carries an update JSON, 258 a fetched-data
 * JSON, 259 means no update and 260 a fetched recommended app. Codes 257 and 258 cast obj to
 * JSONObject, so senders must put a JSONObject there. For 258 the "appturbo" and "av_scan" keys
 * are read independently, so either may be present without the other.
 */
package mobi.renrodor.appbackup;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class ActivityMessageHandler extends Handler {
        final NewAppBackupActivity activity;

        ActivityMessageHandler(NewAppBackupActivity activity){
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 257: //hasUpdate
                    if (msg.obj != null) {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        // Without the "update_info" key nothing happens; onUpdateAvailable
                        // receives that key's value as the URI.
                        if (jsonObject.has("update_info")) {
                            String uri = null;
                            try {
                                uri = jsonObject.getString("update_info");
                                activity.onUpdateAvailable(uri);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    break;

                case 259: //noUpdateNotification
                    activity.onNoUpdate();
                    break;

                case 260:
                    if (msg.obj != null) {
                        // Only a non-null obj is required here; the object itself is not passed on
                        // to RecommendAppActivity.
                        Intent intent = new Intent();
                        intent.setClass(activity, RecommendAppActivity.class);
                        activity.startActivity(intent);
                    }
                    break;
                case 258: //onFetchedData
                    if (msg.obj != null) {
                        // status starts at 0 and is reused for both keys; each key overwrites it
                        // only after a successful getInt.
                        int status = 0;
                        JSONObject jsonObject = (JSONObject) msg.obj;

                        if (jsonObject.has("appturbo")) {

                            try {
                                status = jsonObject.getInt("appturbo");
                                AppUtils.logMessage("appturbo: " + status);

                                // Only exactly 1 enables appturbo; 0, 2 or any other integer
                                // disables it.
                                if (status == 1) {
                                    SettingActivity.setAppturboEnabled(activity, true);
                                } else {
                                    SettingActivity.setAppturboEnabled(activity, false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (jsonObject.has("av_scan")) {

                            try {
                                // A missing or non-integer value is silently ignored, and then
                                // updateSideViews is not called.
                                status = jsonObject.getInt("av_scan");
                                SettingActivity.setAvScanStatus(activity, status);
                                activity.updateSideViews();
                            } catch (JSONException e) {

                            }
                        }

                    }
                    break;

                default:
                    break;
            }
            // Every code, including unknown ones, reaches the base Handler method after the
            // switch.
            super.handleMessage(msg);
        }
    }
