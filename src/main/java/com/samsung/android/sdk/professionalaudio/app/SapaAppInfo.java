package com.samsung.android.sdk.professionalaudio.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.samsung.android.sdk.professionalaudio.SapaPort;
import com.samsung.android.sdk.professionalaudio.SapaProcessor;

/**
 * What the audio connection service knows of one app instance: its identity, name, ports, actions
 * and configuration. It travels in the host's intents and across the connection service's binder.
 */
public final class SapaAppInfo implements Parcelable {
	// Extras of the intent with which the host app starts an instance's service.
	private static final String KEY_APP_INFO = "com.samsung.android.sdk.professionalaudio.key.appinfo";
	private static final String KEY_STATE = "com.samsung.android.sdk.professionalaudio.key.state";
	private static final String KEY_APP = "com.samsung.android.sdk.professionalaudio.key.app";

	private final SapaApp mApp;
	private final String mName;
	private String mCallerPackageName;
	private Bundle mConfiguration;
	// Keys are kept contiguous from 0, as the callers index them.
	private SparseArray<SapaPort> mPorts = new SparseArray<SapaPort>();
	private SparseArray<SapaActionInfo> mActions = new SparseArray<SapaActionInfo>();

	public SapaAppInfo(SapaApp app, String name) {
		mApp = app;
		mName = name;
	}

	/**
	 * The app info an intent carries, or null for a null intent or one without app info.
	 */
	public static SapaAppInfo getAppInfo(Intent intent) {
		if (intent == null)
			return null;
		return (SapaAppInfo) intent.getParcelableExtra(KEY_APP_INFO);
	}

	/**
	 * 1 for an activation, 2 for a deactivation, 0 when the intent says neither.
	 */
	public static int getState(Intent intent) {
		if (intent == null)
			return 0;
		return intent.getIntExtra(KEY_STATE, 0);
	}

	/**
	 * The app an intent names, also when it carries no full app info; null if it names none.
	 */
	public static SapaApp getApp(Intent intent) {
		if (intent == null)
			return null;
		SapaApp app = (SapaApp) intent.getParcelableExtra(KEY_APP);
		if (app == null) {
			SapaAppInfo info = getAppInfo(intent);
			if (info != null)
				app = info.getApp();
		}
		return app;
	}

	public SapaApp getApp() {
		return mApp;
	}

	public String getPackageName() {
		return mApp != null ? mApp.getPackageName() : null;
	}

	public String getName() {
		return mName;
	}

	public void putCallerPackageName(String callerPackageName) {
		mCallerPackageName = callerPackageName;
	}

	public Bundle getConfiguration() {
		return mConfiguration;
	}

	public void setConfiguration(Bundle configuration) {
		mConfiguration = configuration;
	}

	public void setActions(SparseArray actions) {
		mActions = actions;
	}

	public SparseArray<SapaActionInfo> getActions() {
		return mActions;
	}

	public SapaActionInfo getActionInfo(String actionName) {
		for (int i = 0; i < mActions.size(); i++) {
			SapaActionInfo action = mActions.valueAt(i);
			if (action != null && action.getActionName().equals(actionName))
				return action;
		}
		return null;
	}

	public void setPortFromSapaProcessor(SapaProcessor processor) {
		mPorts = new SparseArray<SapaPort>();
		for (SapaPort port : processor.getPorts())
			mPorts.put(mPorts.size(), port);
	}

	public SparseArray<SapaPort> getPorts() {
		return mPorts;
	}

	public void removePort(SapaPort port) {
		SparseArray<SapaPort> ports = new SparseArray<SapaPort>();
		for (int i = 0; i < mPorts.size(); i++) {
			if (mPorts.valueAt(i) != port)
				ports.put(ports.size(), mPorts.valueAt(i));
		}
		mPorts = ports;
	}

	@Override
	public String toString() {
		return "SapaAppInfo[" + mApp + ", " + mName + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mApp, flags);
		dest.writeString(mName);
		dest.writeString(mCallerPackageName);
		dest.writeBundle(mConfiguration);
		dest.writeInt(mPorts.size());
		for (int i = 0; i < mPorts.size(); i++)
			mPorts.valueAt(i).writeToParcel(dest, flags);
		dest.writeInt(mActions.size());
		for (int i = 0; i < mActions.size(); i++) {
			dest.writeInt(mActions.keyAt(i));
			mActions.valueAt(i).writeToParcel(dest, flags);
		}
	}

	public static final Creator<SapaAppInfo> CREATOR = new Creator<SapaAppInfo>() {
		@Override
		public SapaAppInfo createFromParcel(Parcel source) {
			ClassLoader loader = SapaAppInfo.class.getClassLoader();
			SapaAppInfo info = new SapaAppInfo((SapaApp) source.readParcelable(loader),
					source.readString());
			info.mCallerPackageName = source.readString();
			info.mConfiguration = source.readBundle(loader);
			for (int i = source.readInt(); i > 0; i--)
				info.mPorts.put(info.mPorts.size(), SapaPort.CREATOR.createFromParcel(source));
			for (int i = source.readInt(); i > 0; i--) {
				int key = source.readInt();
				info.mActions.put(key, SapaActionInfo.CREATOR.createFromParcel(source));
			}
			return info;
		}

		@Override
		public SapaAppInfo[] newArray(int size) {
			return new SapaAppInfo[size];
		}
	};
}
