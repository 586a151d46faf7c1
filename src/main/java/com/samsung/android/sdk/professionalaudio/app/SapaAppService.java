/*
 * Binds this app to a remote audio connection service and turns its calls and callbacks into plain
 * Java calls and events. connect() binds by explicit component name. When the service connects,
 * mConnection stores the proxy, registers mRemoteListener under the caller's package name, sets
 * mIsConnected and tells the connection listeners. Each public query first checks that a
 * connection exists, then calls the proxy and turns a RemoteException into
 * SapaConnectionNotSetException. Incoming remote events go out to the state listeners, or run as
 * action Runnables. A static counter allows one binding per process, and disconnect() releases it.
 */
package com.samsung.android.sdk.professionalaudio.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SapaAppService {
	// Number of bindings to the audio connection service held by this process.
	private static int counter = 0;
	/**
	 * Package and class of the service component that connect() targets through an explicit
	 * Intent, so the bind never depends on intent resolution.
	 */
	private static final String AUDIO_APP_CONNECTION_SERVICE_PACKAGE_NAME = "com.samsung.android.sdk.professionalaudio.app.audioconnectionservice";
	private static final String AUDIO_APP_CONNECTION_SERVICE_FULL_NAME = "com.samsung.android.sdk.professionalaudio.app.audioconnectionservice.AudioConnectionService";

	/**
	 * Remote proxy. It is null until onServiceConnected runs and again after either disconnect
	 * path. It is package-private so the anonymous connection and listener objects can reach it.
	 */
	AudioAppConnectionService mAudioAppConnectionService;

	/**
	 * This same instance must go to both bindService in connect() and unbindService in
	 * disconnect(), because Android matches an unbind to its bind by the ServiceConnection object.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className,
				IBinder boundService) {

			Log.d(TAG, "onServiceConnected" + getPackageName());
			mAudioAppConnectionService = AudioAppConnectionService.Stub
					.asInterface(boundService);

			// The remote listener is registered only when the state changes from not connected.
			// The key is the caller's package name, which is also what removeRemoteListener later
			// passes to take it off.
			if (!mIsConnected) {
				try {
					mAudioAppConnectionService.addRemoteListener(
							getPackageName(), mRemoteListener);
					Log.d(TAG,
							"mAudioAppConnectionService.addRemoteStateListener "
									+ getPackageName());
				} catch (RemoteException e) {
					Log.e(TAG, "Adding remote state listener was not possible");
				}
			}
			// The flag must be set before notifyConnectionSet, because that method returns at once
			// while mIsConnected is false.
			mIsConnected = true;
			notifyConnectionSet();
		};

		// The system calls this when the bound service goes away without an unbind. The proxy and
		// flag are cleared after the removal attempt, and a failure here is only logged at debug
		// level.
		public void onServiceDisconnected(ComponentName className) {
			Log.d(TAG, "onServiceDisconnected " + getPackageName());
			try {
				mAudioAppConnectionService.removeRemoteListener(getPackageName());
			} catch (RemoteException e) {
				Log.d(TAG,
						"mAudioAppConnectionService.removeRemoteListener "
								+ getPackageName());
			}
			mAudioAppConnectionService = null;
			// The flag is cleared first because notifyConnectionClosed does nothing while
			// mIsConnected is still true.
			mIsConnected = false;
			notifyConnectionClosed();
		}
	};

	/**
	 * Binder object the remote service calls back into. These calls arrive on binder threads, not
	 * on the main thread, so listeners run on whatever thread delivered the event.
	 */
	RemoteListener.Stub mRemoteListener = new RemoteListener.Stub() {
		public void check() {
		}

		@Override
		public void onActionCalled(String packageName, String instanceId,
				String actionName) {
			Log.d(TAG, "onActionCalled ");
			// With no definer set, the action request is dropped without a log. Otherwise the
			// definer maps the app and action name to a Runnable, which runs on a new thread so
			// the binder call returns without waiting for it.
			if (mActionDefiner != null) {
				Runnable action = mActionDefiner.getActionDefinition(
						new SapaApp(packageName, instanceId), actionName);
				if (action != null)
					new Thread(action).start();
				else
					Log.e(TAG, "Action [" + actionName + "] undefined on "
							+ instanceId);
			}
		}

		@Override
		public void onAppActivated(String packageName, String instanceId) {
			Log.d(TAG,
					"RemoteStateListener onAppActivated " + getPackageName());
			if (mStateListeners != null) {
				Log.d(TAG,
						"RemoteStateListener onAppActivated. Listeners number: "
								+ mStateListeners.size());
				// The cast is needed because mStateListeners is a raw ArrayList. Each listener
				// gets its own new SapaApp built from the remote package and instance id.
				for (SapaAppStateListener listener : (ArrayList<SapaAppStateListener>) mStateListeners) {
					listener.onAppActivated(new SapaApp(packageName, instanceId));
				}
			}
		}

		@Override
		public void onAppChanged(String packageName, String instanceId) {
			Log.d(TAG, "RemoteStateListener onAppChanged " + getPackageName());
			if (mStateListeners != null) {
				Log.d(TAG,
						"RemoteStateListener onAppChanged. Listeners number: "
								+ mStateListeners.size());
				for (SapaAppStateListener listener : (ArrayList<SapaAppStateListener>) mStateListeners) {
					listener.onAppChanged(new SapaApp(packageName, instanceId));
				}
			}
		}

		@Override
		public void onAppDeactivated(String packageName, String instanceId) {
			Log.d(TAG, "RemoteStateListener onAppDeactivated "
					+ getPackageName());
			if (mStateListeners != null) {
				Log.d(TAG,
						"RemoteStateListener onAppDeactivated. Listeners number: "
								+ mStateListeners.size());
				for (SapaAppStateListener listener : (ArrayList<SapaAppStateListener>) mStateListeners) {
					Log.d(TAG, "listener.onAppDeactivated(" + instanceId + ")");
					listener.onAppDeactivated(new SapaApp(packageName, instanceId));
				}
			}
		}

		@Override
		public void onAppInstalled(String packageName) {
			Log.d(TAG, "RemoteStateListener onAppInstalled"
					+ getPackageName());
			if (mStateListeners != null) {
				Log.d(TAG,
						"RemoteStateListener onAppInstalled. Listeners number: "
								+ mStateListeners.size());
				for (SapaAppStateListener listener : (ArrayList<SapaAppStateListener>) mStateListeners) {
					// Install events carry no instance id, so the package name fills both fields
					// of SapaApp; the uninstall handler below does the same.
					listener.onAppInstalled(new SapaApp(packageName,
							packageName));
				}
			}
		}

		@Override
		public void onAppUninstalled(String packageName) {
			Log.d(TAG, "RemoteStateListener onAppUninstalled"
					+ getPackageName());
			if (mStateListeners != null) {
				Log.d(TAG,
						"RemoteStateListener onAppUninstalled. Listeners number: "
								+ mStateListeners.size());
				for (SapaAppStateListener listener : (ArrayList<SapaAppStateListener>) mStateListeners) {
					listener.onAppUninstalled(new SapaApp(packageName,
							packageName));
				}
			}
		}

		@Override
		public void onTransportMasterChanged(String instanceId) {
			if (mStateListeners != null) {
				for (SapaAppStateListener listener : (ArrayList<SapaAppStateListener>) mStateListeners) {
					// Only an instance id is delivered here, so it is used as both the package and
					// the instance of the SapaApp passed on.
					listener.onTransportMasterChanged(new SapaApp(instanceId,
							instanceId));
				}
			}
		}
	};

	/**
	 * The Context is held weakly. Every use checks get() for null and skips the Context-dependent
	 * step when it has been collected.
	 */
	private WeakReference mContext;
	/**
	 * At most one action definer, set by setActionDefiner and read by onActionCalled.
	 */
	SapaActionDefinerInterface mActionDefiner;
	ArrayList mStateListeners;
	private ArrayList mConnectionListeners;
	/**
	 * True between onServiceConnected and either disconnect path; isConnectedToRemote also needs a
	 * non-null proxy.
	 */
	boolean mIsConnected;
	// Whether this instance holds a binding counted in counter.
	private boolean mBound;

	private static final String TAG = "professionalaudioconnection:library:j:SapaAppService ";

	/**
	 * Only the version log depends on package lookup, and a NameNotFoundException there is only
	 * logged. All fields start disconnected, with empty listener lists.
	 */
	public SapaAppService(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			String versionName = packageInfo.versionName;
			Log.d(TAG, "Library version" + " v. " + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, "Version could not be determined");
		}
		mIsConnected = false;
		mContext = new WeakReference(context);
		mAudioAppConnectionService = null;
		mConnectionListeners = new ArrayList();
		mActionDefiner = null;
		mStateListeners = new ArrayList();
	}

	/**
	 * Both the flag and the proxy are required, so a call made after bindService but before
	 * onServiceConnected counts as not connected.
	 */
	private boolean isConnectedToRemote() {
		if (!mIsConnected || mAudioAppConnectionService == null)
			return false;
		return true;
	}

	/**
	 * Returns at once if still connected. Otherwise it calls onServiceDisconnected on each
	 * connection listener in the order they were added.
	 */
	final void notifyConnectionClosed() {
		Log.d(TAG, "notifyConnectionClosed " + getPackageName());

		if (mIsConnected)
			return;

		if (mConnectionListeners == null)
			return;

		Iterator listenerIterator = mConnectionListeners.iterator();
		while (listenerIterator.hasNext()) {
			SapaServiceConnectListener listener = (SapaServiceConnectListener) listenerIterator
					.next();
			listener.onServiceDisconnected();
		}
	}

	/**
	 * Mirror of notifyConnectionClosed: it reports only while mIsConnected is true, in the order
	 * listeners were added.
	 */
	final void notifyConnectionSet() {
		Log.d(TAG, "notifyConnectionSet " + getPackageName());
		if (!mIsConnected)
			return;

		if (mConnectionListeners == null)
			return;

		Iterator listenerIterator = mConnectionListeners.iterator();
		while (listenerIterator.hasNext()) {
			SapaServiceConnectListener listener = (SapaServiceConnectListener) listenerIterator
					.next();
			listener.onServiceConnected();
		}
	}

	/**
	 * The caller's package name is stamped into the app info before it is sent, when the Context
	 * is still reachable. A non-empty instance id comes back as a SapaApp. A null or empty one
	 * ends in InvalidParameterException, and a RemoteException becomes
	 * SapaConnectionNotSetException.
	 */
	public SapaApp activateApp(SapaAppInfo app)
			throws SapaConnectionNotSetException {
		if (!isConnectedToRemote())
			throw new SapaConnectionNotSetException();

		String instanceId;
		try {

			if (mContext != null && mContext.get() != null) {
				app.putCallerPackageName(((Context) mContext.get())
						.getPackageName());
			}

			instanceId = mAudioAppConnectionService.activateApp(app);
			if (instanceId != null && instanceId.length() != 0)
				return new SapaApp(app.getPackageName(), instanceId);
		} catch (RemoteException e) {
			Log.e(TAG,
					"Getting active app configuration was not possible due to RemoteException");
			if (e != null && e.getMessage() != null)
				Log.e(TAG, e.getMessage());

			throw new SapaConnectionNotSetException();
		}
		throw new InvalidParameterException("Application can not be added");
	}

	public void addActiveApp(SapaAppInfo app)
			throws SapaConnectionNotSetException {
		// The package check comes before the connection check, so passing another app's info
		// throws InvalidParameterException even while disconnected. A collected Context is
		// rejected the same way.
		if (app == null || app.getPackageName() == null || mContext == null
				|| mContext.get() == null
				|| !app.getPackageName().equals(getPackageName()))
			throw new InvalidParameterException(
					"You can not use addActiveApp method to activate other app");

		if (!isConnectedToRemote())
			throw new SapaConnectionNotSetException();

		try {
			mAudioAppConnectionService.addActiveApp(app);
			return;
		} catch (RemoteException e) {
			Log.e(TAG, "Adding active app was not possible due to RemoteException");
			if (e != null && e.getMessage() != null)
				Log.e(TAG, e.getMessage());

			throw new SapaConnectionNotSetException();
		}
	}

	public void addAppStateListener(SapaAppStateListener listener) {
		mStateListeners.add(listener);
		Log.d(TAG, "addAppStateListener " + listener);
	}

	/**
	 * A listener added while already connected gets onServiceConnected right away, so registering
	 * after the bind finished does not miss the event.
	 */
	public void addConnectionListener(SapaServiceConnectListener listener) {
		mConnectionListeners.add(listener);
		if (mIsConnected && listener != null)
			listener.onServiceConnected();
	}

	/**
	 * Two remote calls are made. The active app info for the instance id is fetched first, and
	 * runAction is sent only if that app declares actionName. An unknown instance or an undeclared
	 * action throws SapaUndeclaredActionException, which the RemoteException catch does not
	 * handle.
	 */
	public void callAction(SapaApp app, String actionName)
			throws SapaConnectionNotSetException,
			SapaUndeclaredActionException {
		SapaAppInfo activeApp;

		if (!isConnectedToRemote())
			throw new SapaConnectionNotSetException();

		try {
			activeApp = mAudioAppConnectionService
					.getActiveAppInfo(app.getInstanceId());
			if (activeApp != null && activeApp.getActionInfo(actionName) != null)
				mAudioAppConnectionService.runAction(app.getPackageName(),
						app.getInstanceId(), actionName);
			else {
				throw new SapaUndeclaredActionException("Action [" + actionName
						+ "] was not declared on " + app.getInstanceId());
			}
		} catch (RemoteException e) {
			Log.e(TAG, " Calling action was not possible due to RemoteException");
			if (e != null && e.getMessage() != null)
				Log.e(TAG, e.getMessage());

			throw new SapaConnectionNotSetException();
		}
	}

	public void changeAppInfo(SapaAppInfo app)
			throws SapaConnectionNotSetException {
		if (!isConnectedToRemote())
			throw new SapaConnectionNotSetException();

		try {
			// Only this package's own info is forwarded, keyed by the instance id inside it.
			// Another package's info is logged and ignored without any exception.
			if (app.getPackageName().equals(getPackageName()))
				mAudioAppConnectionService.changeAppInfo(app.getApp()
						.getInstanceId(), app);
			else
				Log.d(TAG, "Not allowed to change the other app info");
		} catch (RemoteException e) {
			Log.e(TAG, "Changing app state was not possible due to RemoteException");
			if (e != null && e.getMessage() != null)
				Log.e(TAG, e.getMessage());

			throw new SapaConnectionNotSetException();
		}
	}

	/**
	 * Synchronized with disconnect() so the counter check and increment can't interleave. Any
	 * existing binding in the process makes this throw, even a second call on the same instance.
	 * bindService is asynchronous, so remote calls can fail with SapaConnectionNotSetException
	 * until onServiceConnected runs.
	 */
	public synchronized void connect() {
		Log.d(TAG, "connect " + getPackageName());
		if (counter > 0) {
			throw new UnsupportedOperationException(
					"Only one SapaAppService from a package can be connected to Audio Connection Service");
		}

		Intent intent = new Intent().setComponent(new ComponentName(
				AUDIO_APP_CONNECTION_SERVICE_PACKAGE_NAME,
				AUDIO_APP_CONNECTION_SERVICE_FULL_NAME));

		if (mContext != null && mContext.get() != null) {
			// The counter is incremented only when the
			// bind succeeds. If the Context has already been collected, nothing is bound, nothing
			// is counted and nothing is thrown.
			if (((Context) mContext.get()).bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
				counter = (counter + 1);
				mBound = true;
			} else {
				// A refused bind throws without touching counter or mBound, so connect() can be
				// tried again.
				throw new RuntimeException("fail to bind service.");
			}
		}
	}

	/**
	 * A false reply from the service becomes IllegalAccessException. The caller must handle both
	 * this and SapaConnectionNotSetException.
	 */
	public void deactivateApp(SapaApp app) throws SapaConnectionNotSetException,
			IllegalAccessException {
		if (!isConnectedToRemote())
			throw new SapaConnectionNotSetException();

		try {
			if (!mAudioAppConnectionService.deactivateApp(app.getInstanceId()))
				throw new IllegalAccessException("Application "
						+ app.getInstanceId()
						+ " is not responsive or is not active");
		} catch (RemoteException e) {
			Log.e(TAG, "Deactivating app was not possible due to RemoteException");
			if (e != null && e.getMessage() != null)
				Log.e(TAG, e.getMessage());

			throw new SapaConnectionNotSetException();
		}
	}

	/**
	 * Declares this package, not a given instance, as the transport master.
	 */
	public void declareTransportMaster() throws SapaConnectionNotSetException {
		if (!isConnectedToRemote())
			throw new SapaConnectionNotSetException();

		try {
			mAudioAppConnectionService
					.declareBeingTransportMaster(getPackageName());
		} catch (RemoteException e) {
			Log.e(TAG,
					"Declaring being transport master was not possible due to RemoteException");
			if (e != null && e.getMessage() != null)
				Log.e(TAG, e.getMessage());

			throw new SapaConnectionNotSetException();
		}
	}

	/**
	 * The remote listener is removed first, while the proxy is still set. The connection listeners
	 * are not told from this path, because it never calls notifyConnectionClosed.
	 */
	public synchronized void disconnect() {
		Log.d(TAG, "disconnect " + getPackageName());

		if (mAudioAppConnectionService != null)
			try {
				mAudioAppConnectionService.removeRemoteListener(getPackageName());
			} catch (RemoteException e) {
				Log.e(TAG,
						"Removing remote state listener was not possible due to RemoteException");
				if (e != null && e.getMessage() != null)
					Log.e(TAG, e.getMessage());
			}

		// The service is unbound only when this instance holds a binding and the Context is still
		// reachable.
		if (mBound && counter > 0 && mContext != null && mContext.get() != null) {
			((Context) mContext.get()).unbindService(mConnection);
		}

		mAudioAppConnectionService = null;
		mIsConnected = false;
		// Only an instance that bound takes its binding off the count, which never goes below zero,
		// so extra disconnect calls are harmless to the count.
		counter = mBound && counter > 0 ? counter - 1 : counter;
		mBound = false;
	}

	/**
	 * Returns the service's reply as it is, which may be null for an instance the service doesn't
	 * know.
	 */
	public SapaAppInfo getActiveApp(SapaApp app)
			throws SapaConnectionNotSetException {
		SapaAppInfo config = null;

		if (!isConnectedToRemote())
			throw new SapaConnectionNotSetException();

		try {
			config = mAudioAppConnectionService.getActiveAppInfo(app
					.getInstanceId());
		} catch (RemoteException e) {
			Log.e(TAG,
					"Getting active app info was not possible due to RemoteException");
			if (e != null && e.getMessage() != null)
				Log.e(TAG, e.getMessage());

			throw new SapaConnectionNotSetException();
		}
		return config;
	}

	/**
	 * The empty list is only a starting value. On success the caller gets exactly what the service
	 * returned.
	 */
	public List<SapaAppInfo> getAllActiveApp() throws SapaConnectionNotSetException {
		List list = new ArrayList();

		if (!isConnectedToRemote())
			throw new SapaConnectionNotSetException();

		try {
			list = mAudioAppConnectionService.getAllActiveApp();
		} catch (RemoteException e) {
			Log.e(TAG, "Getting active app list was not possible due to RemoteException");
			if (e != null && e.getMessage() != null)
				Log.e(TAG, e.getMessage());

			throw new SapaConnectionNotSetException();
		}
		return list;
	}

	/**
	 * Raw List of installed app info from the service. Error handling matches getAllActiveApp.
	 */
	public List getAllInstalledApp() throws SapaConnectionNotSetException {
		List list = new ArrayList();

		if (!isConnectedToRemote())
			throw new SapaConnectionNotSetException();

		try {
			list = mAudioAppConnectionService.getAllInstalledApp();
		} catch (RemoteException e) {
			Log.e(TAG,
					"Getting installed app list was not possible due to RemoteException");
			if (e != null && e.getMessage() != null)
				Log.e(TAG, e.getMessage());

			throw new SapaConnectionNotSetException();
		}
		return list;
	}

	/**
	 * Looks up one installed app by configName and returns the service's reply as it is.
	 */
	public SapaAppInfo getInstalledApp(String configName)
			throws SapaConnectionNotSetException {
		SapaAppInfo info = null;

		if (!isConnectedToRemote())
			throw new SapaConnectionNotSetException();


		try {
			info = mAudioAppConnectionService.getInstalledAppInfo(configName);
		} catch (RemoteException e) {
			Log.e(TAG,
					"Getting installed app info was not possible due to RemoteException");
			if (e != null && e.getMessage() != null)
				Log.e(TAG, e.getMessage());

			throw new SapaConnectionNotSetException();
		}
		return info;
	}

	/**
	 * Returns the intent only if its action is non-empty. An intent with a null or empty action is
	 * reported as IllegalAccessException, naming the instance.
	 */
	public Intent getLaunchIntent(SapaApp app)
			throws SapaConnectionNotSetException, IllegalAccessException {
		if (!isConnectedToRemote())
			throw new SapaConnectionNotSetException();

		try {
			Intent intent = mAudioAppConnectionService.getLaunchIntent(app
					.getInstanceId());
			if (intent.getAction() != null
					&& intent.getAction().length() != 0) {
				return intent;
			}
		} catch (RemoteException e) {
			Log.e(TAG, "Getting launch intent was not possible due to RemoteException");
			if (e != null && e.getMessage() != null)
				Log.e(TAG, e.getMessage());

			throw new SapaConnectionNotSetException();
		}
		throw new IllegalAccessException("Application " + app.getInstanceId()
				+ " is not responsive or is not active");
	}

	/**
	 * Returns an empty string once the Context is collected. Package comparisons elsewhere then
	 * fail to match, and remote keys use that empty name.
	 */
	String getPackageName() {
		if (mContext != null && mContext.get() != null) {
			return ((Context) mContext.get()).getPackageName();
		}
		return "";
	}

	/**
	 * Returns whatever the service names as transport master.
	 */
	public String getTransportMaster() throws SapaConnectionNotSetException {
		if (!isConnectedToRemote())
			throw new SapaConnectionNotSetException();

		try {
			return mAudioAppConnectionService.getTransportMaster();
		} catch (RemoteException e) {
			Log.e(TAG,
					"Getting transport master was not possible due to RemoteException");
			if (e != null && e.getMessage() != null)
				Log.e(TAG, e.getMessage());

			throw new SapaConnectionNotSetException();
		}
	}

	/**
	 * After this, incoming action requests are ignored, as in onActionCalled's null check.
	 */
	public void removeActionDefiner() {
		mActionDefiner = null;
	}

	/**
	 * Removes the first entry equal to listener, if any. Events already being delivered may still
	 * reach it.
	 */
	public void removeAppStateListener(SapaAppStateListener listener) {
		Log.d(TAG, "removeAppStateListener " + getPackageName());
		mStateListeners.remove(listener);
	}

	public void removeConnectionListener(SapaServiceConnectListener listener) {
		mConnectionListeners.remove(listener);
	}

	/**
	 * The instance is removed only if the service knows it and it belongs to this package.
	 * Otherwise the call returns quietly.
	 */
	public void removeFromActiveApps(SapaApp app)
			throws SapaConnectionNotSetException {
		if (!isConnectedToRemote())
			throw new SapaConnectionNotSetException();

		try {
			SapaAppInfo info = mAudioAppConnectionService
					.getActiveAppInfo(app.getInstanceId());
			if (info != null && info.getPackageName().equals(getPackageName())) {
				mAudioAppConnectionService.removeFromActiveApps(app
						.getInstanceId());
			}
		} catch (RemoteException e) {
			Log.e(TAG,
					"Removing app from active was not possible due to RemoteException");
			if (e != null && e.getMessage() != null)
				Log.e(TAG, e.getMessage());

			throw new SapaConnectionNotSetException();
		}
	}

	/**
	 * Replaces any earlier definer; only one answers action requests at a time.
	 */
	public void setActionDefiner(SapaActionDefinerInterface actionDefiner) {
		mActionDefiner = actionDefiner;
	}
}
