// Stand-in for the host app and for the system, under Robolectric: it registers the stand-in audio
// connection service for SapaAppService's bind intent, publishes the host app's own instance,
// creates the generator service, delivers the host's intents to it and reads the commands the
// stand-in audio engine received.
package com.samsung.audiosuite.bassguitar.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.samsung.android.jam.gen.GeneratorService;
import com.samsung.android.sdk.professionalaudio.SapaProcessor;
import com.samsung.android.sdk.professionalaudio.app.SapaApp;
import com.samsung.android.sdk.professionalaudio.app.SapaAppInfo;
import com.samsung.android.sdk.professionalaudio.app.audioconnectionservice.AudioConnectionService;
import com.samsung.audiosuite.bassguitar.provider.JamContract;
import com.samsung.audiosuite.bassguitar.provider.JamProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public final class Host<S extends GeneratorService> {
    public static final String HOST_PACKAGE = "com.sec.musicstudio";
    public static final String HOST_INSTANCE = HOST_PACKAGE + ".1";

    public final Application application = RuntimeEnvironment.getApplication();
    public final AudioConnectionService connection = new AudioConnectionService();
    public final ServiceController<S> controller;
    public final S service;
    private int startId = 0;

    /** The host publishes its own instance (tempo 120, 4/4), then the system creates the service. */
    public Host(Class<S> serviceClass) throws Exception {
        Robolectric.setupContentProvider(JamProvider.class, JamContract.CONTENT_AUTHORITY);
        Intent bind = new Intent().setComponent(new ComponentName(
                "com.samsung.android.sdk.professionalaudio.app.audioconnectionservice",
                "com.samsung.android.sdk.professionalaudio.app.audioconnectionservice.AudioConnectionService"));
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                bind, bind.getComponent(), connection);
        // as on a device: unbinding does not call onServiceDisconnected
        shadowOf(application).setUnbindServiceCallsOnServiceDisconnected(false);
        connection.addActiveApp(hostInfo(120, 4, 4));
        controller = Robolectric.buildService(serviceClass).create();
        service = controller.get();
        idle();
    }

    /** The host app's own info, with its tempo and time signature in the configuration. */
    public static SapaAppInfo hostInfo(int bpm, int beatCount, int beatLength) {
        SapaAppInfo info = new SapaAppInfo(new SapaApp(HOST_PACKAGE, HOST_INSTANCE), "Host");
        Bundle configuration = new Bundle();
        configuration.putInt("bpm", bpm);
        configuration.putInt("beatCount", beatCount);
        configuration.putInt("beatLength", beatLength);
        info.setConfiguration(configuration);
        return info;
    }

    /** Activates an instance of this package as the host does, and waits until the host lists it. */
    public SapaApp activate(String instanceId, Bundle configuration) {
        start(activationIntent(info(instanceId, configuration)));
        awaitActive(instanceId, true);
        return new SapaApp(application.getPackageName(), instanceId);
    }

    /** The info the host gives an instance of this package. */
    public SapaAppInfo info(String instanceId, Bundle configuration) {
        SapaAppInfo info = new SapaAppInfo(new SapaApp(application.getPackageName(), instanceId),
                application.getPackageManager().getApplicationLabel(application.getApplicationInfo()).toString());
        info.setConfiguration(configuration);
        return info;
    }

    /** The intent with which the host starts an instance: its app info, state 1 and the caller. */
    public Intent activationIntent(SapaAppInfo info) {
        return new Intent(application, service.getClass())
                .putExtra("com.samsung.android.sdk.professionalaudio.key.appinfo", info)
                .putExtra("com.samsung.android.sdk.professionalaudio.key.state", 1)
                .putExtra("com.samsung.android.sdk.professionalaudio.key.callerpackagename", HOST_PACKAGE);
    }

    /** The intent with which the host stops an instance: the app and state 2. */
    public Intent deactivationIntent(SapaApp app) {
        return new Intent(application, service.getClass())
                .putExtra("com.samsung.android.sdk.professionalaudio.key.app", app)
                .putExtra("com.samsung.android.sdk.professionalaudio.key.state", 2);
    }

    public void start(Intent intent) {
        controller.withIntent(intent).startCommand(0, ++startId);
        idle();
    }

    /** Waits until the host lists the instance as active, or no more. */
    public void awaitActive(String instanceId, boolean active) {
        await(() -> (connection.getActiveAppInfo(instanceId) != null) == active);
    }

    /** Each command and query the stand-in engine received, in order. */
    public static List<String> commands() {
        List<String> commands = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SapaProcessor.TAG)) {
            commands.add(item.msg);
        }
        return commands;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(Condition condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!condition.holds()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(10);
                idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public void stop() {
        controller.destroy();
    }
}
