// Stand-in for the device's audio engine SDK (not available off the device): the exception its
// initialisation throws on a device or SDK version without the audio engine.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
	public SsdkUnsupportedException(String message) {
		super(message);
	}
}
