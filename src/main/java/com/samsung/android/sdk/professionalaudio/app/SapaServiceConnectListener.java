package com.samsung.android.sdk.professionalaudio.app;

/**
 * Told by SapaAppService when its connection to the audio connection service is set or closed.
 */
public interface SapaServiceConnectListener {
	void onServiceConnected();

	void onServiceDisconnected();
}
