/*
 * Runs the bass service inside a test host under Robolectric and checks what it does from outside.
 * It checks the lifecycle log, the commands the audio engine receives, the app info the host
 * connection publishes, the static tempo settings, the copied sound fonts and the loaded patterns.
 * Each test gets a fresh host from setUp, drives it through activation intents, status intents,
 * actions or direct service calls, and waits with await for work done on other threads. The
 * engine's command list and the lifecycle log are read back through the sent, commands and
 * lifecycle helpers.
 */
package com.samsung.audiosuite.bassguitar;

import static com.samsung.audiosuite.bassguitar.launcher.Host.await;
import static com.samsung.audiosuite.bassguitar.launcher.Host.commands;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.jam.gen.GeneratorIntents;
import com.samsung.android.sdk.professionalaudio.SapaService;
import com.samsung.android.sdk.professionalaudio.app.SapaApp;
import com.samsung.android.sdk.professionalaudio.app.SapaAppInfo;
import com.samsung.audiosuite.bassguitar.launcher.Host;
import com.samsung.audiosuite.bassguitar.model.PatternModel;
import com.samsung.audiosuite.bassguitar.provider.JamContract;
import com.samsung.audiosuite.bassguitar.provider.Presets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** BassService inside the stand-in host, with the stand-in audio engine. */
@RunWith(RobolectricTestRunner.class)
public class BassServiceTest {

    /**
     * Rebuilt before each test and stopped after it; the font test also replaces it mid-test to
     * run the service's start-up copy again.
     */
    private Host<BassService> host;

    @Before
    public void setUp() throws Exception {
        // Presets are reset before the host starts, so the default preset one test changes through
        // the content resolver does not carry into the next.
        Presets.reset();
        host = new Host<>(BassService.class);
    }

    @After
    public void tearDown() {
        // BassGuitarConfig holds the tempo and time signature in static fields, which the tempo
        // test sets through the host app. Restoring the defaults here keeps those values from
        // leaking into later tests in the same JVM.
        host.stop();
        BassGuitarConfig.BPM = BassGuitarConfig.DEF_BPM;
        BassGuitarConfig.time_sig_numerator = BassGuitarConfig.DEF_TIME_SIGNATURE_NUMERATOR;
        BassGuitarConfig.time_sig_denominator = BassGuitarConfig.DEF_TIME_SIGNATURE_DENOMINATOR;
    }

    private File fonts() {
        // The sound fonts live in an "sf" folder under the app's data directory; the expected
        // font_path parameter is built from this path.
        return new File(host.application.getApplicationInfo().dataDir, "sf");
    }

    private void awaitReady(SapaApp app) {
        // Polls until the service reports a non-negative queued value for the volume control,
        // which the tests take as the point where the instance's start-up commands have gone out.
        await(() -> host.service.getControlQueued(app, "Bass_Guitar_Volume") >= 0);
    }

    /** The commands the engine received, without the keep-alive pings. */
    private static List<String> sent() {
        // The list from commands() is filtered in place and returned, so order is kept and only
        // the "ping" entries are dropped.
        List<String> commands = commands();
        commands.removeIf("ping"::equals);
        return commands;
    }

