/*
 * Parses one HTTP request from a socket into a path, a parameter map and the client's address. It
 * reads the request line, then the headers up to the blank line, then exactly the body length the
 * headers announce. Parameters from the query and from a form-encoded body share one map. The body
 * is parsed second, so its value replaces the query's for the same key.
 */
package mobi.elrora.wifitransfer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An HTTP request read from a client socket: its path, its parameters (from the query and from a
 * form-encoded body) and the address of the client.
 */
public class Request {
    private final String path;

    private final Map<String, String> parameters;

    private final String clientAddress;

    Request(String path, Map<String, String> parameters, String clientAddress) {
        this.path = path;
        this.parameters = parameters;
        this.clientAddress = clientAddress;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public String getClientAddress() {
        return clientAddress;
    }

    /** Reads one request from the socket; null when it holds no request line. */
    static Request read(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        String[] requestLine = readLine(in).split(" ");
        // A line with no space, such as the empty string read at end of stream, splits into one
        // token and gives no request.
        if (requestLine.length < 2) {
            return null;
        }
        int length = 0;
        String line;
        // readLine also returns an empty string at end of stream, so the loop stops there as well.
        while (!(line = readLine(in)).isEmpty()) {
            if (line.toLowerCase(Locale.US).startsWith("content-length:")) {
                // 15 is the length of "content-length:". The match ignores case under a fixed
                // locale, so the host's locale cannot change it.
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        int read = 0;
        int count;
        // Stops early if the stream ends, and read then holds the number of bytes that really
        // arrived.
        while (read < length && (count = in.read(body, read, length - read)) != -1) {
            read += count;
        }
        Map<String, String> parameters = new HashMap<String, String>();
        String target = requestLine[1];
        int query = target.indexOf('?');
        if (query >= 0) {
            // For example, "/confirm?a=1&b=2" gives a=1, b=2 and the path "/confirm".
            parseForm(target.substring(query + 1), parameters);
            target = target.substring(0, query);
        }
        parseForm(new String(body, 0, read, "UTF-8"), parameters);
        return new Request(target, parameters, socket.getInetAddress().getHostAddress());
    }

    private static void parseForm(String form, Map<String, String> parameters) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            parameters.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        // Reading one byte at a time leaves the body's bytes on the stream for the body loop.
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }
}
