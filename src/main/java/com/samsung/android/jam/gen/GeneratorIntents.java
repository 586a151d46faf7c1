/*
 * Builds the broadcast intents the generator sends, and converts a string map to and from a single
 * "key=value,key=value" string.
 */
package com.samsung.android.jam.gen;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class GeneratorIntents
{
  public static Intent createStatusIntent(String deviceId, String status)
  {
    Intent intent = new Intent("com.samsung.android.jam.gen.BROADCAST_ACTION");
    intent.putExtra("com.samsung.android.jam.gen.DEVICE_ID", deviceId);
    intent.putExtra("com.samsung.android.jam.gen.STATUS", status);
    return intent;
  }

  public static String encodeExtras(Map<String, String> extras)
  {
    // Pairs follow the map's key order and the trailing comma is cut afterwards, so {a=1, b=2}
    // becomes "a=1,b=2"; a null or empty map gives "".
    String extrasString = "";
    if (extras != null)
      for (String key : extras.keySet())
        extrasString = extrasString.concat(key + "=" + extras.get(key) + ",");
    if (extrasString.length() > 0)
      extrasString = extrasString.substring(0, extrasString.length() - ",".length());
    return extrasString;
  }

  public static Map<String, String> decodeExtras(String extraString)
  {
    Map<String, String> extra = new HashMap();
    if ((extraString != null) && (extraString.length() > 0))
    {
      String[] extras = extraString.split(",");
      // Keys and values must not contain ',' or '='. The -1 limit keeps an empty value, so "a="
      // decodes to a mapped to "".
      for (String item : extras)
        extra.put(item.split("=")[0], item.split("=", -1)[1]);
    }
    return extra;
  }

  public static Intent createInstanceDeadIntent(String deviceId)
  {
    Intent intent = new Intent("com.samsung.android.jam.gen.INSTANCE_DEAD");
    intent.putExtra("com.samsung.android.jam.gen.DEVICE_ID", deviceId);
    return intent;
  }
}
