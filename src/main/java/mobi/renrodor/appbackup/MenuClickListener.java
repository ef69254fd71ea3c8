package mobi.renrodor.appbackup;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import mobi.rennovik.moduletlfamily.TLFamilyActivity;
import mobi.renrodor.appbackup.virusScan.CloudScanActivity;

/**
 * Drawer menu clicks. Each id starts one activity, and unknown ids do nothing.
 */
class MenuClickListener implements View.OnClickListener {

    final NewAppBackupActivity activity;

    MenuClickListener(NewAppBackupActivity activity){
        this.activity = activity;
    }
            @Override
            public void onClick(View view) {
                switch (view.getId()) {

                    case R.id.sdt_menu_familyapps:

                        Log.d("", "~~~~~~~~START TLFamilyActivity");
                        Intent familyIntent = new Intent(activity, TLFamilyActivity.class);
                        // The extra is a fixed package-name string, not read from the context.
                        familyIntent.putExtra("extra_name", "ars.apk.SmartConverterapk");
                        activity.startActivity(familyIntent);
                        break;

                    case R.id.sdt_menu_apkscanner:

                        // These intents are built with activity.context, while the family intent
                        // uses the activity itself.
                        Intent apkScannerIntent = new Intent(activity.context, ApkScannerActivity.class);

                        activity.startActivity(apkScannerIntent);

                        break;
                    case R.id.sdt_menu_cloudscanner:

                        Intent cloudScannerIntent = new Intent(activity.context, CloudScanActivity.class);
                        activity.startActivity(cloudScannerIntent);

                        break;

                    default:
                        break;

                }
            }
        }
