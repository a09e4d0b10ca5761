/*
 * Caches the views of one list row by id, so repeated fills of a reused row call findViewById only
 * once per id; setText reads through the same cache.
 */
package com.brivania.debuger.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * The views of one adapter row, looked up once by id and kept, and the row's current position.
 */
public class SimpleAdapterHelper {
    public int curPosition;
    private final View itemView;
    private final OnItemChildClickListener onItemChildClickListener;
    private final SparseArray<View> views = new SparseArray<>();

    public SimpleAdapterHelper(View itemView, OnItemChildClickListener onItemChildClickListener) {
        this.itemView = itemView;
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // An id that is not found is stored as null, and get then returns null again, so the
            // next call searches the row once more.
            views.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }
}
