/*
 * Writes an HTTP reply: a status line, a content type and a "Connection: close" header, then the
 * body copied from a stream that is closed afterwards. The reply has no Content-Length, so the
 * client learns where the body ends when the connection closes.
 */
package mobi.elrora.wifitransfer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * An HTTP reply: a text, or a stream that is sent until its end and then closed.
 */
public class Response {
    private final Status status;

    private final String mimeType;

    private final InputStream data;

    public Response(String text) {
        // Text is sent as UTF-8 with status OK.
        this(Status.OK, "text/plain; charset=utf-8", new ByteArrayInputStream(text.getBytes(Charset.forName("UTF-8"))));
    }

    public Response(Status status, String mimeType, InputStream data) {
        this.status = status;
        this.mimeType = mimeType;
        this.data = data;
    }

    void send(OutputStream out) throws IOException {
        try {
            String header = "HTTP/1.1 " + status.getCode() + " " + status.getDescription() + "\r\n"
                    + "Content-Type: " + mimeType + "\r\nConnection: close\r\n\r\n";
            out.write(header.getBytes(Charset.forName("ISO-8859-1")));
            byte[] buffer = new byte[8192];
            int count;
            while ((count = data.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
        } finally {
            // The data stream is closed even when writing fails; the output stream is left open
            // for the caller.
            data.close();
        }
    }
}
