/*
 * Forwards the audio app service's state events to a MusicStudioConfig. Activation and change
 * events both re-read the configuration through applyConfiguration, while deactivation, install,
 * uninstall and transport-master events are ignored.
 */
package com.samsung.android.jamutilities.tools;

import com.samsung.android.sdk.professionalaudio.app.SapaApp;
import com.samsung.android.sdk.professionalaudio.app.SapaAppStateListener;

class AppStateForwarder implements SapaAppStateListener
{
	final MusicStudioConfig config;
	AppStateForwarder(MusicStudioConfig callback) {this.config = callback;}

	@Override
	public void onAppActivated(SapaApp app) 
	{
		this.config.applyConfiguration(app);
	}

	@Override
	public void onAppChanged(SapaApp app) 
	{
		this.config.applyConfiguration(app);
	}

	@Override
	public void onAppDeactivated(SapaApp app) {}

	@Override
	public void onAppInstalled(SapaApp app) {}

	@Override
	public void onAppUninstalled(SapaApp app) {}

	@Override
	public void onTransportMasterChanged(SapaApp app) {}

}
