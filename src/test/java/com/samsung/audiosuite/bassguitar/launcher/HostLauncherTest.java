/*
 * Runs the launcher into a print stream and checks that its output holds the host's activation
 * line for instance bass.1 with two output ports, and the engine's parameter commands.
 * Presets.reset clears the database helper singleton first, so the run starts from an empty
 * presets database.
 */
package com.samsung.audiosuite.bassguitar.launcher;

import static org.junit.Assert.assertTrue;

import com.samsung.audiosuite.bassguitar.provider.Presets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class HostLauncherTest {

    @Test
    public void printsTheEngineCommandsOfAnActivation() throws Exception {
        Presets.reset();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on, so each printed line reaches the byte buffer before toString reads it.
        HostLauncher.run(new PrintStream(out, true));
        String printed = out.toString();
        assertTrue(printed, printed.contains("host: SapaAppInfo[com.samsung.audiosuite.bassguitar/bass.1, Bass Guitar] active, ports: out_1 out_2\n"));
        assertTrue(printed, printed.contains("engine: set_parameter:Bass_Guitar_Volume:0.0:0\n"));
        assertTrue(printed, printed.contains("engine: set_parameter:font_path:"));
    }
}
