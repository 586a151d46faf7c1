/*
 * Checks JamActivity and JamFragmentActivity, which wrap the set content view in a frame that also
 * holds the floating controller. Screen adds a Holo theme and the app's options menu so the action
 * bar and menu checks have something to read. The first test links the controller to a Host's
 * service and shows that pause ends a started hide and that destroy stops host events from
 * reaching the controller.
 */
package com.samsung.android.jamutilities.jamactivity;

import static com.samsung.audiosuite.bassguitar.launcher.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.jam.gen.GeneratorServiceTest;
import com.samsung.android.sdk.professionalaudio.app.SapaApp;
import com.samsung.android.sdk.professionalaudio.widgets.FloatingController;
import com.samsung.audiosuite.bassguitar.launcher.Host;
import com.samsung.audiosuite.bassguitar.provider.Presets;
import com.sec.jamutilities.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Each test builds its activity through Robolectric; only the first one starts a Host and must
 * stop it in finally.
 */
@RunWith(RobolectricTestRunner.class)
public class JamActivityTest {

    /** A screen whose content is one view, with the app's options menu. */
    public static class Screen extends JamActivity {
        public View content;
        Menu menu;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the activity gets an action bar, which the
            // title test reads.
            setTheme(android.R.style.Theme_Holo);
            super.onCreate(savedInstanceState);
            content = new View(this);
            setContentView(content);
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // The menu is kept so a test can hide one of its items later.
            this.menu = menu;
            getMenuInflater().inflate(com.samsung.audiosuite.bassguitar.R.menu.menu, menu);
            return super.onCreateOptionsMenu(menu);
        }
    }

    /**
     * The fragment-activity variant, checked for the same content wrapping.
     */
    public static class FragmentScreen extends JamFragmentActivity {
        View content;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            content = new View(this);
            setContentView(content);
        }
    }

    @Test
    public void contentSitsInTheFrameAndTheControllerHearsPauseAndDestroy() throws Exception {
        // Presets are reset before the Host is built so no earlier test's presets leak in.
        Presets.reset();
        Host<GeneratorServiceTest.Generator> host = new Host<>(GeneratorServiceTest.Generator.class);
        try {
            ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
            Screen screen = controller.get();
            FloatingController floating = screen.getFloatingController();
            // The content's parent is for_content, and that container's parent is the frame which
            // also holds the controller.
            ViewGroup frame = (ViewGroup) screen.content.getParent().getParent();
            assertSame(screen.findViewById(R.id.for_content), screen.content.getParent());
            assertSame(floating, frame.findViewById(R.id.jam_control));
            floating.setSapaAppService(host.service.getSapaAppService());
            ViewGroup apps = (ViewGroup) floating.findViewById(R.id.devices_layout);
            // Once linked to the host's service, the controller lists one app.
            assertEquals(1, apps.getChildCount()); // the host's own instance

            // pause: a started hide ends at once
            floating.findViewById(R.id.barhandler).performClick();
            // A click on the bar handler starts hiding the controller; pausing must finish that at
            // once, leaving the main scroll view GONE.
            controller.pause();
            assertEquals(View.GONE, floating.findViewById(R.id.main_scroll_view).getVisibility());

            // destroy: the host's events no longer reach the controller
            controller.stop().destroy();
            // After destroy, a newly activated instance is only waited on until the engine
            // answers, and the list must stay at one entry.
            SapaApp app = host.activate("gen.1", null);
            await(() -> host.service.getControlQueued(app, "Gen_Gain") >= 0);
            assertEquals(1, apps.getChildCount());
        } finally {
            host.stop();
        }
    }

    @Test
    public void actionBarShowsTheAppLabelInTheTitleFont() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        TextView title = (TextView) screen.getActionBar().getCustomView().findViewById(R.id.app_title);
        // The title may be filled in after setup, so the test waits for text before checking it.
        await(() -> title.getText().length() > 0);
        assertTrue(title.isShown());
        assertEquals(screen.getString(com.samsung.audiosuite.bassguitar.R.string.app_name), title.getText().toString());
        assertNotNull(title.getTypeface());
        // A typeface other than the default shows the title font was applied.
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());
    }

    @Test
    public void aScreenWithoutContentPausesAndEnds() {
        // A JamActivity with no content view must still go through pause, stop and destroy without
        // failing.
        Robolectric.buildActivity(JamActivity.class).setup().pause().stop().destroy();
    }

    @Test
    public void fragmentActivityWrapsItsContentInTheSameFrame() {
        FragmentScreen screen = Robolectric.buildActivity(FragmentScreen.class).setup().get();
        assertSame(screen.findViewById(R.id.for_content), screen.content.getParent());
        assertSame(screen.findViewById(R.id.jam_control), screen.getFloatingController());
    }

    @Test
    public void menuVisibilityFollowsTheItemsAndUpFinishes() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        int help = com.samsung.audiosuite.bassguitar.R.id.menu_item_help;
        // A visible item in the inflated menu counts as visible; an id with no menu item does not,
        // and neither does an item once hidden.
        assertTrue(screen.isMenuVisible(help));
        assertFalse(screen.isMenuVisible(R.id.jam_control));
        screen.menu.findItem(help).setVisible(false);
        assertFalse(screen.isMenuVisible(help));

        // The home (up) item is handled and finishes the activity.
        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }
}
