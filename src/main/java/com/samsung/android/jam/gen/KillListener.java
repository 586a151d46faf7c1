/*
 * Status listener for a session's SapaProcessor: when the processor reports it was killed, it logs
 * the event and has the session show the "processor killed" error toast.
 */
package com.samsung.android.jam.gen;

import android.util.Log;

import com.talrivel.widgets.R;
import com.samsung.android.sdk.professionalaudio.SapaProcessor;

class KillListener
        implements SapaProcessor.StatusListener {

    final GeneratorService.ProcessorWrapper session;

    KillListener(GeneratorService.ProcessorWrapper session) {
        this.session = session;
    }

    @Override
    public void onKilled() {
        Log.d(GeneratorService.TAG, "kill");
        this.session.showErrorToast(R.string.generator_service_sapaprocessor_killed);
        Log.d(GeneratorService.TAG, "kill");
    }
}
