/*
 * Builds the shared jam screen: app content goes into the for_content container of
 * main_jam_layout, and the FloatingController from that layout is kept. It also sets a custom
 * action bar title whose font a TitleTask loads. inflateLayout and wrapView are the entry points,
 * and each stores the controller whenever it builds a new wrapper. The activities call attach from
 * onCreate, before content is set.
 */
package com.samsung.android.jamutilities.jamactivity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.professionalaudio.widgets.FloatingController;
import com.sec.jamutilities.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JamViewHelper {

    /**
     * Set whenever a wrapper is built; stays null if content is never wrapped or inflated here.
     */
    private FloatingController floatingController;

    private View wrapContent(View view, Activity activity, ViewGroup.LayoutParams layoutParams) {
        // A view that already contains for_content counts as wrapped and is returned as is, and
        // the stored controller is left untouched.
        if(view.findViewById(R.id.for_content) == null) {

            ViewGroup jamLayout = (ViewGroup)((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.main_jam_layout, null);

            if(layoutParams != null) {
                ((ViewGroup) jamLayout.findViewById(R.id.for_content)).addView(view, layoutParams);
            }else{
                ((ViewGroup) jamLayout.findViewById(R.id.for_content)).addView(view);
            }
            floatingController = (FloatingController) jamLayout.findViewById(R.id.jam_control);

            // Only the wrapper itself is disabled and made unfocusable in touch mode; setEnabled
            // does not pass down to its children.
            jamLayout.setEnabled(false);
            jamLayout.setFocusableInTouchMode(false);
            view = jamLayout;
        }
        return view;
    }

    /**
     * Copies a raw resource to a time-stamped file in the cache directory, builds a Typeface from
     * that file, then deletes the file. Returns null on an IOException. Package-private so that
     * TitleTask can call it on a worker thread.
     */
    final Typeface loadTypeface(int id, Activity activity) {
        InputStream in = activity.getResources().openRawResource(id);
        Typeface tempTypeface = null;
        String outPath = activity.getCacheDir() + "/tmp" + System.currentTimeMillis()
                + ".raw";
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            // The buffer is sized from available(); the loop copies in chunks of that size until
            // read returns no more bytes.
            int size = in.available();
            byte[] buffer = new byte[size];
            fos = new FileOutputStream(outPath);
            bos = new BufferedOutputStream(fos);
            int read = -1;
            while ((read = in.read(buffer)) > 0) {
                bos.write(buffer, 0, read);
            }
            // The font is read from the file, so what is still buffered is written first.
            bos.flush();
            tempTypeface = Typeface.createFromFile(outPath);
            File tempfile = new File(outPath);
            tempfile.delete();
        } catch (IOException e) {
            // The finally block still closes the streams before this null is returned.
            return null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    Log.e("Jam View handler", "BufferedOutputStream cound not be closed");
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e("Jam View handler", "FileOutputStream cound not be closed");
                }
            }
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return tempTypeface;
    }

    private void setUpActionBar(Activity activity) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.app_title_view);
            // The mask covers custom and title but the value sets only custom, so the custom view
            // is shown and the standard title is hidden.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.getCustomView().bringToFront();
            final TitleTask tt = new TitleTask(this, activity, actionBar);
            // The font loads off the main thread; the typeface and the title text are applied when
            // the task finishes.
            tt.execute();
        }
    }

    public View inflateLayout(int layoutId, Activity activity) {
        // Inflated with no parent, so the layout_ params of the root of main_jam_layout are not
        // applied here.
        ViewGroup layout = (ViewGroup)((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.main_jam_layout, null);
        ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId,
        		(ViewGroup)layout.findViewById(R.id.for_content), true);
        
        // The content layout was attached into for_content just above; the controller comes from
        // the same wrapper and replaces any earlier one.
        floatingController =(FloatingController) layout.findViewById(R.id.jam_control);
        return layout;
    }

    public View wrapView(View view, Activity activity) {
        return wrapContent(view, activity, null);
    }

    public View wrapView(View view, ViewGroup.LayoutParams layoutParams, Activity activity) {
        return wrapContent(view, activity, layoutParams);
    }

    public FloatingController getFloatingController() {
        return floatingController;
    }

    public void attach(Activity activity) {
        setUpActionBar(activity);
    }
}
