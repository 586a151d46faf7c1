// Stand-in for the host app and the system: the README's start command runs this under
// Robolectric. It creates BassService beside the stand-in connection service, activates one
// instance as the host does, opens the app's screen for it (saving a screenshot when asked to) and
// prints each command the stand-in audio engine received.
package com.samsung.audiosuite.bassguitar.launcher;

import static com.samsung.audiosuite.bassguitar.launcher.Host.await;
import static com.samsung.audiosuite.bassguitar.launcher.Host.commands;

import com.samsung.android.sdk.professionalaudio.SapaPort;
import com.samsung.android.sdk.professionalaudio.app.SapaApp;
import com.samsung.android.sdk.professionalaudio.app.SapaAppInfo;
import com.samsung.audiosuite.bassguitar.BassService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostLauncher {

    @Test
    public void start() throws Exception {
        run(System.out, new File("target/screen.png"));
    }

    public static void run(PrintStream out) throws Exception {
        run(out, null);
    }

    public static void run(PrintStream out, File screenshot) throws Exception {
        Host<BassService> host = new Host<>(BassService.class);
        try {
            SapaApp app = host.activate("bass.1", null);
            await(() -> commands().stream().anyMatch(c -> c.startsWith("set_parameter:font_path:")));
            SapaAppInfo info = host.connection.getActiveAppInfo("bass.1");
            StringBuilder ports = new StringBuilder();
            for (int i = 0; i < info.getPorts().size(); i++) {
                SapaPort port = info.getPorts().valueAt(i);
                ports.append(' ').append(port.getName());
            }
            out.println("host: " + info + " active, ports:" + ports);
            Screen screen = new Screen(host, app);
            out.println("screen: " + screen.activity.getClass().getSimpleName() + " opened for " + app.getInstanceId());
            if (screenshot != null) {
                screen.screenshot(screenshot);
                out.println("screen: saved " + screenshot);
            }
            screen.controller.pause().stop().destroy();
            for (String command : commands()) {
                out.println("engine: " + command);
            }
        } finally {
            host.stop();
        }
    }
}
