/*
 * Reacts to SAPA app state changes for GeneratorService, acting only on deactivation; every other
 * callback does nothing. When an app is deactivated, each caller entry whose package name matches
 * it has its ProcessorWrapper, found in mProcessorMap under the same key, passed to deleteClient.
 * The service then stops itself once no callers remain.
 */
package com.samsung.android.jam.gen;

import android.util.Log;

import com.samsung.android.sdk.professionalaudio.app.SapaApp;
import com.samsung.android.sdk.professionalaudio.app.SapaAppStateListener;

import java.util.Iterator;
import java.util.Map;

class AppStateListener
        implements SapaAppStateListener {

    final GeneratorService service;

    AppStateListener(GeneratorService service) {
        this.service = service;
    }

    @Override
    public void onAppActivated(SapaApp app) {
    }

    @Override
    public void onAppChanged(SapaApp app) {
    }

    @Override
    public void onAppDeactivated(SapaApp app) {
        Log.d(GeneratorService.TAG, "onAppDeactivated: " + app.getInstanceId() + " was deactivated.");
        if (!this.service.mCallerPackageNameList.isEmpty()) {
            Iterator iterator = this.service.mCallerPackageNameList.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Matching is by package name, so every caller entry from that package is handled,
                // not just the first.
                if (app.getPackageName().contentEquals((CharSequence) entry.getValue())) {
                    Log.d(GeneratorService.TAG, "Caller is closed.");
                    String key = (String) entry.getKey();
                    GeneratorService.ProcessorWrapper wrapper = (GeneratorService.ProcessorWrapper) this.service.mProcessorMap.get(key);
                    if (wrapper != null) {
                        this.service.deleteClient(wrapper.app);
                    }
                }
            }
        }

        // This check runs whether or not the loop ran, so a service that had no callers at all
        // also stops here.
        if (this.service.mCallerPackageNameList.isEmpty()) {
            this.service.stopSelf();
        }

    }

    @Override
    public void onAppInstalled(SapaApp app) {
    }

    @Override
    public void onAppUninstalled(SapaApp app) {
    }

    @Override
    public void onTransportMasterChanged(SapaApp app) {
    }
}
