package com.renvanex.nb.baseui;

import android.util.SparseArray;
import android.view.View;

/**
 * Row holder for list adapters: it puts itself in the row's tag and remembers the child views
 * looked up by id.
 */
public class ItemViewHolder {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<View>();

    public ItemViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
