/*
 * Checks HelpDialog, which lays pin buttons over the views a help XML file names and opens a popup
 * for each pin. The help file is built in memory: HelpedActivity overrides getResources so that
 * getXml for the app's help id returns helpParser, which parses HELP_XML and resolves its resource
 * references through the activity's own Resources. HelpedActivity holds one view for each kind of
 * help entry plus a floating controller's buttons, and assertPinOver checks a pin against the view
 * it covers by screen position and size.
 */
package com.samsung.android.jamutilities.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sec.jamutilities.R;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.XmlResourceParserImpl;
import org.robolectric.res.ResName;
import org.robolectric.res.ResourceTable;
import org.robolectric.shadows.ShadowViewConfiguration;

/**
 * Each test builds a HelpedActivity, shows the help over a window, idles the main looper so views
 * are laid out, then inspects the pins under R.id.help_view.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpDialogTest {

    /** Test data: the help file, as the app's R.xml.help would hold it. */
    static final String HELP_XML = "<HelpScreen>"
            + "<Widget id=\"@android:id/text1\" title=\"@android:string/ok\" message=\"@android:string/cancel\">"
            + "<Widget index=\"1\" message=\"@android:string/yes\"/>"
            + "</Widget>"
            + "<Widget id=\"@android:id/text2\" message=\"@android:string/no\"/>"
            + "<Menu><Item id=\"@android:id/button1\" message=\"@android:string/copy\"/></Menu>"
            + "</HelpScreen>";

    /** A screen with the views the help file names and a floating controller's buttons. */
    public static class HelpedActivity extends Activity {
        /**
         * Created once on first use and then reused, so every getXml call goes through the same
         * wrapped instance.
         */
        Resources resources;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            // The widget named text1 gets three 60x60 children; the help file describes its child
            // at index 1 in a nested Widget entry.
            LinearLayout widget = new LinearLayout(this);
            widget.setId(android.R.id.text1);
            for (int i = 0; i < 3; i++) {
                widget.addView(new View(this), new LinearLayout.LayoutParams(60, 60));
            }
            root.addView(widget);
            // Named by the help file but GONE, so the help shows no pin for it.
            TextView hidden = new TextView(this);
            hidden.setId(android.R.id.text2);
            hidden.setVisibility(View.GONE);
            root.addView(hidden);
            // Stands in the layout as the floating controller: jam_control holding leftTopScroll,
            // whose first child holds the controller's buttons.
            FrameLayout jamControl = new FrameLayout(this);
            jamControl.setId(R.id.jam_control);
            HorizontalScrollView scroll = new HorizontalScrollView(this);
            scroll.setId(R.id.leftTopScroll);
            LinearLayout buttons = new LinearLayout(this);
            // The first button carries a content description and is the one the test expects a pin
            // over.
            View volume = new View(this);
            volume.setContentDescription("Volume up");
            buttons.addView(volume, new LinearLayout.LayoutParams(60, 60));
            buttons.addView(new View(this), new LinearLayout.LayoutParams(60, 60));
            scroll.addView(buttons);
            jamControl.addView(scroll);
            root.addView(jamControl);
            setContentView(root);
        }

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // The wrapper shares the base assets, metrics and configuration, so every other
                // resource lookup behaves as before.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public XmlResourceParser getXml(int id) {
                        // Passing the wrapper itself lets helpParser resolve the XML's @android
                        // references through this same Resources.
                        return id == com.samsung.audiosuite.bassguitar.R.xml.help ? helpParser(this) : super.getXml(id);
                    }
                };
            }
            return resources;
        }
    }

    /**
     * Parses HELP_XML into a DOM document and wraps it in Robolectric's XmlResourceParserImpl so
     * HelpDialog reads it like a compiled XML resource.
     */
    static XmlResourceParser helpParser(Resources res) {
        // Every call on this proxy treats its first argument as a resource name and answers with
        // the identifier res resolves for its name, type and package, so references such as
        // @android:string/ok become real ids.
        ResourceTable table = (ResourceTable) Proxy.newProxyInstance(ResourceTable.class.getClassLoader(),
                new Class<?>[] {ResourceTable.class}, (proxy, method, args) -> {
                    ResName name = (ResName) args[0];
                    return res.getIdentifier(name.name, name.type, name.packageName);
                });
        try {
            return new XmlResourceParserImpl(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(HELP_XML.getBytes(StandardCharsets.UTF_8))),
                    Paths.get("help.xml"), "com.samsung.audiosuite.bassguitar", "com.samsung.audiosuite.bassguitar", table);
        } catch (Exception e) {
            // A parse failure here means the test data is broken, so it fails the test at once.
            throw new AssertionError(e);
        }
    }

    @Test
    public void pinsOverTheNamedViewsOpenTheirPopupsAndQuitCloses() {
        HelpedActivity activity = Robolectric.buildActivity(HelpedActivity.class).setup().get();
        HelpDialog help = new HelpDialog(activity, com.samsung.audiosuite.bassguitar.R.xml.help);
        // The help is shown over the activity's own window.
        help.showHelp(activity.getWindow(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(help.dialog.isShowing());

        ViewGroup pins = (ViewGroup) help.dialog.findViewById(R.id.help_view);
        // nested widget first, then its parent, the menu and the controller button; none for the hidden view
        assertEquals(4, pins.getChildCount());
        // The parent widget's pin is second, and must cover text1 exactly.
        assertPinOver(activity.findViewById(android.R.id.text1), pins.getChildAt(1));
        // The nested entry's pin comes first and covers the widget's child at index 1.
        assertPinOver(((ViewGroup) activity.findViewById(android.R.id.text1)).getChildAt(1), pins.getChildAt(0));
        ViewGroup controllerButtons = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.leftTopScroll)).getChildAt(0);
        // The fourth pin covers the first controller button, the one with a content description.
        assertPinOver(controllerButtons.getChildAt(0), pins.getChildAt(3));

        // Clicking a pin opens its popup and selects the pin; title and message come from the
        // entry's @android:string/ok and cancel references.
        ImageButton pin = (ImageButton) pins.getChildAt(1);
        pin.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = help.popup.popupWindow;
        View content = popup.getContentView();
        assertTrue(popup.isShowing());
        assertTrue(pin.isSelected());
        assertEquals("OK", ((TextView) content.findViewById(R.id.title)).getText().toString());
        assertEquals("Cancel", ((TextView) content.findViewById(R.id.message)).getText().toString());
        // below the pin's icon
        int[] pinAt = new int[2];
        pin.getLocationOnScreen(pinAt);
        // The icon is drawn centred in the pin, so its bottom is the pin's top plus half the pin
        // height plus half the drawable's intrinsic height; the popup window's y must equal that.
        int iconBottom = pinAt[1] + pin.getHeight() / 2 + pin.getDrawable().getIntrinsicHeight() / 2;
        assertEquals(iconBottom, ((WindowManager.LayoutParams) content.getRootView().getLayoutParams()).y);
        // A second click on the same pin closes the popup and clears its selection.
        pin.performClick();
        assertFalse(popup.isShowing());
        assertFalse(pin.isSelected());

        // The third pin is the menu's; its popup lists one row per Item, here only the copy
        // string.
        pins.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.list);
        assertEquals(1, list.getCount());
        assertEquals("Copy", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // a touch on the popup closes it
        popup.getContentView().getRootView().dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(popup.isShowing());
        assertFalse(pins.getChildAt(2).isSelected());

        // The popup is reopened first so the quit button must close both it and the dialog.
        pin.performClick();
        help.dialog.findViewById(R.id.quit_button).performClick();
        assertFalse(popup.isShowing());
        assertFalse(help.dialog.isShowing());

        // The dialog can be shown again after quitting, and Back closes it.
        help.showHelp(activity.getWindow(), null);
        assertTrue(help.dialog.isShowing());
        help.dialog.onBackPressed();
        assertFalse(help.dialog.isShowing());
    }

    @Test
    public void withoutAMenuKeyAnEmptyActionMenuGetsNoPin() {
        // Without a permanent menu key the menu's pin is left out; HelpedActivity defines no
        // options menu.
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        HelpedActivity activity = Robolectric.buildActivity(HelpedActivity.class).setup().get();
        HelpDialog help = new HelpDialog(activity, com.samsung.audiosuite.bassguitar.R.xml.help);
        help.showHelp(activity.getWindow(), null);
        assertTrue(help.dialog.isShowing());
        // the two widgets and the controller button
        assertEquals(3, ((ViewGroup) help.dialog.findViewById(R.id.help_view)).getChildCount());
    }

    /**
     * Pins must land on screen over the views even when the helped window is offset from the
     * screen origin.
     */
    @Test
    public void pinsOverTheViewsOfAWindowAwayFromTheScreenOrigin() {
        HelpedActivity activity = Robolectric.buildActivity(HelpedActivity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        LinearLayout widget = new LinearLayout(activity);
        widget.setId(android.R.id.text1);
        widget.addView(new View(activity), new LinearLayout.LayoutParams(60, 60));
        widget.addView(new View(activity), new LinearLayout.LayoutParams(60, 60));
        dialog.setContentView(widget);
        // The dialog window is placed at 50,80 with gravity top-left and a 200x200 size, so its
        // views sit away from the screen origin.
        WindowManager.LayoutParams at = dialog.getWindow().getAttributes();
        at.gravity = Gravity.TOP | Gravity.LEFT;
        at.x = 50;
        at.y = 80;
        at.width = 200;
        at.height = 200;
        dialog.getWindow().setAttributes(at);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        HelpDialog help = new HelpDialog(activity, com.samsung.audiosuite.bassguitar.R.xml.help);
        // The help is shown over the dialog's window; it holds only text1, so the pins are the
        // nested child's then the widget's.
        help.showHelp(dialog.getWindow(), null);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pins = (ViewGroup) help.dialog.findViewById(R.id.help_view);
        assertPinOver(widget.getChildAt(1), pins.getChildAt(0));
        assertPinOver(widget, pins.getChildAt(1));
    }

    /**
     * A pin covers its anchor when both report the same screen location and the same width and
     * height.
     */
    private static void assertPinOver(View anchor, View pin) {
        int[] anchorAt = new int[2];
        int[] pinAt = new int[2];
        anchor.getLocationOnScreen(anchorAt);
        pin.getLocationOnScreen(pinAt);
        assertArrayEquals(anchorAt, pinAt);
        assertEquals(anchor.getWidth(), pin.getWidth());
        assertEquals(anchor.getHeight(), pin.getHeight());
    }
}
