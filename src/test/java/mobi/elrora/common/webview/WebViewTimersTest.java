/*
 * Checks that WebViewTimers.resume ends in a call to WebView.resumeTimers. A custom shadow,
 * installed for this class through @Config, counts those calls.
 */
package mobi.elrora.common.webview;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewTimersTest.TimerShadow.class)
public class WebViewTimersTest {
    @Implements(WebView.class)
    public static class TimerShadow extends ShadowWebView {
        /**
         * The count is static because the test needs one total across whatever WebView resume
         * uses. It is never reset, so the test compares against the value it read before its own
         * calls.
         */
        static int resumed;

        @Implementation
        protected void resumeTimers() {
            resumed++;
        }
    }

    @Test
    public void resumeResumesTheWebViewTimers() {
        int before = TimerShadow.resumed;
        WebViewTimers.resume(RuntimeEnvironment.getApplication());
        WebViewTimers.resume(RuntimeEnvironment.getApplication());
        // Two calls must give two resumes, so the timers are resumed again on every call rather
        // than only once.
        assertEquals(before + 2, TimerShadow.resumed);
    }
}
