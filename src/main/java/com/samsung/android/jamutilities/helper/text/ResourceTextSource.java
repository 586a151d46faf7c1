/*
 * Supplies a help item's title and message from string resource ids, looking each one up through
 * the caller's Context only when asked. An id of 0 marks that text as absent, which the hasNo
 * checks report.
 */
package com.samsung.android.jamutilities.helper.text;

import android.content.Context;

class ResourceTextSource implements TextSource {
    private int titleRes;
    private int messageRes;

    ResourceTextSource(int title, int message) {
        this.titleRes = title;
        this.messageRes = message;
    }

    @Override
    public CharSequence getMessage(Context context) {
        return context.getResources().getString(messageRes);
    }

    @Override
    public boolean hasNoMessage() {
        // The resource id 0 stands for "no text", so callers must check this before getMessage.
        return messageRes == 0;
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getResources().getString(titleRes);
    }

    @Override
    public boolean hasNoTitle() {
        return titleRes == 0;
    }
}
