/*
 * Each getInstance builds a new DefaultHttpClient with the given user agent set in its params. A
 * caller runs execute and then close, which shuts down the client's connection manager, so each
 * instance serves a single round of requests.
 */
package mobi.elrora.wifitransfer;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * An HTTP client with the given user agent, closed after its request.
 */
public class HttpClientWrapper {
    private final DefaultHttpClient client = new DefaultHttpClient();

    private HttpClientWrapper(String userAgent) {
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
    }

    public static HttpClientWrapper getInstance(String userAgent) {
        return new HttpClientWrapper(userAgent);
    }

    public HttpParams getParams() {
        return client.getParams();
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    /**
     * Shutting down the connection manager releases its pooled connections.
     */
    public void close() {
        client.getConnectionManager().shutdown();
    }
}
