package com.samsung.android.jamutilities.helper.text;

import android.content.Context;

/**
 * This class is responsible for providing text for help item.
 * Methods pattern is
 * hasNo* returns true if [text] is absent
 * get* returns text if not absent and raise exception otherwise
 */
public interface TextSource {
    /**
     * Callers check hasNoMessage first, since getMessage on an absent message raises an exception.
     */
    public abstract CharSequence getMessage(Context context);

    public abstract boolean hasNoMessage();

    public abstract CharSequence getTitle(Context context);

    public abstract boolean hasNoTitle();
}
