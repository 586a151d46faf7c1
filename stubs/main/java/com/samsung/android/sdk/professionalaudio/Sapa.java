// Stand-in for the device's audio engine SDK (not available off the device): its entry point.
// This stand-in supports every device.
package com.samsung.android.sdk.professionalaudio;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Sapa {
	public void initialize(Context context) throws SsdkUnsupportedException {
	}
}
