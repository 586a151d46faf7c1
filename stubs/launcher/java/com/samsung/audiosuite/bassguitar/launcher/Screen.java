// Stand-in for the system's part in showing the app's main screen, under Robolectric: it opens the screen for
// an instance the host activated (or without app info), hands the screen BassService's binder for its binding
// intent, delivers the intents the screen starts to the service, and draws the screen into a PNG.
package com.samsung.audiosuite.bassguitar.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.samsung.android.sdk.professionalaudio.app.SapaApp;
import com.samsung.audiosuite.bassguitar.BassGuitarActivity;
import com.samsung.audiosuite.bassguitar.BassService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Screen {
    public final Host<BassService> host;
    public final ActivityController<BassGuitarActivity> controller;
    public final BassGuitarActivity activity;

    /** Opens the screen as the host does for the instance, or, with a null app, as a launcher does. */
    public Screen(Host<BassService> host, SapaApp app) {
        this.host = host;
        Intent binding = new Intent(host.application, BassService.class);
        shadowOf(host.application).setComponentNameAndServiceForBindServiceForIntent(
                binding, binding.getComponent(), host.service.onBind(binding));
        Intent intent = new Intent(host.application, BassGuitarActivity.class);
        if (app != null) {
            intent.putExtra("com.samsung.android.sdk.professionalaudio.key.appinfo",
                    host.connection.getActiveAppInfo(app.getInstanceId()));
        }
        controller = Robolectric.buildActivity(BassGuitarActivity.class, intent).setup();
        activity = controller.get();
        deliver();
    }

    /** Delivers to the service each intent the screen started, then runs what that posted. */
    public void deliver() {
        Intent started;
        while ((started = shadowOf(host.application).getNextStartedService()) != null) {
            host.start(started);
        }
        Host.idle();
    }

    /** Draws the whole window, action bar included, into a PNG file. */
    public void screenshot(File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
