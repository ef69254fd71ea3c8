/*
 * Builds an ad impression URL that carries app, device and network details along with the ad unit,
 * group and hash, and sends GET requests on a background thread. formatImpressionUrl reads each
 * device value inside its own try block, so a failing system service leaves that value at its
 * default. sendRecommendImpression starts a named thread that runs ImpressionRunnable. visitUrl
 * makes one GET request with a browser-style user agent.
 */
package com.evletra.ads.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.apache.http.client.methods.HttpGet;

public class DataCollector
{
   public static String formatImpressionUrl(
         Context context ,
         int adunitid ,
         int adgroupid ,
         String hash )
   {
      StringBuilder url = new StringBuilder();
      // The system property stat.impression.url overrides the base URL.
      url.append(System.getProperty("stat.impression.url", "https://s.adserver.example/fs.php")).append("?");

      // Adding to an empty string turns a null ID into the text "null".
      String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);   
      String macAddr = "";
      try
      {
         // Any exception, such as a null service or null connection info, leaves macAddr empty.
         macAddr = "" + ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
      }
      catch (Exception e)
      {}
      String simopt = "";
      try
      {
         TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
         simopt = tm != null ? tm.getSimOperator() : "";
      }
      catch (Exception e)
      {}
      int ntype = 0;
      try
      {
         ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
         NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
         NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
         // If mobile is connected or connecting, the value is 0. Otherwise wifi connected or
         // connecting gives 1, and anything else gives 0. For example, mobile DISCONNECTED with
         // wifi CONNECTED gives 1. A null wifi NetworkInfo throws, which leaves 0.
         ntype = mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING ? 0 : wifi == NetworkInfo.State.CONNECTED ||
            wifi == NetworkInfo.State.CONNECTING ? 1 : 0;
      }
      catch (Exception e)
      {}
      // Only mac is URI-encoded. The other values are appended as they are.
      url.append("pname=").append(context.getPackageName()).append("&lang=").append(Locale.getDefault());
      url.append("&aid=").append(androidId);
      url.append("&mac=").append(Uri.encode(macAddr));
      url.append("&sim=").append(simopt);
      url.append("&api=").append(getSDKVersionNumber());
      url.append("&ntype=").append(ntype);
      url.append("&type=").append(2);
      url.append("&g[]=").append(adgroupid);
      url.append("&u[]=").append(adunitid);
      url.append("&h[]=").append(hash);

      return url.toString();
   }

   public static void sendRecommendImpression(String url)
   {
      Thread t = new Thread(new ImpressionRunnable(url));
      t.setName("recomm_impr");
      t.start();
   }

   static void visitUrl(String url)
   {
      AndroidHttpClient httpClient = AndroidHttpClient.newInstance(getUserAgent());
      HttpGet httpGet = new HttpGet(url);
      try
      {
         // The response is discarded. Any failure is printed and swallowed.
         httpClient.execute(httpGet).getStatusLine().getStatusCode();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         // The finally block closes the client whether or not the request throws.
         if (httpClient != null)
            httpClient.close();
      }
   }

   private static int getSDKVersionNumber() {
      int sdkVersion = 0;
      try {
         // Build.VERSION.SDK is a string, and a non-numeric value leaves 0.
         sdkVersion = Integer.valueOf(Build.VERSION.SDK).intValue();
      } catch (NumberFormatException e) {
      }
      return sdkVersion;
   }

   private static String getUserAgent(){
      // The user agent is built from the OS release, the default locale, the device model and the
      // SDK string.
      return "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Locale.getDefault().toString() + "; " + Build.MODEL + " Build/" + Build.VERSION.SDK + ") AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
   }
}
