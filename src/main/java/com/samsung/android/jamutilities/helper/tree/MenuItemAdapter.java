/*
 * Binds menu items to list rows and shows each item's message as the text of its row.
 */
package com.samsung.android.jamutilities.helper.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sec.jamutilities.R;

import java.util.List;

class MenuItemAdapter extends ArrayAdapter<ItemHelper> {
    final PopupMenuHelper menu;
    final Context context;

    MenuItemAdapter(PopupMenuHelper menu, Context context, int resource,
                    List<ItemHelper> items, Context ctx) {
        // Rows are inflated in getView from ctx, not from the context passed to the superclass,
        // and the resource id given here is not used for that inflation.
        super(context, resource, items);
        this.menu = menu;
        this.context = ctx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            // The root of the inflated help_menu layout must itself be a TextView, because the
            // view is cast directly below. A recycled convertView is reused as it is, and only its
            // text is reset.
            view = vi.inflate(R.layout.help_menu, null);
        }
        TextView msg = (TextView) view;
        CharSequence text = getItem(position).textSource.getMessage(context);
        msg.setText(text);
        return view;
    }
}
