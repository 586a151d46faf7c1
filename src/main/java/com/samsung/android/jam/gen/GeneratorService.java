/*
 * A base Android service that keeps one processor wrapper per active host app instance, keyed by
 * instance id, and turns the host's activation and deactivation intents into createClient and
 * deleteClient calls. Each instance's parameters are held as a name-to-value string map in
 * mStatusMap. That map is encoded into a "STATUS" string, which is written into the app's
 * configuration and broadcast locally. Parameters go to the processor as text commands, and a
 * wrapper queues any command issued before its processor is attached. Activations that arrive
 * before the app service connects are parked in mWaitingClients and created in onServiceConnected.
 * Bypass is also offered to the host as an action whose label flips with the current bypass value.
 */
package com.samsung.android.jam.gen;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.talrivel.widgets.R;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.professionalaudio.Sapa;
import com.samsung.android.sdk.professionalaudio.SapaProcessor;
import com.samsung.android.sdk.professionalaudio.SapaService;
import com.samsung.android.sdk.professionalaudio.app.SapaActionDefinerInterface;
import com.samsung.android.sdk.professionalaudio.app.SapaActionInfo;
import com.samsung.android.sdk.professionalaudio.app.SapaApp;
import com.samsung.android.sdk.professionalaudio.app.SapaAppInfo;
import com.samsung.android.sdk.professionalaudio.app.SapaAppService;
import com.samsung.android.sdk.professionalaudio.app.SapaAppStateListener;
import com.samsung.android.sdk.professionalaudio.app.SapaConnectionNotSetException;
import com.samsung.android.sdk.professionalaudio.app.SapaServiceConnectListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Base {@link android.app.Service} that hosts a {@link SapaProcessor} for each active instance
 * of a generator app.
 */
