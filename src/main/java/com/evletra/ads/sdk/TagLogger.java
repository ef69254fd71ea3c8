/*
 * Logs messages under a fixed tag and priority level. isLoggable reports whether that tag is
 * enabled at that level, and print does not check this itself.
 */
package com.evletra.ads.sdk;

import android.util.Log;

class TagLogger
{
   private final String tag;
   private final int level;

   TagLogger(String tag, int level)
   {
      this.tag = tag;
      this.level = level;
   }

   final boolean isLoggable()
   {
      return Log.isLoggable(this.tag, this.level);
   }

   final void print(String msg)
   {
      Log.println(this.level, this.tag, msg);
   }
}
