/*
 * Text source for a help item built from a view's content description: the message is that
 * description, and there is no title.
 */
package com.samsung.android.jamutilities.helper;

import android.content.Context;

import com.samsung.android.jamutilities.helper.text.TextSource;

class TextHelpItem implements TextSource {
    final HelpItemCollector.ContentDescriptionItem owner;
    final HelpItemCollector collector;
    final CharSequence description;

    TextHelpItem(HelpItemCollector.ContentDescriptionItem owner, HelpItemCollector collector, CharSequence description) {
        this.owner = owner;
        this.collector = collector;
        this.description = description;
    }

    @Override
    public CharSequence getMessage(Context context) {
        return this.description;
    }

    @Override
    public boolean hasNoMessage() {
        // Always false, since HelpItemCollector creates these only for non-empty descriptions.
        return false;
    }

    @Override
    public CharSequence getTitle(Context context) {
        // Matches hasNoTitle, which returns true.
        return null;
    }

    @Override
    public boolean hasNoTitle() {
        return true;
    }
}
