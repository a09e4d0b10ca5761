/*
 * Grid adapter for the debugger home, where each item shows one registered entry as two buttons:
 * its shown name and its module key. Rows are inflated once and then reused. Every getView call
 * sets both texts and the second button's visibility again, because a reused view keeps the state
 * of the previous item.
 */
package com.brivania.debuger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.debuger.model.FYDRegistModuleInfo;

import java.util.List;

/**
 * Grid items of the debugger home: the first title is the entry's shown name, the second its
 * module key (hidden for the tools, which have none).
 */
public class FYDebugerActionSheetAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<FYDRegistModuleInfo> mDataList;
    private final int itemLayoutId;

    public FYDebugerActionSheetAdapter(Context context, List<FYDRegistModuleInfo> mDataList, int itemLayoutId) {
        this.inflater = LayoutInflater.from(context);
        this.mDataList = mDataList;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDataList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent, with attach false, lets the item keep the width and
            // height from its layout.
            convertView = inflater.inflate(itemLayoutId, parent, false);
        }
        FYDRegistModuleInfo info = mDataList.get(position);
        Button title = convertView.findViewById(FYResUtils.getId("fyde_action_sheet_item_title"));
        Button title2 = convertView.findViewById(FYResUtils.getId("fyde_action_sheet_item_title2"));
        title.setText(info.getModuleName());
        title2.setText(FYStringUtils.clearNull(info.getModule()));
        // An entry with an empty or missing key hides the second button entirely, so the cell
        // shows only the name instead of an empty button.
        title2.setVisibility(FYStringUtils.isEmpty(info.getModule()) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
