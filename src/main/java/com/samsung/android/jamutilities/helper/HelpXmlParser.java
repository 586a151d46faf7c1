/*
 * Builds a HelpNode tree from an XML resource by recursive descent. parseResource checks the
 * document start and steps to the root tag, and parseNode reports that tag through onTagStart.
 * parseElement creates each node with createElement, reports every child tag through
 * onChildTagStart and attaches the children once the element ends. Subclasses reject unwanted tags
 * by throwing XmlPullParserException from these hooks.
 */
package com.samsung.android.jamutilities.helper;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class HelpXmlParser
  implements ElementCreator
{
  private HelpNode parseNode(XmlResourceParser parser)
    throws IOException, XmlPullParserException
  {
    String nodeTag = parser.getName();
    onTagStart(nodeTag);

    return parseElement(parser);
  }

  private HelpNode parseElement(XmlResourceParser parser)
    throws IOException, XmlPullParserException
  {
    String name = parser.getName();
    HelpNode node = createElement(name, parser);
    // Each recursive call returns with the parser on its own element's END_TAG, so the loop's
    // next() moves past it; text and other tokens are skipped.
    int type = parser.next();
    // An empty element such as <a/> never gets addChildren, while an element holding only text
    // gets it with an empty list.
    if (type != XmlPullParser.END_TAG)
    {
      List<HelpNode> children = new ArrayList<HelpNode>();
      for (; type != XmlPullParser.END_TAG; type = parser.next())
      {
        if (type == XmlPullParser.START_TAG)
        {
          String childName = parser.getName();
          onChildTagStart(name, childName);
          children.add(parseElement(parser));
        }
      }
      node.addChildren(children);
    }

    return node;
  }

  public HelpNode parseResource(int parserId, Context context)
    throws IOException, XmlPullParserException
  {
    XmlResourceParser parser = context.getResources().getXml(parserId);
    // The next token after START_DOCUMENT is taken to be the root start tag.
    if (parser.next() != XmlPullParser.START_DOCUMENT) {
      throw new XmlPullParserException("Wrong xml doc beginning");
    }
    parser.next();
    return parseNode(parser);
  }

  protected abstract void onTagStart(String tagName)
    throws XmlPullParserException;

  protected abstract void onChildTagStart(String parentName, String childName)
    throws XmlPullParserException;
}
