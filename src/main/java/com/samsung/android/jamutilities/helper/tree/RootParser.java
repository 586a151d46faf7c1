/*
 * Adapts the library XML parser to the help tree. Element creation goes to the owning
 * HelperParser's factory, and the start callbacks check tag names against ElementType.
 */
package com.samsung.android.jamutilities.helper.tree;

import android.util.AttributeSet;

import com.samsung.android.jamutilities.helper.HelpNode;
import com.samsung.android.jamutilities.helper.HelpXmlParser;

import org.xmlpull.v1.XmlPullParserException;

final class RootParser extends HelpXmlParser {
    final HelperParser owner;

    RootParser(HelperParser owner) {
        super();
        this.owner = owner;
    }

    @Override
    public HelpNode createElement(String name, AttributeSet attrs) {
        // The owner's factory field is read on every call. HelperParser's constructor sets it
        // before create builds this parser.
        return owner.elementFactory.createElement(name, attrs);
    }

    @Override
    protected void onTagStart(String root) throws XmlPullParserException {
        // An unknown root tag name makes valueOf throw IllegalArgumentException, which ends the
        // parse.
        ElementType type = ElementType.valueOf(root);//may throw exception
        if (type == null) {
            throw new XmlPullParserException(String.format("%s is not correct root", type));
        }
    }

    @Override
    protected void onChildTagStart(String parentElement, String childElement) throws XmlPullParserException {
        ElementType type = ElementType.valueOf(parentElement);
        // Example: an Item placed directly inside HelpScreen fails here, because HelpScreen allows
        // only Widget, Menu and FloatingControler.
        if (!type.allowsChild(childElement)) {
            throw new XmlPullParserException(String.format("%s can not be a child of %s", childElement, type));
        }
    }
}
