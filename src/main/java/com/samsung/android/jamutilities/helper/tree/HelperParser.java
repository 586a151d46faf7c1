/*
 * Turns a help XML resource into a flat collection of help entries. create links a RootParser back
 * to this instance, so the parser's element callbacks reach the shared ElementFactory. parse then
 * reads the stored resource id and flattens the root node that comes back.
 */
package com.samsung.android.jamutilities.helper.tree;

import android.content.Context;

import com.samsung.android.jamutilities.helper.ElementCreator;
import com.samsung.android.jamutilities.helper.HelpXmlParser;

import java.io.IOException;
import java.util.Collection;

import org.xmlpull.v1.XmlPullParserException;

public class HelperParser {
    ElementCreator elementFactory;
    private HelpXmlParser root;
    private int rootResId;

    private HelperParser() {
        elementFactory = new ElementFactory();
    }

    public static HelperParser create(int rootResId) {
        HelperParser parser = new HelperParser();
        parser.rootResId = rootResId;
        parser.root = new RootParser(parser);
        return parser;
    }

    public Collection parse(Context context) throws IOException, XmlPullParserException {
        // The cast requires the parsed root node to be a HelpScreenHelper; any other node type
        // throws ClassCastException.
        return ((HelpScreenHelper) root.parseResource(rootResId, context)).collect();
    }
}
