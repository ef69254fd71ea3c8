/*
 * Process-wide holder for the single FileServer, which is created on the first start while Wi-Fi
 * is connected and reused on later starts; port and storage directory are static settings read
 * when the server is built.
 */
package mobi.elrora.wifitransfer;

import android.content.Context;
import android.os.Environment;

import java.io.IOException;

public class ServerManager
{
  private static ServerManager instance = null;

  public static int port;

  public static String storageDir = Environment.getExternalStorageDirectory() + "";

  private FileServer server = null;

  private ServerListener listener = null;

  private Context context = null;

  private ServerManager(Context context)
  {
    this.context = context;
  }

  public FileServer getServer()
  {
    return this.server;
  }

  public static ServerManager getInstance(Context context)
  {
    // The context from the first call is kept, and later contexts are ignored until stop resets
    // instance.
    if (instance == null)
    {
      instance = new ServerManager(context);
    }
    return instance;
  }

  public static void setPort(int newPort)
  {
    port = newPort;
  }

  public static void setStorageDir(String dir)
  {
    storageDir = dir;
  }

  public void setListener(ServerListener listener)
  {
    this.listener = listener;
  }

  public void start()
  {
    if (NetworkUtils.isWifiConnected(this.context))
    {
      if (this.server == null) {
        this.server = new FileServer(port, this.context, this.listener);
      }
      try
      {
        this.server.start();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public void stop()
  {
    if (this.server != null) {
      this.server.stop();
      this.server = null;
      // Clearing instance makes the next getInstance build a fresh manager with the caller's
      // context.
      instance = null;
    }
  }
}
