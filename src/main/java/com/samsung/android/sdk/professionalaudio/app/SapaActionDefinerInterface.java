package com.samsung.android.sdk.professionalaudio.app;

/**
 * Gives the code that runs when the host app calls an action of this app's instance.
 */
public interface SapaActionDefinerInterface {
	Runnable getActionDefinition(SapaApp app, String actionId);
}
