/*
 * Routes a tap on a gallery page of one group either to a detail screen or to the group's class
 * screen. The tapped third is taken from the host's touchX, which the touch listeners record
 * before the click arrives. Detail indexes count three resources per page.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.fentalix.screensaver.controler.content.ScreenGroup;
import com.fentalix.tool.ResourceLookup;

final class GroupItemClickListener implements AdapterView.OnItemClickListener {
	private final int position;
	private ScreenGroupAdapter host;
	GroupItemClickListener(ScreenGroupAdapter adapter, int pos){
		host = adapter;
		this.position = pos;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long id) {
		// The page is split into thirds of itemWidth. Example: itemWidth 300 gives touchX 50 →
		// left (0), 150 → middle (1), 250 → right (2). The boundaries 100 and 200 both count as
		// middle.
		int pos = 0; //0:left, 1:middle, 2:right
		if(host.touchX < host.itemWidth / 3){
			pos = 0;
		}else if(host.touchX > (host.itemWidth / 3) * 2){
			pos = 2;
		}else{
			pos = 1;
		}
		// On the last page, the visible "more" layout is the same view id that
		// ResourceGalleryAdapter shows when the last page ends in one resource. In that case left
		// opens the detail screen, middle opens the class screen, and right does nothing.
		if(itemPosition + 1 == parent.getCount()){
			RelativeLayout moreLayout = (RelativeLayout)itemView
					.findViewById(ResourceLookup.getViewId(host.getContext(),
							"content_combain_gallery_relativelayout_more"));
			if(moreLayout.getVisibility() == View.VISIBLE){
				if(pos == 0){
					host.goDetailActivity(itemPosition * 3, ((ScreenGroup) host.getItem(position)).getTypeId());
				}else if(pos == 1){
					host.goClassActivity(position, ((ScreenGroup) host.getItem(position)).getTypeName(), ((ScreenGroup) host.getItem(position))
							.getTypeId());
				}
			}else{
				if(pos != 2){
					host.goDetailActivity(pos + itemPosition * 3, ((ScreenGroup) host.getItem(position)).getTypeId());
				}else{
					host.goClassActivity(position, ((ScreenGroup) host.getItem(position)).getTypeName(),
							((ScreenGroup) host.getItem(position))
									.getTypeId());
				}
			}
		}else{
			// Pages before the last hold three resources each. For example, page 2 with a middle
			// tap opens detail index 1 + 2*3 = 7.
			host.goDetailActivity(pos + itemPosition * 3, ((ScreenGroup) host.getItem(position)).getTypeId());
		}
	}
}
