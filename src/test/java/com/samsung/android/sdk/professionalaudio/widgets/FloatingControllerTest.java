/*
 * Drives the floating controller of a test activity against a service run by the Host helper,
 * activating instances and checking the buttons the controller builds for each. Buttons are found
 * through controlBar.appViews, which maps an instance id to the group of its action buttons; index
 * 0 is volume down and index 1 is volume up. Changes arrive asynchronously, so each test polls
 * with await. It also runs the main looper with Host.idle or single frames to watch animations
 * part-way.
 */
package com.samsung.android.sdk.professionalaudio.widgets;

import static com.samsung.audiosuite.bassguitar.launcher.Host.await;
import static com.samsung.audiosuite.bassguitar.launcher.Host.commands;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.samsung.android.jamutilities.helper.HelpItemCollector;
import com.samsung.android.jamutilities.jamactivity.JamActivityTest;
import com.samsung.android.sdk.professionalaudio.app.SapaApp;
import com.samsung.audiosuite.bassguitar.BassService;
import com.samsung.audiosuite.bassguitar.launcher.Host;
import com.samsung.audiosuite.bassguitar.provider.Presets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The floating controller of a screen, given BassService's SapaAppService, in the stand-in host. */
@RunWith(RobolectricTestRunner.class)
public class FloatingControllerTest {

    /**
     * Created fresh for each test in setUp and stopped in tearDown.
     */
    private Host<BassService> host;
    private JamActivityTest.Screen screen;
    private FloatingController floating;

    @Before
    public void setUp() throws Exception {
        // Runs before the host and its service are created.
        Presets.reset();
        host = new Host<>(BassService.class);
        screen = Robolectric.buildActivity(JamActivityTest.Screen.class).setup().get();
        floating = screen.getFloatingController();
        // The last test shows that after stopConnections new instances stay hidden until
        // reloadView, so this link is what brings activations to the controller.
        floating.setSapaAppService(host.service.getSapaAppService());
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Activates an instance and waits for its processor, so that no command comes in later. */
    private SapaApp activate(String instanceId) {
        SapaApp app = host.activate(instanceId, null);
        // Any non-negative queued value for the volume control counts as ready; the activation
        // itself passes no configuration (null).
        await(() -> host.service.getControlQueued(app, "Bass_Guitar_Volume") >= 0);
        return app;
    }

    private ImageButton button(String instanceId, int index) {
        ViewGroup group = floating.controlBar.appViews.get(instanceId);
        // Returns null while the instance has no group or too few buttons yet, so callers can poll
        // it inside await.
        return group == null || group.getChildCount() <= index ? null : (ImageButton) group.getChildAt(index);
    }

    private void setVolume(String instanceId, String volume) {
        // Sends the host's status-set intent for the instance; the status string sets the volume,
        // e.g. Bass_Guitar_Volume=16.0.
        host.start(new Intent("com.samsung.android.jam.gen.STATUS_SET_ACTION")
                .putExtra("com.samsung.android.jam.gen.DEVICE_ID", instanceId)
                .putExtra("com.samsung.android.jam.gen.STATUS", "Bass_Guitar_Volume=" + volume));
    }

    /** Runs the next animation frames (each advances the clock by one frame). */
    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            // runOneTask executes a single queued main-looper task, which lets a test stop an
            // animation part-way.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void showsTheInstanceActionsWhoseTapRunsInTheServiceAndFollowsTheirEnabledState() {
        activate("bass.1");
        // Waiting for index 1 means both buttons exist, since down sits at index 0.
        await(() -> button("bass.1", 1) != null);
        ImageButton down = button("bass.1", 0);
        ImageButton up = button("bass.1", 1);
        assertTrue(up.getContentDescription().toString().contains("vol_up"));
        assertTrue(down.getContentDescription().toString().contains("vol_down"));
        assertNotNull(up.getDrawable());
        assertTrue(up.isEnabled() && down.isEnabled());
        HelpItemCollector pins = new HelpItemCollector();
        pins.collect(screen.getWindow());
        assertEquals(3, pins.getItems().size()); // the handle and the two actions

        // The tap is carried out by the service, which sends the engine set_parameter for volume
        // 3.0.
        up.performClick();
        await(() -> commands().contains("set_parameter:Bass_Guitar_Volume:3.0:0"));

        // From a volume of 16.0 a further up turns the up button off while down stays usable.
        // Buttons are looked up afresh each time, so the check holds even if the row was rebuilt.
        setVolume("bass.1", "16.0");
        button("bass.1", 1).performClick();
        await(() -> !button("bass.1", 1).isEnabled());
        assertTrue(button("bass.1", 0).isEnabled());

        // The same holds at the low end: from -35.0 a down disables down and leaves up enabled.
        setVolume("bass.1", "-35.0");
        button("bass.1", 0).performClick();
        await(() -> !button("bass.1", 0).isEnabled());
        assertTrue(button("bass.1", 1).isEnabled());
    }