public abstract class GeneratorService extends Service
    implements SapaActionDefinerInterface, SapaServiceConnectListener {

  static final String TAG = "mySuperTag: " + GeneratorService.class.getSimpleName();
  /**
   * Bound to the thread that builds the service, normally the main thread, so that worker threads
   * can post toasts through it in showErrorToast.
   */
  private final Handler mHandler = new Handler();
  /**
   * Holds SapaAppInfo objects that were activated while mConnected was false; onServiceConnected
   * creates them and clears the list.
   */
  private List mWaitingClients = new ArrayList();
  private volatile boolean mConnected = false;
  /**
   * Maps instance id to ProcessorWrapper; it is a ConcurrentHashMap created in onCreate.
   */
  protected Map mProcessorMap;
  String mDeviceName;
  /**
   * Maps an action label string to its definer; prepareActionMap fills it and getActionDefinition
   * reads it.
   */
  protected Map mActionMap;
  /**
   * Makes sure reportActions registers this service as action definer only once.
   */
  private boolean isDefiner = false;
  private SapaAppStateListener mSapaAppStateListener = new AppStateListener(this);
  protected SapaAppService mSapaAppService;
  /**
   * Maps instance id to SapaApp; it is created lazily in createClient, so it stays null until the
   * first client exists.
   */
  private Map mSapaAppMap;
  /**
   * Maps instance id to that instance's parameter map; every value is a string such as "1.0".
   */
  public volatile Map<String, Map<String, String>> mStatusMap;
  /**
   * A daemon thread at minimum priority that runs PingRunnable; it is started only after Sapa
   * initialization succeeds and is interrupted in onDestroy.
   */
  private Thread mPingThread;
  private SapaService mSapaService;
  /**
   * Maps instance id to the caller package name taken from the activation intent.
   */
  Map mCallerPackageNameList;

  public class GeneratorBinder extends Binder {
    public GeneratorService getService() {
      return GeneratorService.this;
    }

    /**
     * Also requires the SAPA service to exist and be started, so this returns false when
     * initialization failed or after onDestroy has cleared mSapaService.
     */
    public boolean isBinderAlive() {
      return
          super.isBinderAlive()
              && GeneratorService.this.mSapaService != null
              && GeneratorService.this.mSapaService.isStarted();
    }
  }

  /**
   * Handles intents that carry no activation state. A status query is answered with a local
   * broadcast of the stored map, a status set replaces the stored map and copies the string into
   * the active app's configuration, and a delete request removes the client.
   */
  private void handleIntent(Intent intent) {
    String action = intent.getAction();
    if ("com.samsung.android.jam.gen.STATUS_GET_ACTION".equals(action)) {
      Log.d(TAG, "onHandleIntent: STATUS_GET_ACTION");
      String deviceUid = intent.getStringExtra("com.samsung.android.jam.gen.DEVICE_ID");
      Intent intentResult =
          GeneratorIntents.createStatusIntent(
              deviceUid,
              GeneratorIntents.encodeExtras(this.mStatusMap.get(deviceUid)));
      LocalBroadcastManager.getInstance(this).sendBroadcast(intentResult);
    } else if ("com.samsung.android.jam.gen.STATUS_SET_ACTION".equals(action)) {
      Log.d(TAG, "onHandleIntent: STATUS_SET_ACTION");
      String deviceUid = intent.getStringExtra("com.samsung.android.jam.gen.DEVICE_ID");
      String status = intent.getStringExtra("com.samsung.android.jam.gen.STATUS");
      // Replaces the whole map, so any key missing from the new status is dropped; only the stored
      // map and the host configuration change here, and no set_parameter commands are sent.
      this.mStatusMap.put(deviceUid, GeneratorIntents.decodeExtras(status));
      Log.d(TAG, "statusCheck: " + deviceUid + " " + status);
      ProcessorWrapper pw = (ProcessorWrapper)this.mProcessorMap.get(deviceUid);
      if (pw != null) {
        setStatus(pw.app, status);
      }
    } else if ("com.samsung.android.jam.gen.DEVICE_DELETE_ACTION".equals(action)) {
      Log.d(TAG, "onHandleIntent: DEVICE_DELETE_ACTION");
      deleteClient(SapaAppInfo.getApp(intent));
    } else {
      Log.w(TAG, "onHandleIntent: unknown action: " + action);
    }

  }

  /**
   * Finds the first status key ending in "bypass_on" and stores "1.0" or "0.0" in it. It then
   * optionally forwards the value to the processor and broadcasts the status, and finally
   * republishes the host actions and STATUS in a single changeAppInfo call. If no key matches,
   * nothing changes.
   */
  final void setBypass(SapaApp app, boolean bypassValue, boolean sendToAPA, boolean sendToJAM) {
    if (app == null) {
      Log.w(TAG, "Not setting bypass due to missing SapaApp");
      return;
    }
    Log.d(TAG, "setBypass deviceUid=" + app.getInstanceId() + ", on=" + bypassValue);
    ProcessorWrapper pw = (ProcessorWrapper)this.mProcessorMap.get(app.getInstanceId());
    if (pw == null) {
      Log.e(TAG, "setBypass SapaProcessor not initialized");
      return;
    }

    // A wrapper and a status map are both created in createClient, so when pw exists this map is
    // expected to exist too.
    Map statusMap = this.mStatusMap.get(app.getInstanceId());
    for (Object key : statusMap.keySet()) {
      String str = (String)key;
      if (str.endsWith("bypass_on")) {
        // String.valueOf on a double gives "1.0" for true and "0.0" for false, which is the exact
        // form setParameter and getActions compare against.
        String newValue = String.valueOf(bypassValue ? 1.0 : 0.0);
        if (sendToAPA) {
          // setParameter sees the bypass_on suffix and calls back into setBypass with sendToAPA
          // false, so the recursion stops after one level; it then sends the command with flush
          // "1".
          setParameter(app, str, newValue, true, false);
        }
        // Needed when sendToAPA is false, because setParameter is then skipped and is not there to
        // store the value.
        statusMap.put(str, newValue);
        String extraString = GeneratorIntents.encodeExtras(statusMap);
        if (sendToJAM) {
          Intent intent = GeneratorIntents.createStatusIntent(app.getInstanceId(), extraString);
          LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        try {
          SapaAppInfo info = mSapaAppService.getActiveApp(app);
          if (info != null) {
            // getActions reads mStatusMap, which was updated just above, so the offered action
            // already reflects the new bypass value.
            SparseArray actions = getActions(app.getInstanceId());
            reportActions(actions, info);
            setStatus(info, extraString);
            mSapaAppService.changeAppInfo(info);
          }
        } catch (SapaConnectionNotSetException e) {
          Log.e(TAG, "Exception", e);
        }
        break;
      }
    }
  }

  /**
   * Saves controller settings in status.
   *
   * @param status controller configuration
   */
  private void setStatus(SapaApp app, String status) {
    // Writes the status into the host's live copy of the app info. If the host no longer lists the
    // instance as active, it broadcasts an instance-dead intent instead of writing.
    if (app == null) {
      Log.w(TAG, "Not setting status due to missing SapaApp");
      return;
    }
    Log.d(TAG, "setStatus deviceUid=" + app.getInstanceId() + " status " + status);
    SapaAppInfo active;
    try {
      active = this.mSapaAppService.getActiveApp(app);
      if (active == null) {
        Intent deadIntent = GeneratorIntents.createInstanceDeadIntent(app.getInstanceId());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(deadIntent);
      } else {
        Bundle configuration = active.getConfiguration();
        // A missing configuration is replaced with a new Bundle so that STATUS can still be
        // stored.
        if (configuration == null) {
          configuration = new Bundle();
        }
        configuration.putString("STATUS", status);
        active.setConfiguration(configuration);
        this.mSapaAppService.changeAppInfo(active);
      }
    } catch (SapaConnectionNotSetException e) {
      e.printStackTrace();
    }

  }

  /**
   * Saves controller settings in status.
   *
   * @param status controller configuration
   */
  private void setStatus(SapaAppInfo appInfo, String status) {
    // Changes only the given info object; the caller has to publish it with changeAppInfo or
    // addActiveApp, as setBypass does right after.
    Log.d(TAG, "setStatus " + status);

    Bundle configuration = appInfo.getConfiguration();
    if (configuration == null) {
      configuration = new Bundle();
    }

    configuration.putString("STATUS", status);
    appInfo.setConfiguration(configuration);
  }

  /**
   * Sends an add_parameter_barrier command to the processor of the given app.
   */
  public void addParameterBarrier(SapaApp app) {
    if (app == null) {
      Log.w(TAG, "Not adding barrier due to missing SapaApp");
      return;
    }

    ProcessorWrapper pw = (ProcessorWrapper) this.mProcessorMap.get(app.getInstanceId());
    // An unknown instance is ignored; for a processor that is not attached yet, sendCommand queues
    // the barrier.
    if (pw == null) return;
    pw.sendCommand("add_parameter_barrier");
  }

  /**
   * Builds the wrapper, which starts its init thread, registers the instance in both maps, and
   * decodes the saved or default status. It then replays every parameter through setParameter with
   * flush false, so the commands queue until the processor attaches.
   */
  public void createClient(SapaAppInfo appInfo, Bundle bundle) {
    Log.d(TAG, "createClient " + appInfo);

    SapaApp app = appInfo.getApp();

    String status = null;
    if (bundle != null) {
      // Reads the same "STATUS" key that setStatus writes, so an instance that is activated again
      // gets its saved parameters back.
      status = bundle.getString("STATUS");
    }
    if (app == null) {
      Log.e(TAG, "Could not create client due to missing SapaApp");
      return;
    }

    String deviceUid = app.getInstanceId();
    Log.d(TAG, "createClient(" + deviceUid + ", " + status + ")");
    if (this.mSapaAppMap == null) {
      this.mSapaAppMap = new HashMap();
    }
    onPreActivate(appInfo);
    ProcessorWrapper pw =
        new ProcessorWrapper(
            this,
            this.mSapaService,
            appInfo,
            status != null && !status.isEmpty() ? status : getDeffaultStatus());
    // Must come before the replay loop, because setParameter looks the wrapper up and returns
    // early when it is missing.
    this.mProcessorMap.put(deviceUid, pw);
    this.mSapaAppMap.put(deviceUid, app);
    Map statusMap;
    if (status != null && !status.isEmpty()) {
      statusMap = GeneratorIntents.decodeExtras(status);
    } else {
      statusMap = GeneratorIntents.decodeExtras(getDeffaultStatus());
    }
    // Must also come before the loop, because setParameter writes into mStatusMap.get(deviceUid)
    // and setBypass reads it.
    this.mStatusMap.put(deviceUid, statusMap);
    for (Object key : statusMap.keySet()) {
      String keyStr = (String) key;
      String valueStr = (String) statusMap.get(key);
      // For a bypass key the value also updates the host actions; for example, a saved "1.0" leads
      // to setBypass(app, true, false, false), and the offered action becomes bypass off.
      setParameter(app, keyStr, valueStr, false, false);
    }
  }

  /**
   * Delete client with given associated app and clean up.
   *
   * @param app SapaApp from which deletion is requested. Used to map SapaApp with controller.
   */
  public void deleteClient(SapaApp app) {
    if (app == null) {
        Log.e(TAG, "Cannot delete client due to missing SapaApp");
        return;
    }
    // Removing the wrapper first makes the other methods treat the instance as gone from this
    // point on.
    ProcessorWrapper pw = (ProcessorWrapper) this.mProcessorMap.remove(app.getInstanceId());
    if (pw == null) {
        Log.e(TAG, "app No SapaProcessor with given instance id");
        return;
    }
    SapaProcessor apaClient = pw.processor;
    this.mSapaAppMap.remove(app.getInstanceId());
    // When the processor has not been attached yet, only the wrapper and app map entries have been
    // removed when this returns.
    if (apaClient == null) {
        Log.e(TAG, "app No SAPAProcesor with given instance id");
        return;
    }
    mCallerPackageNameList.remove(app.getInstanceId());
    try {
        this.mSapaAppService.removeFromActiveApps(app);
    } catch (SapaConnectionNotSetException e) {
        e.printStackTrace();
    }
    this.mStatusMap.remove(app.getInstanceId());
    // The processor is deactivated before it is unregistered from the SAPA service.
    apaClient.deactivate();
    if (mSapaService != null) {
      mSapaService.unregister(apaClient);
    }
  }

  public Runnable getActionDefinition(SapaApp app, String actionId) {
    if (mActionMap != null) {
      // The keys are the bypass_on and bypass_off label strings registered in prepareActionMap.
      SapaActionDefinerInterface definer = (SapaActionDefinerInterface)mActionMap.get(actionId);
      return definer.getActionDefinition(app, actionId);
    }
    return null;
  }

  /**
   * Returns one action at index 0 whose label and icon offer the opposite of the current bypass
   * value. For example, a stored "1.0" parses to 1.0f, so the action offered is bypass off. An
   * unknown instance, or one with no bypass key, counts as bypass off.
   */
  protected SparseArray getActions(String instanceId) {
    SparseArray actions = new SparseArray();
    boolean bypassOn = false;

    if (this.mStatusMap.containsKey(instanceId)) {
      for (Object key : this.mStatusMap.get(instanceId).keySet()) {
        String keyString = (String)key;
        if (keyString.contains("bypass_on")) {
          bypassOn =
              Float.parseFloat(this.mStatusMap.get(instanceId).get(keyString))
                  == 1.0F;
          // Only the first key containing "bypass_on" decides the label.
          break;
        }
      }
    }

    String text;
    int iconResource;
    if (bypassOn) {
      text = this.getString(R.string.bypass_off);
      iconResource = R.drawable.jam_control_bypass_off_default;
    } else {
      text = this.getString(R.string.bypass_on);
      iconResource = R.drawable.jam_control_bypass_on_default;
    }

    actions.put(0, new SapaActionInfo(text, iconResource, this.getPackageName(), true, true));

    return actions;
  }

  /**
   * Gets the control queued parameter.
   *
   * @param controlId Id of control.
   * @return Control queued value, or -1 on failure
   */
  public int getControlQueued(SapaApp app, String controlId) {
    // Queries the processor with "get_control_queued:<controlId>" and parses the reply bytes as a
    // decimal int. A reply that is not a decimal integer reaches the caller as
    // NumberFormatException.
    if (app == null) {
      Log.w(TAG, "Could not get queued controls due to missing SapaApp");
      return -1;
    }

    ProcessorWrapper pw = (ProcessorWrapper) this.mProcessorMap.get(app.getInstanceId());
    if (pw == null || !pw.isProcessorReady()) {
      Log.e(TAG, "getControlQueued APAClient not initialized");
      return -1;
    }

    String queryString = "get_control_queued:" + controlId;
    ByteBuffer buf = pw.queryData(queryString, 0);
    if (buf == null) {
      Log.e(TAG, "getControlQueued APAClient not initialized");
      return -1;
    }

    // Copies the remaining bytes and decodes them with the platform default charset; for example,
    // the bytes of "12" give 12.
    byte[] byteArray = new byte[buf.remaining()];
    buf.get(byteArray);
    return Integer.parseInt(new String(byteArray));
  }

  /**
   * Subclasses return the encoded status to use when an activation carries no STATUS; it must
   * decode through GeneratorIntents.decodeExtras.
   */
  protected abstract String getDeffaultStatus();

  /**
   * Returns the value at a random position in the map's iteration order. For example, with size 3
   * and i=1, the loop assigns v0, then v1, then stops on i=-1 and returns v1.
   */
  public SapaApp getRandomSapaApp() {
    Map<String, SapaApp> sapaAppMap = this.mSapaAppMap;
    if (sapaAppMap == null || sapaAppMap.size() == 0) {
      return null;
    }
    int i;
    if (sapaAppMap.size() == 1) {
      i = 0;
    } else {
      // Math.random() is in [0,1), so i falls in 0..size-1.
      i = (int) (Math.random() * sapaAppMap.size());
    }
    SapaApp sapaApp = null;
    for (SapaApp sapaApp2 : sapaAppMap.values()) {
      if (i < 0) {
        break;
      } else {
        sapaApp = sapaApp2;
      }
      i--;
    }
    return sapaApp;
  }

  public SapaAppService getSapaAppService() {
    return this.mSapaAppService;
  }

  /**
   * Gets the maximum voice count.
   *
   * @return maximum voice count, or 0 if unavailable.
   */
  public int getVoiceMax(SapaApp app) {
    // Uses the same query pattern with "get_total_voice_max"; an unparsable or non-positive reply
    // returns 0, the same as when no data is available.
    if (app == null) {
      Log.w(TAG, "Could not get voice max due to missing SapaApp");
      return 0;
    }

    ProcessorWrapper pw = (ProcessorWrapper) mProcessorMap.get(app.getInstanceId());
    if (pw == null) {
      return 0;
    }

    if (!pw.isProcessorReady()) {
      Log.e(TAG, "getVoiceMax: APAClient not initialized");
      return 0;
    }

    String queryString = "get_total_voice_max";
    ByteBuffer buf = pw.queryData(queryString, 0);
    if (buf == null) {
      Log.e(TAG, "getVoiceMax: APAClient not initialized");
      return 0;
    }

    byte[] byteArray = new byte[buf.remaining()];
    buf.get(byteArray);
    Integer voiceMax = 0;

    try {
      voiceMax = Integer.parseInt(new String(byteArray));
    } catch (NumberFormatException e) {
      Log.w(TAG, "getVoiceMax: invalid string");
    }
    if (voiceMax > 0) {
      return voiceMax;
    }

    return 0;
  }

  public IBinder onBind(Intent paramIntent) {
    return new GeneratorBinder();
  }

  /**
   * Creates the maps and the app service before Sapa initialization. If initialization fails, it
   * shows a toast, calls stopSelf and returns before connect and before the ping thread starts.
   */
  public void onCreate() {
    super.onCreate();

    mCallerPackageNameList = new ConcurrentHashMap();

    Context context = this.getApplicationContext();
    ApplicationInfo applicationInfo = context.getApplicationInfo();
    PackageManager packageManager = this.getPackageManager();
    this.mDeviceName = packageManager.getApplicationLabel(applicationInfo).toString();
    Log.d(TAG, "Creating service for device " + this.mDeviceName);
    this.mProcessorMap = new ConcurrentHashMap();
    this.mStatusMap = new HashMap();
    this.mPingThread = new Thread(new PingRunnable(this));
    this.mPingThread.setPriority(Thread.MIN_PRIORITY);
    this.mPingThread.setDaemon(true);
    this.mSapaAppService = new SapaAppService(this);
    this.mSapaAppService.addConnectionListener(this);
    this.mSapaAppService.addAppStateListener(this.mSapaAppStateListener);
    // Runs inside onCreate, when getString already works because the service context is attached.
    this.prepareActionMap();
    try {
      Sapa sapa = new Sapa();
      sapa.initialize(this);
      this.mSapaService = new SapaService();
      // start(0) is called only when the SAPA service is not already running.
      if (!this.mSapaService.isStarted()) {
        this.mSapaService.start(0);
      }
    } catch (SsdkUnsupportedException e) {
      Log.e(TAG, "SsdkUnsupportedException during Sapa initialization; " + e);
      Toast.makeText(this,
              String.format(getResources().getString(
                      R.string.generator_service_sapaservice_not_supported), mDeviceName),
              Toast.LENGTH_SHORT).show();
      stopSelf();
      return;
    } catch (InstantiationException e) {
      Log.e(TAG, "InstantiationException during Sapa initialization; " + e);
      Toast.makeText(this,
              String.format(getResources().getString(
                      R.string.generator_service_sapaservice_could_not_instantiate), mDeviceName),
              Toast.LENGTH_SHORT).show();
      stopSelf();
      return;
    } catch (RuntimeException e) {
      Log.e(TAG, "RuntimeException during Sapa initialization; " + e);
      Toast
          .makeText(this,
              String.format(getResources().getString(
                  R.string.generator_service_sapaservice_communication_exception), mDeviceName),
              Toast.LENGTH_SHORT).show();
      stopSelf();
      return;
    }

    // onServiceConnected follows later and creates any clients that were parked while
    // disconnected.
    mSapaAppService.connect();
    mPingThread.start();
  }

  public void onDestroy() {
    this.mPingThread.interrupt();
    // A ConcurrentHashMap's values view allows deleteClient to remove entries while this loop
    // iterates over it.
    Collection<ProcessorWrapper> pws = this.mProcessorMap.values();
    for (ProcessorWrapper pw : pws) {
      deleteClient(pw.app);
    }
    mSapaAppService.removeConnectionListener(this);
    mSapaAppService.removeAppStateListener(this.mSapaAppStateListener);
    mSapaAppService.disconnect();
    if (mSapaService != null) {
      mSapaService.stop(false);
      mSapaService = null;
    }
  }

  public void onPostActivate(SapaAppInfo appInfo) {
  }

  /**
   * Called by the init task just before the instance is published to the host with
   * addActiveApp; stores the initial status in the info's "STATUS", as setStatus does.
   */
  protected void subscribeEvents(SapaAppInfo appInfo, String status) {
    setStatus(appInfo, status);
  }

  /**
   * Hook that createClient calls before it builds the wrapper for the instance.
   */
  public void onPreActivate(SapaAppInfo appInfo) {
  }

  /**
   * mConnected is set before the drain, so later activations go straight to createClient; each
   * parked client is created with its own configuration.
   */
  public void onServiceConnected() {
    Log.d(TAG, "onServiceConnected");
    mConnected = true;
    for (Object app : mWaitingClients) {
      SapaAppInfo appInfo = (SapaAppInfo) app;
      createClient(appInfo, appInfo.getConfiguration());
    }

    mWaitingClients.clear();
  }

  public void onServiceDisconnected() {
  }

  /**
   * Handle intent.
   */
  public int onStartCommand(Intent intent, int flags, int startId) {
    // An intent with app info and state 1 is an activation. Without app info, state 2 means
    // deactivation and any other state goes to handleIntent. An intent with app info and any other
    // state does nothing. START_STICKY asks the system to restart the service.
    Log.d(TAG, "onStartCommand: " + intent + " " + flags + " " + startId);

    if (intent == null) {
      // With START_STICKY, the system may restart the service and deliver a null intent.
      return super.onStartCommand(intent, flags, startId);
    }

    SapaAppInfo sapaAppInfo = SapaAppInfo.getAppInfo(intent);
    int state = SapaAppInfo.getState(intent);
    Log.d(TAG, "onStartCommand: " + sapaAppInfo + " " + state);

    if (sapaAppInfo != null) {
      SapaApp app = sapaAppInfo.getApp();
      String callerPackageName = intent.getStringExtra("com.samsung.android.sdk.professionalaudio.key.callerpackagename");
      // 1: app activated
      if (state == 1) {
        // The caller package is recorded even when the client is only parked.
        mCallerPackageNameList.put(app.getInstanceId(), callerPackageName);
        Log.d(TAG, "app_activate");
        if (!mConnected) {
          Log.d(TAG, "Added to waiting clients: " + sapaAppInfo);
          mWaitingClients.add(sapaAppInfo);
        } else {
          createClient(sapaAppInfo, sapaAppInfo.getConfiguration());
        }
      }
    } else if (state == 2) { // 2: app deactivated
      SapaApp app = SapaAppInfo.getApp(intent);
      Log.d(TAG, String.format("app_deactivate ") + app.getInstanceId());
      deleteClient(app);
    } else {
      handleIntent(intent);
    }

    return START_STICKY;
  }

  /**
   * Keys are the localized label strings that getActions also uses for action text; subclasses can
   * override this to register more definers.
   */
  protected void prepareActionMap() {
    this.mActionMap = new HashMap();
    this.mActionMap.put(this.getString(R.string.bypass_on), new BypassOnActionDefiner(this));
    this.mActionMap.put(this.getString(R.string.bypass_off), new BypassOffActionDefiner(this));
  }

  /**
   * Ignores null or empty input. On the first report with actions, it registers this service as
   * the action definer so that the host routes action requests to getActionDefinition.
   */
  protected void reportActions(SparseArray actions, SapaAppInfo appInfo) {
    if (actions != null && actions.size() > 0 && appInfo != null) {
      appInfo.setActions(actions);
      if (!this.isDefiner) {
        this.mSapaAppService.setActionDefiner(this);
        this.isDefiner = true;
      }
    }
  }

  /**
   * Sends a midi command to the processor of the given app.
   *
   * @param msg message
   */
  public synchronized void sendMidi(SapaApp clientId, String msg) {
    // Sends "midi:" plus the message; the method locks on the service as well as on the wrapper.
    if (clientId == null) {
        Log.w(TAG, "Could not send midi due to missing SapaApp");
        return;
    }

    ProcessorWrapper pw = (ProcessorWrapper) mProcessorMap.get(clientId.getInstanceId());
    if (pw == null) {
        return;
    }
    pw.sendCommand("midi:" + msg);
  }

  public void setMessageListener(
      String deviceUid,
      SapaProcessor.MessageListener messageListener) {
    ProcessorWrapper pw = (ProcessorWrapper) this.mProcessorMap.get(deviceUid);
    if (pw == null || pw.processor == null) {
      Log.w(TAG, "setMessageListener: SapaProcessor not initialized");
      return;
    }

    // A null listener restores the wrapper's own ProcessorMessageListener; the listener is set
    // only when a processor is attached.
    if (messageListener != null) {
      pw.processor.setMessageListener(messageListener);
    } else {
      pw.processor.setMessageListener(pw.messageListener);
    }
  }

  /**
   * Send set parameter command to host.
   *
   * @param controlId Id of control.
   * @param value Control value.
   * @param flush flag sent with the command as "1" or "0".
   */
  public void setParameter(SapaApp app, String controlId, String value, Boolean flush,
      boolean fromBypass) {
    // Sends "set_parameter:<id>:<value>:<1|0>" and stores the value. Bypass keys first go through
    // setBypass with sendToAPA false, which prevents a loop. Only the exact string "1.0" counts as
    // on, so "1" sets bypass off. Example: ("x_bypass_on", "1.0", true, false) calls
    // setBypass(app, true, false, false), then sends "set_parameter:x_bypass_on:1.0:1".
    if (controlId.endsWith("bypass_on")) {
      boolean buttonValue = value.equals("1.0");
      setBypass(app, buttonValue, false, fromBypass);
    }
    if (app == null) {
      Log.w(TAG, "Not setting param due to missing SapaApp");
      return;
    }
    ProcessorWrapper pw = (ProcessorWrapper) this.mProcessorMap.get(app.getInstanceId());
    if (pw == null) {
      Log.e(TAG, "Setting param on null instance, cancelled");
      return;
    }
    pw.sendCommand("set_parameter:" + controlId + ":" + value + ":" + (flush ? "1" : "0"));
    // Assumes createClient already put a status map for this instance.
    mStatusMap.get(app.getInstanceId()).put(controlId, value);
  }

  public void setStatusListener(
      String deviceUid,
      SapaProcessor.StatusListener statusListener) {
    ProcessorWrapper pw = (ProcessorWrapper) this.mProcessorMap.get(deviceUid);
    if (pw == null || pw.processor == null) {
      Log.w(TAG, "setStatusListener: SapaProcessor not initialized");
      return;
    }

    // A null listener restores the wrapper's own KillListener.
    if (statusListener != null) {
      pw.processor.setStatusListener(statusListener);
    } else {
      pw.processor.setStatusListener(pw.statusListener);
    }
  }

  /**
   * Owns one instance's processor, which ProcessorInitTask creates on its own thread. Until
   * onAttachedProcessor runs, commands wait in pendingCommands; once initFailed is true, commands
   * are dropped.
   */
  class ProcessorWrapper {

    /**
     * Set only in onAttachedProcessor, after the queue has been drained.
     */
    private volatile SapaProcessor processor;
    SapaService sapaService;
    final GeneratorService service = GeneratorService.this;
    ContextWrapper context;
    private Thread thread;
    SapaApp app;
    boolean initFailed;
    private Queue pendingCommands;
    SapaProcessor.StatusListener statusListener;
    SapaProcessor.MessageListener messageListener;

    public ProcessorWrapper(ContextWrapper ctx, SapaService sapaService, SapaAppInfo appInfo,
        String extras) {
      this.processor = null;
      this.sapaService = null;
      this.thread = null;
      this.initFailed = false;
      this.pendingCommands = new LinkedBlockingQueue();
      // The default listeners are kept so that setStatusListener and setMessageListener can
      // restore them when given null.
      this.statusListener = new KillListener(this);
      this.messageListener = new ProcessorMessageListener(this);
      this.sapaService = sapaService;
      this.context = ctx;
      this.app = appInfo.getApp();
      Log.d(GeneratorService.TAG, "app created " + this.app.getInstanceId());
      // The init thread starts last, after every field is set, because the task is handed this
      // wrapper.
      this.thread = new Thread(new ProcessorInitTask(this, GeneratorService.this, appInfo, extras));
      thread.start();
    }

    /**
     * Synchronized with sendCommand, so no command can slip in between draining the queue and
     * publishing the processor. Queued commands go out in FIFO order, and a failing command does
     * not stop the rest.
     */
    synchronized void onAttachedProcessor(SapaProcessor processor) {
      String cmd;
      while ((cmd = (String) pendingCommands.poll()) != null) {
        try {
          processor.sendCommand(cmd);
        } catch (RuntimeException e) {
          Log.w(
              GeneratorService.TAG,
              "RuntimeException during SapaProcessor.sendCommand(cmd=" + cmd + "); e="
                  + e);
          showErrorToast(R.string.generator_service_sapaprocessor_communication_exception);
        }
      }

      Log.d(GeneratorService.TAG, "Delayed commands sent");
      // Assigned after the drain, so isProcessorReady stays false until every queued command has
      // been sent.
      this.processor = processor;
    }

    public synchronized ByteBuffer queryData(String queryString, int i) {
      return processor != null ? processor.queryData(queryString, i) : null;
    }

    void showErrorToast(int messageId) {
      // Toasts are posted to the service handler because this may run on the init thread or
      // another worker thread.
      GeneratorService.this.mHandler.post(new ToastTask(this, messageId));
    }

    /**
     * Sends the command directly when the processor is attached, queues it while initialization is
     * pending, and discards it with a warning once initialization has failed.
     */
    public synchronized void sendCommand(String command) {
      if (this.processor != null) {
        try {
          this.processor.sendCommand(command);
        } catch (RuntimeException e) {
          Log.w(
              GeneratorService.TAG,
              "RuntimeException during SapaProcessor.sendCommand(cmd=" + command + "); e="
                  + e);
          showErrorToast(R.string.generator_service_sapaprocessor_communication_exception);
        }
      } else if (!initFailed) {
        this.pendingCommands.add(command);
        Log.d(GeneratorService.TAG, "Waiting for SapaProcessor; cmd=" + command + " delayed");
      } else {
        Log.w(GeneratorService.TAG, "Could not init SapaProcessor; cmd=" + command + " discarded");
      }
    }

    public synchronized boolean isProcessorReady() {
      return this.processor != null;
    }
  }
}
