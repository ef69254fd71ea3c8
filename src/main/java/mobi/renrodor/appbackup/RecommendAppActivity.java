/*
 * Shows a screen without a title bar whose cancel and open-store buttons are wired to their
 * listener classes.
 */
package mobi.renrodor.appbackup;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

public class RecommendAppActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView adds content, or the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recommend_app);
		final Button openGPlayButton = (Button)findViewById(R.id.btn_open_gplay);
		final Button cancelButton = (Button)findViewById(R.id.btn_cancle);

		cancelButton.setOnClickListener(new FinishClickListener(this));
		openGPlayButton.setOnClickListener(new OpenStoreClickListener(this));
	}
}
