/*
 * Base ListView adapter that reads rows from a shared list and leaves filling them to subclasses.
 * getView inflates a row only when the list offers no recycled view, keeps a SimpleAdapterHelper
 * in the row's tag, stripes the background by position, then calls convert with the helper, the
 * item and the position. Subclasses may choose a layout per position by overriding
 * getInflateLayoutId.
 */
package com.brivania.debuger.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivania.core.base.FYAPP;

import java.util.List;

/**
 * ListView adapter over a caller-owned list. Subclasses fill rows in convert. Item ids equal
 * positions, so they shift when the list changes.
 */
public abstract class CardSimpleAdapter<T> extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so callers that change the list must call
     * notifyDataSetChanged for getCount and getView to see the new size.
     */
    public List<T> mDataList;
    private int itemLayoutId;
    /**
     * Given to each helper when it is created, so a listener set after rows exist reaches only
     * rows inflated later.
     */
    private OnItemChildClickListener onItemChildClickListener;

    public CardSimpleAdapter(int itemLayoutId, List<T> mDataList) {
        this.itemLayoutId = itemLayoutId;
        // Built from the application context, so the adapter can be created without an activity.
        inflater = LayoutInflater.from(FYAPP.getInstance().getApplication());
        this.mDataList = mDataList;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public View getView(int curPosition, View convertView, ViewGroup parent) {
        T data = mDataList.get(curPosition);

        SimpleAdapterHelper helper;
        if (convertView == null) {
            convertView = inflateView(getInflateLayoutId(curPosition));
            helper = new SimpleAdapterHelper(convertView, onItemChildClickListener);
            // The helper is stored as the tag so a reused view can get it back without new
            // lookups.
            convertView.setTag(helper);

        } else {
            helper = (SimpleAdapterHelper) convertView.getTag();
        }
        // A reused convertView is filled again for its new position.
        // Stripes rows: odd positions light grey, even positions white. For example, position
        // 3 gets #fff2f2f2.
        convertView.setBackgroundColor(curPosition %2!=0 ? Color.parseColor("#fff2f2f2"):Color.parseColor("#ffffffff"));
        convert(helper, data, curPosition);
        // Set after convert runs, so during convert a reused row's helper still holds its previous
        // position.
        helper.curPosition = curPosition;
        return convertView;
    }

    protected View inflateView(int layoutId) {
        // With no parent given, the root element's width and height attributes are not applied at
        // inflation.
        return inflater.inflate(layoutId, null, false);
    }

    protected int getInflateLayoutId(int position) {
        return itemLayoutId;
    }

    public abstract void convert(SimpleAdapterHelper helper, T t, int position);
}
