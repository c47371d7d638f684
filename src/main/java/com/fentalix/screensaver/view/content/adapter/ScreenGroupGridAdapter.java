/*
 * Lays out resource groups three to a row in a list. The row count is the group count divided by
 * three, rounded up. Each row binds up to three ScreenGroup names and attaches per-slot click
 * listeners that receive the row position. Slots past the end of the data are hidden and disabled.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.ScreenGroup;
import com.fentalix.tool.ResourceLookup;

import java.util.List;

public final class ScreenGroupGridAdapter extends ArrayAdapter {
	/**
	 * textViewResourceId is ignored; 0 is passed because getView inflates its own layout.
	 */
	public ScreenGroupGridAdapter(Context context, int textViewResourceId, List objects) {
        super(context, 0, objects);
    }

    // 广播资源类型已切换
    void sendTypeChange(String typeId, String typeName) {
        Intent intent = new Intent();
        intent.setAction("screen_resource_type_change");
        Bundle bundle = new Bundle();
        bundle.putString("key_id", typeId);
        bundle.putString("key_name", typeName);
        intent.putExtras(bundle);
        getContext().sendBroadcast(intent);
    }

    @Override
    public final int getCount() {
    	// With no groups there are no rows. The formula below would give 1 here.
    	if(super.getCount() == 0){
    		return 0;
    	}
    	// Rounds up to whole rows. For example, 6 groups give 5/3+1 = 2 rows and 7 groups give
    	// 6/3+1 = 3.
    	return (super.getCount()-1) / 3 + 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // 当前view是否已经被实例化
    	LauncherLockStore holder;
        if (convertView == null) {
        	holder = new LauncherLockStore(this);
        	convertView =  LayoutInflater.from(getContext()).inflate(
        			ResourceLookup.getLayoutId(getContext(), "layout_resource_type_item"), null);
        	
        	holder.leftText = (TextView)convertView.findViewById(
            		ResourceLookup.getViewId(getContext(), "resource_type_item_text_1"));
        	
        	holder.middleText = (TextView)convertView.findViewById(
            		ResourceLookup.getViewId(getContext(), "resource_type_item_text_2"));
        	
        	holder.rightText = (TextView)convertView.findViewById(
            		ResourceLookup.getViewId(getContext(), "resource_type_item_text_3"));
        	
        	holder.leftView = convertView.findViewById(
            		ResourceLookup.getViewId(getContext(), "resource_type_item_layoyt_1"));
        	
        	holder.middleView = convertView.findViewById(
            		ResourceLookup.getViewId(getContext(), "resource_type_item_layoyt_2"));
        	
        	holder.rightView = convertView.findViewById(
            		ResourceLookup.getViewId(getContext(), "resource_type_item_layoyt_3"));
        	convertView.setTag(holder);
        	// Row height is 35dp converted to pixels and rounded. At density 2.0 that is 70.5,
        	// which truncates to 70.
        	convertView.setLayoutParams(new AbsListView.LayoutParams(    				
    				ViewGroup.LayoutParams.WRAP_CONTENT,
    				(int)(35f * getContext().getResources().getDisplayMetrics().density + 0.5f)));
        }else{
        	holder = (LauncherLockStore) convertView.getTag();
        }
        
        
        
        // Row position p shows groups 3p, 3p+1 and 3p+2 of the underlying list. super.getCount is
        // the group count, not the row count.
        ScreenGroup info1 = (ScreenGroup)getItem(position*3);
        holder.leftText.setText(info1.getTypeName());
		holder.leftView.setOnClickListener(new FirstItemClickListener(this,position));
        // With 7 groups, row 2 has only group 6, so 7 <= 7 leaves just the left slot.
        if(super.getCount() <= (position*3) + 1){
        	holder.middleView.setVisibility(View.INVISIBLE);
        	holder.rightView.setVisibility(View.INVISIBLE);
        	// Disabling matters on recycled rows: a hidden slot still holds the listener from its
        	// previous row, and a disabled view does not deliver clicks.
        	holder.middleView.setEnabled(false);
        	holder.rightView.setEnabled(false);
        }else{
        	ScreenGroup info2 = (ScreenGroup)this
        			.getItem((position*3)+1);
        	holder.middleText.setText(info2.getTypeName());
        	holder.middleView.setOnClickListener(new SecondItemClickListener(this,position));
        	// Two groups in this row: the middle slot is re-shown and enabled, and the right slot
        	// is hidden.
        	if(super.getCount() <= (position*3) + 2){
        		holder.middleView.setVisibility(View.VISIBLE);
        		holder.rightView.setVisibility(View.INVISIBLE);
        		holder.middleView.setEnabled(true);
        		holder.rightView.setEnabled(false);
        	}else{
        		ScreenGroup info3 = (ScreenGroup)this
                			.getItem((position*3)+2);
        		holder.rightText.setText(info3.getTypeName());
        		holder.rightView.setOnClickListener(new ThirdItemClickListener(this,position));
        		holder.middleView.setVisibility(View.VISIBLE);
        		holder.rightView.setVisibility(View.VISIBLE);
        		holder.middleView.setEnabled(true);
        		holder.rightView.setEnabled(true);
        	}
        }
        
        return convertView;
    }
}
