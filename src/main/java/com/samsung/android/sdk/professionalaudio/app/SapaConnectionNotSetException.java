package com.samsung.android.sdk.professionalaudio.app;

/**
 * Thrown by SapaAppService when it is not connected to the audio connection service, or when a
 * remote call to it fails.
 */
public class SapaConnectionNotSetException extends Exception {
	public SapaConnectionNotSetException() {
		super("Not connected to the audio connection service");
	}
}
