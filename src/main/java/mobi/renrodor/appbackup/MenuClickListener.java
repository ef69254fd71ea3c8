/*
 * Click handler shared by three menu entries that picks the screen to open from the clicked view's
 * id. The bottom item opens TLFamilyActivity, the second item opens ApkScannerActivity and the top
 * item opens CloudScanActivity. Any other id is ignored.
 */
package mobi.renrodor.appbackup;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import mobi.rennovik.moduletlfamily.TLFamilyActivity;
import mobi.renrodor.appbackup.virusScan.CloudScanActivity;

class MenuClickListener implements View.OnClickListener {

    final NewAppBackupActivity activity;

    MenuClickListener(NewAppBackupActivity activity){
        this.activity = activity;
    }
            @Override
            public void onClick(View view) {
                switch (view.getId()) {

                    case R.id.bottom_item_layout:

                        Log.d("", "~~~~~~~~START TLFamilyActivity");
                        Intent familyIntent = new Intent(activity, TLFamilyActivity.class);
                        // The value under "extra_name" is a fixed string literal, not read from
                        // the activity.
                        familyIntent.putExtra("extra_name", "ars.apk.SmartConverterapk");
                        activity.startActivity(familyIntent);
                        break;

                    case R.id.second_item_layout:

                        Intent apkScannerIntent = new Intent(activity, ApkScannerActivity.class);

                        activity.startActivity(apkScannerIntent);

                        break;
                    case R.id.top_item_layout:

                        Intent cloudScannerIntent = new Intent(activity, CloudScanActivity.class);
                        activity.startActivity(cloudScannerIntent);

                        break;

                    default:
                        break;

                }
            }
        }
