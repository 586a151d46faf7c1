package com.samsung.android.sdk.professionalaudio.app;

/**
 * Told by SapaAppService about apps of the audio connection service; called on a binder thread.
 */
public interface SapaAppStateListener {
	void onAppActivated(SapaApp app);

	void onAppChanged(SapaApp app);

	void onAppDeactivated(SapaApp app);

	void onAppInstalled(SapaApp app);

	void onAppUninstalled(SapaApp app);

	void onTransportMasterChanged(SapaApp app);
}
