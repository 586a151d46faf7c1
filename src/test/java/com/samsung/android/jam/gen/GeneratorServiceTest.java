/*
 * Runs a minimal generator through the Host helper and checks the base service's own work: the
 * bypass action, engine queries, disconnect handling and pings. Each test starts from reset
 * presets and a fresh Host, and stops it afterwards. Results from the engine arrive
 * asynchronously, so the tests poll with await on the host's recorded commands, the active app
 * info or the service's answers before asserting.
 */
package com.samsung.android.jam.gen;

import static com.samsung.audiosuite.bassguitar.launcher.Host.await;
import static com.samsung.audiosuite.bassguitar.launcher.Host.commands;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.sdk.professionalaudio.app.SapaApp;
import com.samsung.android.sdk.professionalaudio.app.SapaAppInfo;
import com.samsung.android.sdk.professionalaudio.app.SapaAppService;
import com.samsung.audiosuite.bassguitar.launcher.Host;
import com.samsung.audiosuite.bassguitar.provider.Presets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The generator base's own jobs, through a minimal generator and the stand-in host and engine. */
@RunWith(RobolectricTestRunner.class)
public class GeneratorServiceTest {

    /**
     * Smallest concrete generator: it only supplies the default status, with bypass off and a gain
     * of 1.0, which the queries test reads back.
     */
    public static class Generator extends GeneratorService {
        @Override
        protected String getDeffaultStatus() {
            return "Gen_bypass_on=0.0,Gen_Gain=1.0";
        }
    }

    private Host<Generator> host;

    @Before
    public void setUp() throws Exception {
        // Presets are reset before the Host is built, so no test sees presets stored by an earlier
        // one.
        Presets.reset();
        host = new Host<>(Generator.class);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void bypassActionSendsStoresBroadcastsAndOffersTheOpposite() throws Exception {
        List<String> statuses = Collections.synchronizedList(new ArrayList<>());
        // Collects every status string the service broadcasts locally, so the test can check what
        // the bypass action sent out.
        LocalBroadcastManager.getInstance(host.application).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent.getStringExtra("com.samsung.android.jam.gen.STATUS"));
            }
        }, new IntentFilter("com.samsung.android.jam.gen.BROADCAST_ACTION"));
        SapaApp app = host.activate("gen.1", null);
        String bypassOn = host.application.getString(com.talrivel.widgets.R.string.bypass_on);
        String bypassOff = host.application.getString(com.talrivel.widgets.R.string.bypass_off);
        // The bypass-on action must be offered before it can be run, so the test waits for it to
        // appear.
        await(() -> host.connection.getActiveAppInfo("gen.1").getActionInfo(bypassOn) != null);

        host.connection.runAction(app.getPackageName(), "gen.1", bypassOn);

        // Running the action must both reach the engine as a set_parameter command with value 1.0
        // and broadcast the new status.
        await(() -> commands().contains("set_parameter:Gen_bypass_on:1.0:1") && !statuses.isEmpty());
        assertTrue(statuses.get(0).contains("Gen_bypass_on=1.0"));
        // Once bypass is on, the offered action switches to bypass off and the bypass-on action is
        // withdrawn.
        await(() -> host.connection.getActiveAppInfo("gen.1").getActionInfo(bypassOff) != null);
        SapaAppInfo info = host.connection.getActiveAppInfo("gen.1");
        assertNull(info.getActionInfo(bypassOn));
        // The new status is also stored in the instance's configuration under "STATUS".
        assertTrue(info.getConfiguration().getString("STATUS").contains("Gen_bypass_on=1.0"));
    }

    @Test
    public void queriesAreAnsweredByTheEngine() {
        SapaApp app = host.activate("gen.1", null);
        // Gen_Gain starts at 1.0 from the default status, so once the engine answers the query it
        // returns 1; an instance id the engine does not know answers -1.
        await(() -> host.service.getControlQueued(app, "Gen_Gain") == 1);
        assertEquals(-1, host.service.getControlQueued(new SapaApp(app.getPackageName(), "none"), "Gen_Gain"));

        host.service.sendMidi(app, "90 28 64");
        host.service.sendMidi(app, "90 2d 64");
        host.service.sendMidi(app, "80 28 00");
        // After three MIDI messages on the same instance the engine reports a voice maximum of 2;
        // a null app answers 0.
        assertEquals(2, host.service.getVoiceMax(app));
        assertEquals(0, host.service.getVoiceMax(null));
    }

    @Test
    public void aDisconnectWithoutABindingLeavesTheServiceTheOnlyConnection() {
        // Disconnecting a service that was never bound must not throw; a further connect is
        // refused with UnsupportedOperationException.
        new SapaAppService(host.application).disconnect();
        assertThrows(UnsupportedOperationException.class, () -> new SapaAppService(host.application).connect());
    }

    @Test
    public void pingReachesEveryProcessor() {
        host.activate("gen.1", null);
        host.activate("gen.2", null);
        // Two activated instances must together produce at least two ping commands.
        await(() -> Collections.frequency(commands(), "ping") >= 2);
    }
}
