package com.samsung.android.sdk.professionalaudio.app;

import android.content.Intent;
import com.samsung.android.sdk.professionalaudio.app.RemoteListener;
import com.samsung.android.sdk.professionalaudio.app.SapaAppInfo;

/**
 * The host's audio connection service: it keeps the active apps' infos, relays their state
 * changes to the registered listeners and runs actions on the target app.
 */
interface AudioAppConnectionService {
    void addRemoteListener(String packageName, RemoteListener listener);
    void removeRemoteListener(String packageName);
    String activateApp(in SapaAppInfo info);
    void addActiveApp(in SapaAppInfo info);
    SapaAppInfo getActiveAppInfo(String instanceId);
    void runAction(String packageName, String instanceId, String actionName);
    void changeAppInfo(String instanceId, in SapaAppInfo info);
    boolean deactivateApp(String instanceId);
    void declareBeingTransportMaster(String packageName);
    List<SapaAppInfo> getAllActiveApp();
    List<SapaAppInfo> getAllInstalledApp();
    SapaAppInfo getInstalledAppInfo(String configName);
    Intent getLaunchIntent(String instanceId);
    String getTransportMaster();
    void removeFromActiveApps(String instanceId);
}
