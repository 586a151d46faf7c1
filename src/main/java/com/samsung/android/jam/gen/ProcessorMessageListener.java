/*
 * Message listener for a session's SapaProcessor; both callbacks are empty, so data buffers and
 * text messages from the processor are received and dropped.
 */
package com.samsung.android.jam.gen;

import com.samsung.android.sdk.professionalaudio.SapaProcessor;

import java.nio.ByteBuffer;

class ProcessorMessageListener
        implements SapaProcessor.MessageListener {

    final GeneratorService.ProcessorWrapper session;

    ProcessorMessageListener(GeneratorService.ProcessorWrapper session) {
        this.session = session;
    }

    @Override
    public void onDataReceived(int id, ByteBuffer data) {
    }

    @Override
    public void onMessageReceived(int id, String message) {
    }
}
