/*
 * FragmentActivity counterpart of JamActivity, with the same content wrapping, FloatingController
 * access, home handling and menu visibility, but without licence dialogs or an onPause override.
 * onCreate creates the helper, so it must run before any setContentView.
 */
package com.samsung.android.jamutilities.jamactivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.professionalaudio.widgets.FloatingController;

public class JamFragmentActivity extends FragmentActivity implements MenuVisibility {

    private MenuHolder menuHolder = new MenuHolder();

    private JamViewHelper jamHelper;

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
        menuHolder.setMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The controller is null when no content was set, so connections are stopped only when one
        // exists.
        if (getFloatingController() != null) {
            getFloatingController().stopConnections();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The pre-wrapped layout passes through the wrap in setContentView(View) unchanged.
        final View view = jamHelper.inflateLayout(layoutResID, this);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        view = jamHelper.wrapView(view, this);
        super.setContentView(view);
        ((View)view.getParent()).bringToFront();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The second wrap in setContentView(View) does nothing because for_content is now present.
        view = jamHelper.wrapView(view, params, this);
        setContentView(view);
    }
}
