/*
 * Sends one form-encoded POST to a fixed URL and reduces the outcome to a string: the UTF-8
 * response body on status 200, otherwise the literal error. The client comes from
 * HttpClientWrapper with a browser-style user agent and is closed after every call.
 */
package mobi.elrora.wifitransfer;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpPoster {

    private String url;

    private Context context;

    public HttpPoster(Context context, String url) {
        this.url = url;
        this.context = context;
    }

    public String post(List<NameValuePair> params) {
        String errMsg = "error";

        HttpClientWrapper client = HttpClientWrapper.getInstance(userAgent());
        HttpPost httppost = new HttpPost(this.url);
        // A two-second read timeout on the client params; a silent peer makes the call end in the
        // IOException branch.
        HttpConnectionParams.setSoTimeout(client.getParams(), 2000);

        String json = "error";
        try {
            // With null params the POST goes out with no body.
            if (params != null) {
                UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(params, "utf-8");
                httppost.setEntity(entityRequest);
            }
            HttpResponse response = client.execute(httppost);
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == HttpStatus.SC_OK) {
                json = EntityUtils.toString(response.getEntity(), "utf-8");
            }
            // Reached for any status; a non-200 reply still returns error because json keeps its
            // initial value.
            return json;
        } catch (UnsupportedEncodingException e) {
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } finally {
            if (client != null) {
                client.close();
            }
        }
        // Only reached after one of the exceptions above, all of which are swallowed.
        return errMsg;
    }


    public static String userAgent() {
        return "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE
                + "; " + Locale.getDefault().toString() + "; " + Build.MODEL
                + " Build/" + Build.VERSION.SDK + ") AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
    }
}