    @Test
    public void anActionButtonInARowOfAnotherLayoutDrawsWithItsOwnPadding() {
        // The button is inflated into a LinearLayout inside a FrameLayout rather than into the
        // controller's bar; drawing it must leave its left padding as inflated.
        FrameLayout frame = new FrameLayout(screen);
        LinearLayout row = new LinearLayout(screen);
        frame.addView(row);
        View button = LayoutInflater.from(screen).inflate(R.layout.action_button, row, false);
        row.addView(button);
        int padding = button.getPaddingLeft();
        button.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(padding, button.getPaddingLeft());
    }

    @Test
    public void theToggleHidesAndShowsTheBarWithAnAnimatedWidth() {
        activate("bass.1");
        await(() -> button("bass.1", 1) != null);
        View scroll = floating.findViewById(R.id.main_scroll_view);
        // The full width of the laid-out scroll view while the bar is shown.
        int width = scroll.getWidth();
        assertTrue(width > 0);

        floating.findViewById(R.id.barhandler).performClick();
        // Ten frames leave the hide animation part-way, so the layout width lies strictly between
        // 0 and the full width.
        frames(10);
        int halfway = scroll.getLayoutParams().width;
        assertTrue(halfway > 0 && halfway < width);
        // Finishing the animation leaves the scroll view GONE.
        Host.idle();
        assertEquals(View.GONE, scroll.getVisibility());

        floating.findViewById(R.id.barhandler).performClick();
        // Showing makes the view visible at once, before its width grows over the following
        // frames.
        assertEquals(View.VISIBLE, scroll.getVisibility());
        frames(10);
        halfway = scroll.getLayoutParams().width;
        assertTrue(halfway > 0 && halfway < width);
        Host.idle();
        // At the end the width is back to WRAP_CONTENT and measures as it did before hiding.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, scroll.getLayoutParams().width);
        assertEquals(width, scroll.getWidth());
    }

    @Test
    public void reloadViewRebuildsFromTheHostAndDeactivatedInstancesGoAway() {
        SapaApp first = activate("bass.1");
        activate("bass.2");
        await(() -> button("bass.1", 1) != null && button("bass.2", 1) != null);

        // Deactivating bass.1 through the host removes its group while bass.2 keeps its buttons.
        host.start(host.deactivationIntent(first));
        await(() -> button("bass.1", 0) == null);
        assertNotNull(button("bass.2", 0));

        // After stopConnections a newly activated instance is not shown. reloadView then rebuilds
        // from the host's current instances, adding bass.3 and leaving out the deactivated bass.1.
        floating.stopConnections();
        activate("bass.3");
        assertNull(button("bass.3", 0));
        floating.reloadView();
        assertNotNull(button("bass.3", 0));
        assertFalse(floating.controlBar.appViews.containsKey("bass.1"));
    }
}
