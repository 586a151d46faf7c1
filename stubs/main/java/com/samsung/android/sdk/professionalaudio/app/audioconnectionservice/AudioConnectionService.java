// Stand-in for the host app's audio connection service (a separate app on the device), the
// component that SapaAppService.connect() binds. It keeps the active apps' infos (copied through a
// Parcel, as across processes), tells the registered listeners when an app is activated, changed
// or deactivated, and runAction delivers onActionCalled to the target app's listener. Calls run on
// the caller's thread.
package com.samsung.android.sdk.professionalaudio.app.audioconnectionservice;

import android.content.Intent;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.android.sdk.professionalaudio.app.AudioAppConnectionService;
import com.samsung.android.sdk.professionalaudio.app.RemoteListener;
import com.samsung.android.sdk.professionalaudio.app.SapaAppInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AudioConnectionService extends AudioAppConnectionService.Stub {
	private final Map<String, RemoteListener> mListeners = new LinkedHashMap<String, RemoteListener>();
	private final Map<String, SapaAppInfo> mActiveApps = new LinkedHashMap<String, SapaAppInfo>();
	private String mTransportMaster;
	private int mInstanceCount = 0;

	private static SapaAppInfo copy(SapaAppInfo info) {
		if (info == null)
			return null;
		Parcel parcel = Parcel.obtain();
		try {
			info.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			return SapaAppInfo.CREATOR.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}

	private static final int ACTIVATED = 0, CHANGED = 1, DEACTIVATED = 2;

	private void tell(int event, String packageName, String instanceId) throws RemoteException {
		List<RemoteListener> listeners;
		synchronized (this) {
			listeners = new ArrayList<RemoteListener>(mListeners.values());
		}
		for (RemoteListener listener : listeners) {
			if (event == ACTIVATED)
				listener.onAppActivated(packageName, instanceId);
			else if (event == CHANGED)
				listener.onAppChanged(packageName, instanceId);
			else
				listener.onAppDeactivated(packageName, instanceId);
		}
	}

	@Override
	public synchronized void addRemoteListener(String packageName, RemoteListener listener) {
		mListeners.put(packageName, listener);
	}

	@Override
	public synchronized void removeRemoteListener(String packageName) {
		mListeners.remove(packageName);
	}

	@Override
	public synchronized String activateApp(SapaAppInfo info) {
		return info.getPackageName() + "." + (++mInstanceCount);
	}

	@Override
	public void addActiveApp(SapaAppInfo info) throws RemoteException {
		synchronized (this) {
			mActiveApps.put(info.getApp().getInstanceId(), copy(info));
		}
		tell(ACTIVATED, info.getPackageName(), info.getApp().getInstanceId());
	}

	@Override
	public synchronized SapaAppInfo getActiveAppInfo(String instanceId) {
		return copy(mActiveApps.get(instanceId));
	}

	@Override
	public void runAction(String packageName, String instanceId, String actionName)
			throws RemoteException {
		RemoteListener listener;
		synchronized (this) {
			listener = mListeners.get(packageName);
		}
		if (listener != null)
			listener.onActionCalled(packageName, instanceId, actionName);
	}

	@Override
	public void changeAppInfo(String instanceId, SapaAppInfo info) throws RemoteException {
		synchronized (this) {
			mActiveApps.put(instanceId, copy(info));
		}
		tell(CHANGED, info.getPackageName(), instanceId);
	}

	@Override
	public boolean deactivateApp(String instanceId) throws RemoteException {
		SapaAppInfo info;
		synchronized (this) {
			info = mActiveApps.remove(instanceId);
		}
		if (info == null)
			return false;
		tell(DEACTIVATED, info.getPackageName(), instanceId);
		return true;
	}

	@Override
	public synchronized void declareBeingTransportMaster(String packageName) {
		mTransportMaster = packageName;
	}

	@Override
	public synchronized List<SapaAppInfo> getAllActiveApp() {
		List<SapaAppInfo> infos = new ArrayList<SapaAppInfo>();
		for (SapaAppInfo info : mActiveApps.values())
			infos.add(copy(info));
		return infos;
	}

	@Override
	public List<SapaAppInfo> getAllInstalledApp() {
		return new ArrayList<SapaAppInfo>();
	}

	@Override
	public SapaAppInfo getInstalledAppInfo(String configName) {
		return null;
	}

	@Override
	public Intent getLaunchIntent(String instanceId) {
		return new Intent();
	}

	@Override
	public synchronized String getTransportMaster() {
		return mTransportMaster;
	}

	@Override
	public void removeFromActiveApps(String instanceId) throws RemoteException {
		deactivateApp(instanceId);
	}
}