    private static List<String> lifecycle() {
        List<String> lines = new ArrayList<>();
        // Only the first word of each message logged under the engine service's tag is kept, so
        // "register", "activate", "deactivate" and "unregister" can be counted regardless of what
        // follows them.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SapaService.TAG)) {
            lines.add(item.msg.split(" ")[0]);
        }
        return lines;
    }

    private static Bundle status(String status) {
        // Builds the app configuration the host hands to an activation, with the saved status
        // string under the "STATUS" key.
        Bundle configuration = new Bundle();
        configuration.putString("STATUS", status);
        return configuration;
    }

    @Test
    public void activationPublishesTheInstanceAndSendsTheDefaultPresetThenTheFonts() {
        // First every preset is cleared as default, then only factory_loud is marked default, so
        // activation must load that preset; its volume shows up as 9.0 below.
        ContentValues preset = new ContentValues();
        preset.put(JamContract.Presets.PRESET_DEFAULT, 0);
        host.application.getContentResolver().update(JamContract.Presets.CONTENT_URI, preset, null, null);
        preset.put(JamContract.Presets.PRESET_DEFAULT, 1);
        host.application.getContentResolver().update(JamContract.Presets.CONTENT_URI, preset,
                "preset_id=?", new String[] {"factory_loud"});
        Bundle settings = new Bundle();
        settings.putInt("FretboardPosition", 3);

        SapaApp app = host.activate("bass.1", settings);
        awaitReady(app);

        assertEquals(List.of("register", "activate"), lifecycle());
        // The first ten engine commands are the preset's parameters followed by the font path. The
        // font path must come last, at index 9, and its %d is left in the pattern for the engine
        // to fill.
        List<String> commands = sent().subList(0, 10);
        assertTrue(commands.contains("set_parameter:Bass_Guitar_Volume:9.0:0"));
        assertTrue(commands.contains("set_parameter:Bass_Guitar_Strings_freq_0:110.0:0"));
        assertEquals("set_parameter:font_path:" + fonts() + "/Bass%d.sf2:0", commands.get(9));
        SapaAppInfo info = host.connection.getActiveAppInfo("bass.1");
        List<String> ports = new ArrayList<>();
        for (int i = 0; i < info.getPorts().size(); i++) {
            ports.add(info.getPorts().get(i).getName());
        }
        assertEquals(List.of("out_1", "out_2"), ports);
        assertTrue(info.getActionInfo("vol_down").isEnabled());
        assertTrue(info.getActionInfo("vol_up").isEnabled());
        // The FretboardPosition setting of 3 in the activation bundle becomes the first visible
        // fret of the new instance's window.
        assertEquals(3, host.service.getGuitarController(app).getGuitarModel()
                .getFretboardViewModel().getPosition().firstVisibleFret);
    }

    @Test
    public void statusIsAnsweredStoredInTheHostAndReplayedOnTheNextActivation() {
        // Synchronized because the receiver may be called off the test thread while the test reads
        // the list.
        List<String> broadcast = Collections.synchronizedList(new ArrayList<>());
        LocalBroadcastManager.getInstance(host.application).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.add(intent.getStringExtra("com.samsung.android.jam.gen.STATUS"));
            }
        }, new IntentFilter("com.samsung.android.jam.gen.BROADCAST_ACTION"));
        SapaApp app = host.activate("bass.1", null);
        awaitReady(app);
        String initial = host.connection.getActiveAppInfo("bass.1").getConfiguration().getString("STATUS");
        // Compared as decoded maps so the key order in the status string does not matter.
        assertEquals(GeneratorIntents.decodeExtras(DefaultStatus.get(host.application)),
                GeneratorIntents.decodeExtras(initial));

        host.start(new Intent("com.samsung.android.jam.gen.STATUS_GET_ACTION")
                .putExtra("com.samsung.android.jam.gen.DEVICE_ID", "bass.1"));
        // The answer to STATUS_GET is the stored status plus a font_path entry, and it must arrive
        // as exactly one local broadcast.
        Map<String, String> status = GeneratorIntents.decodeExtras(initial);
        status.put("font_path", fonts() + "/Bass%d.sf2");
        assertEquals(1, broadcast.size());
        assertEquals(status, GeneratorIntents.decodeExtras(broadcast.get(0)));

        // This relies on the default status holding "Bass_Guitar_Volume=0.0", as DefaultStatusTest
        // also checks.
        String saved = initial.replace("Bass_Guitar_Volume=0.0", "Bass_Guitar_Volume=6.0");
        host.start(new Intent("com.samsung.android.jam.gen.STATUS_SET_ACTION")
                .putExtra("com.samsung.android.jam.gen.DEVICE_ID", "bass.1")
                .putExtra("com.samsung.android.jam.gen.STATUS", saved));
        SapaAppInfo stored = host.connection.getActiveAppInfo("bass.1");
        assertEquals(saved, stored.getConfiguration().getString("STATUS"));
        // STATUS_SET only stores the string in the host's app info; the engine does not get the
        // new volume until the instance is activated again from that info.
        assertFalse(commands().contains("set_parameter:Bass_Guitar_Volume:6.0:0"));

        host.start(host.deactivationIntent(app));
        host.start(host.activationIntent(stored));
        // Deactivating and then activating from the stored info replays the saved status, so the
        // 6.0 volume finally reaches the engine.
        await(() -> commands().contains("set_parameter:Bass_Guitar_Volume:6.0:0"));
    }

    @Test
    public void volumeActionsStepByThreeWithinTheirRangeAndDisableAtTheEnds() throws Exception {
        // Starts at 16. A step of three would give 19, but the action stops at 18, so one press
        // reaches the top of the range and vol_up turns off.
        SapaApp app = host.activate("bass.1", status("Bass_Guitar_Volume=16.0"));
        awaitReady(app);

        host.connection.runAction(app.getPackageName(), "bass.1", "vol_up");
        await(() -> !host.connection.getActiveAppInfo("bass.1").getActionInfo("vol_up").isEnabled());
        assertTrue(commands().contains("set_parameter:Bass_Guitar_Volume:18.0:0"));
        assertTrue(host.connection.getActiveAppInfo("bass.1").getActionInfo("vol_down").isEnabled());

        // The status set here changes the level the actions step from without sending it. From -35
        // one press down would give -38, clamped to -36, the bottom, where vol_down turns off.
        host.start(new Intent("com.samsung.android.jam.gen.STATUS_SET_ACTION")
                .putExtra("com.samsung.android.jam.gen.DEVICE_ID", "bass.1")
                .putExtra("com.samsung.android.jam.gen.STATUS", "Bass_Guitar_Volume=-35.0"));
        host.connection.runAction(app.getPackageName(), "bass.1", "vol_down");
        await(() -> !host.connection.getActiveAppInfo("bass.1").getActionInfo("vol_down").isEnabled());
        assertTrue(commands().contains("set_parameter:Bass_Guitar_Volume:-36.0:0"));
        assertTrue(host.connection.getActiveAppInfo("bass.1").getActionInfo("vol_up").isEnabled());
    }

    @Test
    public void midiSentBeforeTheProcessorAttachesFollowsTheStatusInOrder() {
        // The instance is built by hand because activation is only started, not awaited, inside
        // the lock below.
        SapaApp app = new SapaApp(host.application.getPackageName(), "bass.1");
        // The init thread waits for the host while the test holds the stand-in connection's lock.
        synchronized (host.connection) {
            host.start(host.activationIntent(host.info("bass.1", null)));
            host.service.sendMidi(app, "90 28 64");
            host.service.sendMidi(app, "80 28 00");
            assertTrue(commands().isEmpty());
        }
        await(() -> commands().contains("midi:80 28 00"));
        List<String> commands = sent();
        // Ten start-up commands, with the font path at index 9, then the two MIDI messages in the
        // order sent: they are queued until the processor attaches and only then released after
        // the status.
        assertEquals(12, commands.size());
        assertTrue(commands.get(9).startsWith("set_parameter:font_path:"));
        assertEquals(List.of("midi:90 28 64", "midi:80 28 00"), commands.subList(10, 12));
    }

    @Test
    public void instancesEndByStateTwoByDeleteOrWithTheirCaller() throws Exception {
        SapaApp[] apps = {host.activate("bass.1", null), host.activate("bass.2", null),
                host.activate("bass.3", null)};
        for (SapaApp app : apps) {
            awaitReady(app);
        }

        // Three ways an instance ends: bass.1 by a deactivation intent, bass.2 by a DEVICE_DELETE
        // intent, and bass.3 when the host instance itself is deactivated.
        host.start(host.deactivationIntent(apps[0]));
        host.start(new Intent("com.samsung.android.jam.gen.DEVICE_DELETE_ACTION")
                .putExtra("com.samsung.android.sdk.professionalaudio.key.app", apps[1]));
        // With one instance still active the service keeps running; it stops itself only once the
        // last one is gone.
        assertFalse(shadowOf(host.service).isStoppedBySelf());
        host.connection.deactivateApp(Host.HOST_INSTANCE);

        for (SapaApp app : apps) {
            assertNull(host.service.getGuitarController(app));
            assertNull(host.connection.getActiveAppInfo(app.getInstanceId()));
        }
        assertEquals(3, Collections.frequency(lifecycle(), "deactivate"));
        assertEquals(3, Collections.frequency(lifecycle(), "unregister"));
        assertTrue(shadowOf(host.service).isStoppedBySelf());
    }

    @Test
    public void tempoFollowsTheHostApp() throws Exception {
        // Changing the host app's info pushes its tempo and time signature into the static config
        // fields.
        host.connection.changeAppInfo(Host.HOST_INSTANCE, Host.hostInfo(90, 3, 4));
        assertEquals(90, BassGuitarConfig.BPM);
        assertEquals(3, BassGuitarConfig.time_sig_numerator);
        assertEquals(4, BassGuitarConfig.time_sig_denominator);
        // A newly added host app info also updates them, here to 140 BPM in 6/8.
        host.connection.addActiveApp(Host.hostInfo(140, 6, 8));
        assertEquals(140, BassGuitarConfig.BPM);
        assertEquals(6, BassGuitarConfig.time_sig_numerator);
    }

    @Test
    public void soundFontsAreCopiedOnlyWhenTheVersionDiffers() throws Exception {
        File font = new File(fonts(), "Bass1.sf2");
        File version = new File(fonts(), "version");
        // The first host start copied all fonts, Bass1 to Bass5, and wrote version "1.0".
        assertEquals("1.0", Files.readString(version.toPath()));
        assertTrue(new File(fonts(), "Bass5.sf2").exists());

        // A restart with the same version leaves the edited font alone, which shows that fonts are
        // not copied again.
        Files.writeString(font.toPath(), "changed");
        host.stop();
        host = new Host<>(BassService.class);
        assertEquals("changed", Files.readString(font.toPath()));

        // An older version number makes the next start copy every font again, overwriting the
        // edit, and rewrite the version file.
        Files.writeString(version.toPath(), "0.9");
        host.stop();
        host = new Host<>(BassService.class);
        assertTrue(Files.readString(font.toPath()).startsWith("placeholder"));
        assertEquals("1.0", Files.readString(version.toPath()));
    }

    @Test
    public void patternsAreTheNonEmptyTracksNumberedAcrossFiles() {
        List<PatternModel> patterns = host.service.getPatterns();
        // Only tracks that hold notes become patterns, and they are numbered 1, 2, 3 in order
        // across the pattern files, each at 480 ticks per quarter.
        assertEquals(3, patterns.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, patterns.get(i).getId());
            assertEquals("pattern " + (i + 1), patterns.get(i).getTitle());
            assertEquals(480, patterns.get(i).getResolution());
        }
    }
}
