/*
 * Puts a FragTlScan fragment into the activity's content view.
 */
package mobi.renrodor.appbackup.virusScan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts the cloud scan screen.
 */
public class CloudScanActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the earlier fragment itself, so adding only
        // on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragTlScan()).commit();
        }
    }
}
