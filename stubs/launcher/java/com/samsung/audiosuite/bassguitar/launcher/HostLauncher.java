// Stand-in for the host app and the system: the README's start command runs this under
// Robolectric. It creates BassService beside the stand-in connection service, activates one
// instance as the host does and prints each command the stand-in audio engine received.
package com.samsung.audiosuite.bassguitar.launcher;

import static com.samsung.audiosuite.bassguitar.launcher.Host.await;
import static com.samsung.audiosuite.bassguitar.launcher.Host.commands;

import com.samsung.android.sdk.professionalaudio.SapaPort;
import com.samsung.android.sdk.professionalaudio.app.SapaAppInfo;
import com.samsung.audiosuite.bassguitar.BassService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class HostLauncher {

    @Test
    public void start() throws Exception {
        run(System.out);
    }

    public static void run(PrintStream out) throws Exception {
        Host<BassService> host = new Host<>(BassService.class);
        try {
            host.activate("bass.1", null);
            await(() -> commands().stream().anyMatch(c -> c.startsWith("set_parameter:font_path:")));
            SapaAppInfo info = host.connection.getActiveAppInfo("bass.1");
            StringBuilder ports = new StringBuilder();
            for (int i = 0; i < info.getPorts().size(); i++) {
                SapaPort port = info.getPorts().valueAt(i);
                ports.append(' ').append(port.getName());
            }
            out.println("host: " + info + " active, ports:" + ports);
            for (String command : commands()) {
                out.println("engine: " + command);
            }
        } finally {
            host.stop();
        }
    }
}
