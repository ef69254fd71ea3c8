/*
 * Resumes WebView timers through one lazily created process-wide instance. resume fetches or
 * builds the singleton, and resumeTimers creates a WebView on first use and reuses it on later
 * calls.
 */
package mobi.elrora.common.webview;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

public class WebViewTimers {
	public static final String TAG = WebViewTimers.class.getName();
	
	private static WebViewTimers instance = null;
	WebView webView = null;
	Context context  = null;
	boolean resumed = false;
	
	public static void resume(Context context) {
		
		WebViewTimers.getInstance(context).resumeTimers();
	}
	
	private static WebViewTimers getInstance(Context context) {
		// The context passed on the first call is kept in the static instance, and later contexts
		// are ignored.
		if (instance==null) {
			instance = new WebViewTimers(context);
		}
		
		return instance;
	}
	
	private WebViewTimers(Context context) {
		this.context = context;
	}
	
	
	public void resumeTimers() {
		Log.d(TAG, "resume");
		// WebView.resumeTimers affects every WebView in the process.
		if (webView==null) {
			webView = new WebView(context);
		}
		webView.resumeTimers();
	}
	
}
