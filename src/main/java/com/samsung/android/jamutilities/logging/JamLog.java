package com.samsung.android.jamutilities.logging;

import android.util.Log;

// Verbose, debug and info output is disabled; only errors are logged.
public class JamLog
{
  public static void logVerbose(String tag, String message) {
  }

  /**
   * Logs at error level together with the exception's stack trace.
   */
  public static void logException(String tag, String message, Exception e) {
    Log.e(tag, message, e);
  }

  public static void logDebug(String tag, String message) {
  }

  public static void logInfo(String tag, String message) {
  }

  public static void logError(String tag, String message) {
    Log.e(tag, message);
  }
}
