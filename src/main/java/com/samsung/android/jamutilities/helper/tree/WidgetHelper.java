package com.samsung.android.jamutilities.helper.tree;

import android.util.AttributeSet;

import com.samsung.android.jamutilities.helper.HelpNode;
import com.samsung.android.jamutilities.helper.viewfinder.ViewFinder;
import com.samsung.android.jamutilities.helper.viewfinder.ViewFinders;

import java.util.Collection;

/**
 * This class represents a place where widget drawn. It holds a pinned handle anchored to a view;
 * nested widget tags chain their anchors to the anchor of this widget.
 */
class WidgetHelper extends HelperGroup implements HelpNode {
    private WidgetHandle handle;

    private void initHandle(AttributeSet attrs) {
        handle = new WidgetHandle(attrs);
        // This anchor may later be chained with an enclosing widget's anchor in addChildren.
        ViewFinder anchor = ViewFinders.fromAttributes(attrs);
        handle.setAnchor(anchor);
    }

    @Override
    public Collection collect() {
        Collection coll = super.collect();
        // A widget with neither title nor message contributes no handle, only its nested widgets.
        if (!handle.isEmpty()) {
            coll.add(handle);
        }
        return coll;
    }

    @Override
    public void applyAttributes(AttributeSet attributeSet) {
        initHandle(attributeSet);
    }

    @Override
    public void addChildren(Collection collection) {
        // Children that are not widgets are dropped silently.
        for (HelpNode child : (Collection<HelpNode>) collection) {
            if (child instanceof WidgetHelper) {
                ViewFinder anchor = ((WidgetHelper) child).handle.getAnchor();
                // The child's finder is chained with this widget's anchor. This relies on
                // applyAttributes having set this handle before children are added.
                ViewFinder nestedAnchor = ViewFinders.chain(anchor, handle.anchorFinder);
                ((WidgetHelper) child).handle.setAnchor(nestedAnchor);
                addChild((Collectable) child);
            }
        }
    }

    private static class WidgetHandle extends PinnedHelper {

        public WidgetHandle(AttributeSet attrs) {
            super(attrs);
        }

        public void setAnchor(ViewFinder anchor) {
            anchorFinder = anchor;
        }

        public boolean isEmpty() {
            // && binds tighter than ||, so this is empty when there is no source at all or both
            // texts are absent.
            return textSource == null || textSource.hasNoMessage() && textSource.hasNoTitle();
        }

        public ViewFinder getAnchor() {
            return anchorFinder;
        }
    }
}
