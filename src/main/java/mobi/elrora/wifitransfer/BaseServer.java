/*
 * Listens on one port at the Wi-Fi address. An accept loop on its own thread hands each socket to
 * serve, which reads one Request on a new thread, answers it and closes the socket. start and stop
 * are synchronized around serverSocket; closing that socket in stop makes accept throw, which ends
 * the loop. This handleRequest records the client's address and reports it to the static
 * HostListener shared by every instance.
 */
package mobi.elrora.wifitransfer;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A small HTTP server on a plain ServerSocket, bound to the device's Wi-Fi address. Each
 * connection carries one request, answered by {@link #handleRequest(Request)} on its own thread.
 */
public class BaseServer {
    /**
     * Static, so one listener serves every server in the process; handleRequest copies it into a
     * local so that a concurrent change can't null it between the check and the call.
     */
    private static HostListener hostListener;

    private final int port;

    private final Context context;

    private ServerSocket serverSocket;

    /**
     * volatile because request threads write it while other threads read it through
     * getClientAddress.
     */
    private volatile String clientAddress;

    public BaseServer(int port, Context context) {
        this.port = port;
        this.context = context;
    }

    public static void setHostListener(HostListener listener) {
        hostListener = listener;
    }

    /** Starts listening; a server that already listens stays as it is. */
    public synchronized void start() throws IOException {
        if (serverSocket != null) {
            return;
        }
        InetAddress address = InetAddress.getByName(NetworkUtils.getWifiAddress(context));
        // An any-local result is treated as having no Wi-Fi connection, and no socket is opened.
        if (address.isAnyLocalAddress()) {
            throw new IOException("no Wi-Fi address");
        }
        // Allows a backlog of 50 pending connections; binding to the Wi-Fi address keeps other
        // interfaces from reaching the server.
        final ServerSocket socket = new ServerSocket(port, 50, address);
        serverSocket = socket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop holds the local socket, not the field, so a later start after stop runs
                // its own loop. An accept failure on an open socket is ignored and accept is tried
                // again.
                while (!socket.isClosed()) {
                    try {
                        serve(socket.accept());
                    } catch (IOException ignored) {
                    }
                }
            }
        }).start();
    }

    public synchronized void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
            serverSocket = null;
        }
    }

    /** Remembers the client and tells the host listener of it. */
    public Response handleRequest(Request request) {
        clientAddress = request.getClientAddress();
        HostListener listener = hostListener;
        if (listener != null) {
            listener.onHostConnected(clientAddress);
        }
        return new Response("ok");
    }

    /** The address of the last client. */
    String getClientAddress() {
        return clientAddress;
    }

    private void serve(final Socket socket) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = Request.read(socket);
                    // A request that can't be read, or a null answer from handleRequest, is
                    // answered with "error".
                    Response response = request == null ? null : handleRequest(request);
                    if (response == null) {
                        response = new Response("error");
                    }
                    response.send(socket.getOutputStream());
                } catch (IOException ignored) {
                } finally {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }).start();
    }
}
