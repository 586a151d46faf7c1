/*
 * Activity base that wraps each content view in main_jam_layout, which holds the
 * FloatingController, shows a custom action bar title and reports whether menu items are visible.
 * onCreate creates the helper, so it must run before any setContentView. The controller exists
 * only once content has been set, so callers null-check it. Every setContentView overload ends in
 * setContentView(View), which wraps once and hands the result to the platform.
 */
package com.samsung.android.jamutilities.jamactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.professionalaudio.widgets.FloatingController;
import com.sec.jamutilities.R;

public class JamActivity extends Activity implements MenuVisibility {

    private JamViewHelper jamHelper;

    private MenuHolder menuHolder = new MenuHolder();

    /**
     * Protected so subclasses can extend the dialog; the OK button has no listener and only
     * dismisses it.
     */
    protected AlertDialog.Builder createLicenceDialogBuilder() {
        return new AlertDialog.Builder(this).setTitle(R.string.licence_dialog_title)
                .setPositiveButton(android.R.string.ok, null);
    }

    public void displayLicenceInfo(int messageResId) {
        createLicenceDialogBuilder().setMessage(messageResId).show();
    }

    public void displayLicenceInfo(CharSequence message) {
        createLicenceDialogBuilder().setMessage(message).show();
    }


    /**
     * Null until a content view has been wrapped or inflated.
     */
    public FloatingController getFloatingController() {
        return jamHelper.getFloatingController();
    }

    @Override
    public boolean isMenuVisible(int itemId) {
        return menuHolder.isMenuVisible(itemId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jamHelper = new JamViewHelper();
        jamHelper.attach(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only a weak reference to the menu is kept, for later visibility queries.
        menuHolder.setMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (getFloatingController() != null) {
            getFloatingController().stopConnections();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up action closes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {    	
        // Checked as in onDestroy: the activity may pause without ever setting content.
        if (getFloatingController() != null) {
            getFloatingController().onPause();
        }
        super.onPause();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The inflated layout already contains for_content, so the wrap in the next call returns
        // it unchanged.
        final View view = jamHelper.inflateLayout(layoutResID, this);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        view = jamHelper.wrapView(view, this);
        // Once the wrapper is attached, its parent is brought to the front of its own siblings.
        super.setContentView(view);
        ((View)view.getParent()).bringToFront();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Wraps with params here; the next setContentView(View) then finds for_content and does
        // not wrap again.
        view = jamHelper.wrapView(view, params, this);
        setContentView(view);
    }
}
