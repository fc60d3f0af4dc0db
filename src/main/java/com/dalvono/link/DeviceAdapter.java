/*
 * A list adapter that shows each CastDevice's AirPlay name beside an icon and marks one row as
 * selected. setList copies the items and setSelectItem records the selected position, and both
 * trigger a redraw. setLastSelect chooses whether the selected icon is drawn dimmed.
 */
package com.dalvono.link;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvono.link.device.CastDevice;
import com.dalvono.link.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends BaseAdapter {
	/**
	 * A raw list: getView casts each element to CastDevice, so setList must receive only
	 * CastDevice items.
	 */
	private List list = new ArrayList();
	/**
	 * -1 selects no row, because positions start at 0.
	 */
	private int selectItem = -1;
	private Activity activity;
	private MResource r;
	private boolean lastSelect = false;

	public void setLastSelect(boolean lastSelect) {
		this.lastSelect = lastSelect;
	}
	
	public DeviceAdapter(Activity activity) {
		this.activity = activity;
		r = MResource.getInstance(this.activity);
	}

	/**
	 * The items are copied, so later changes to the caller's list have no effect until setList is
	 * called again.
	 */
	public void setList(List list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position also serves as its id.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; its child views are cached
			// in a ViewHolder stored as the view's tag.
			convertView = View.inflate(activity, r.getLayoutByResources("list_item_layout"), null);
			vh = new ViewHolder();
			vh.title = (TextView) convertView.findViewById(r.getIdByResources("item_textview"));
			vh.icon = (ImageView) convertView.findViewById(r.getIdByResources("item_imageview"));
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.title.setText(((CastDevice) list.get(position)).getAirPlayName());
		if (selectItem == position) {
			// With lastSelect true the selected icon is drawn at 40% opacity; otherwise it is
			// drawn fully opaque.
			if(lastSelect){
				vh.icon.setAlpha(0.4f);
			}else{
				vh.icon.setAlpha(1.0f);
				
			}
			// Recycled views keep the state of their previous position, so selected and alpha are
			// set on both branches.
			vh.icon.setSelected(true);
		} else {
			vh.icon.setAlpha(1.0f);
			vh.icon.setSelected(false);
		}
		return convertView;
	}
}
