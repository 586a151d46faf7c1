package com.samsung.android.sdk.professionalaudio.app;

/**
 * Callback of one app, registered with the audio connection service by SapaAppService.
 */
interface RemoteListener {
    void onActionCalled(String packageName, String instanceId, String actionName);
    void onAppActivated(String packageName, String instanceId);
    void onAppChanged(String packageName, String instanceId);
    void onAppDeactivated(String packageName, String instanceId);
    void onAppInstalled(String packageName);
    void onAppUninstalled(String packageName);
    void onTransportMasterChanged(String instanceId);
}
