/*
 * Fetches remote data with one shared OkHttp client held by an eagerly created singleton. getData
 * builds a signed GET URL and enqueues it. It then reports back through GetDataListener on
 * OkHttp's worker thread, passing the parsed data or null. The family.url system property
 * overrides the endpoint. getCommonBuilder produces the same sign_client parameter as a form
 * field.
 */
package mobi.rennovik.moduletlfamily.common;

import android.support.annotation.NonNull;
import android.util.Log;

import java.io.IOException;

import mobi.rennovik.moduletlfamily.utils.FamilyUtil;
import mobi.rennovik.moduletlfamily.utils.JSONUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FamilyHttpRequest {


    public static final String GET_FAMILY_URL = "https://www.family-api.example/api/appwall/";
    private OkHttpClient mOkHttpClient;
    private static FamilyHttpRequest ourInstance = new FamilyHttpRequest();

    public static FamilyHttpRequest getInstance() {
        return ourInstance;
    }

    private FamilyHttpRequest() {
        mOkHttpClient = new OkHttpClient();
    }

    public void getData(final GetDataListener listener) {

        // the signature is the MD5 of the salt followed by the current date string
        String url = System.getProperty("family.url", GET_FAMILY_URL) + "?sign_client="
                + FamilyUtil.stringToMD5("<sign-salt>" + FamilyUtil.getFormatedDateString(8.0f));

        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        try {
            // enqueue runs the call asynchronously, so getData returns at once and the result
            // arrives later on another thread.
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure goes through requestSuccess with null, the same callback
                    // as a good result, so the listener has to treat null as failure.
                    listener.requestSuccess(null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.body() != null) {
                        try {


                            // body().string() reads the whole body into memory, and the body can
                            // be read only once.
                            TlFamilyResponse familyResponse =
                                    JSONUtils.fromJson(response.body().string(), TlFamilyResponse.class);

                            // A body that doesn't parse is handed on as null, like a failed call.
                            listener.requestSuccess(familyResponse.getData());

                        } catch (Exception e) {
                            // Also catches a null familyResponse, since getData() on it throws, so
                            // the listener still gets a callback.
                            listener.requestSuccess(null);
                        }
                    }
                }

            });
        } catch (Exception e) {
            Log.e("family", "exception" + e);
        }

    }

   @NonNull
   private FormBody.Builder getCommonBuilder() {
      // Builds the same sign_client value that getData puts in the query string, for requests that
      // send form fields instead.
      FormBody.Builder builder = new FormBody.Builder();
      builder.add("sign_client", FamilyUtil
            .stringToMD5("<sign-salt>" + FamilyUtil.getFormatedDateString(8.0f)));
      return builder;
   }


}
