package com.samsung.android.jamutilities.helper.text;

import android.util.AttributeSet;

/**
 * This class create appropriate instance of {@link TextSource}
 */
public class TextSources {
    /**
     * This call will create and return instance of {@link TextSource} based on attributes of AttributeSet parameter
     * It's supports: message as resource id, title as resource id
     *
     * @param attrs tag attributes
     * @return instance of text source
     */
    public static TextSource fromAttributes(AttributeSet attrs) {
        // Zero marks absent text: a missing attribute, or one that is not a resource reference,
        // leaves the item without that text.
        int msg = 0;
        int title = 0;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("message".equals(name)) {
                msg = attrs.getAttributeResourceValue(i, 0);
            } else if ("title".equals(name)) {
                title = attrs.getAttributeResourceValue(i, 0);
            }
        }
        // Title comes first and message second, the reverse of the loop's order.
        return create(title, msg);
    }

    public static TextSource create(int title, int msg) {
        return new ResourceTextSource(title, msg);
    }
}
