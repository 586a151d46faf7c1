/*
 * A single pin that stands for a whole menu. It anchors to the action-menu view, or, on devices
 * with a permanent menu key, to a fixed box near the window edge. Its popup lists the menu items
 * that have no pin of their own and that the context reports as visible. setItems must be called
 * before createPopupView, which walks that list.
 */
package com.samsung.android.jamutilities.helper.tree;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sec.jamutilities.R;
import com.samsung.android.jamutilities.helper.viewfinder.ViewFinders;
import com.samsung.android.jamutilities.jamactivity.MenuVisibility;

import java.util.ArrayList;
import java.util.List;

class PopupMenuHelper extends PinnedHelper {
    List items;

    public PopupMenuHelper(AttributeSet attributeSet) {
        super(attributeSet);
        // Set after the superclass constructor, which reads only the text source from the
        // attributes.
        anchorFinder = ViewFinders.createActionMenuFinder();
    }

    private Rect computeDecorRect(Window win) {
        int[] decorCoords = new int[2];
        win.getDecorView().getLocationOnScreen(decorCoords);
        int decorWidth = win.getDecorView().getWidth();
        int decorHeight = win.getDecorView().getHeight();
        int borderOffset = 50;
        Rect rectangle;
        // Example: a 1920x1080 decor at (0,0) is wider than tall and gets the box (1820, 760,
        // 1920, 860) on the right edge. A 1080x1920 decor gets (760, 1820, 860, 1920) on the
        // bottom edge.
        if (decorHeight < decorWidth) {
            rectangle = new Rect(/*left*/decorCoords[0] + decorWidth - (borderOffset * 2),
                    /*top*/decorHeight * 3 / 4 - borderOffset,
                    /*right*/decorCoords[0] + decorWidth,
                    /*bottom*/decorHeight * 3 / 4 + borderOffset);
        } else {
            rectangle = new Rect(/*left*/decorWidth * 3 / 4 - borderOffset,
                    /*top*/decorCoords[1] + decorHeight - (borderOffset * 2),
                    /*right*/decorWidth * 3 / 4 + borderOffset,
                    /*bottom*/decorCoords[1] + decorHeight);
        }
        return rectangle;
    }

    @Override
    protected Rect computePinRect(Window win) {
        // With a permanent menu key the fixed decor box is used and is never null. Otherwise the
        // action-menu finder decides, and the result may be null.
        return ViewConfiguration.get(win.getContext()).hasPermanentMenuKey() ?
                computeDecorRect(win) : super.computePinRect(win);
    }

    @Override
    public View createPopupView(Context ctx, View convertView, ViewGroup rootView) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_list, null);
        ListView listView = (ListView) popupView.findViewById(R.id.list);

        ArrayList<ItemHelper> itemList = new ArrayList<>();

        // A context that does not implement MenuVisibility leaves the list unfiltered by
        // visibility.
        MenuVisibility menuVisibility = ctx instanceof MenuVisibility ? (MenuVisibility) ctx : null;
        for (Object itemObj : this.items) {
            ItemHelper item = (ItemHelper) itemObj;
            // isPinned reflects each item's last computePinRect run, so the result depends on the
            // items' handle views having been created first. Before that run, every item counts as
            // unpinned.
            if (!item.isPinned() && (menuVisibility == null || menuVisibility.isMenuVisible(item.getItemId()))) {
                itemList.add(item);
            }
        }

        ArrayAdapter<ItemHelper> adapter = new MenuItemAdapter(this, ctx, R.layout.popup_layout, itemList, ctx);
        listView.setAdapter(adapter);
        return popupView;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
