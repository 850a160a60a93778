/*
 * Supplies the rows of the action picker list: each row is inflated from the action_item layout
 * and shows one ActionItem's icon and label, with the icon sized from the screen height.
 */
package com.mobile.bizo.makeababy2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class ActionAdapter extends ArrayAdapter<ActionItem> {
	private Activity activity;
	private ActionItem[] items;
	private int layoutResId;
	private int itemSize;

	public ActionAdapter(Activity activity, int resource, ActionItem[] items) {
		super(activity, R.layout.action_item, items);
		this.activity = activity;
		this.items = items;
		this.layoutResId = R.layout.action_item;
		// Icons are square at one eighth of the screen height, so a 1920-pixel-tall screen gives
		// 240 by 240.
		this.itemSize = AdManager.getScreenHeight(activity) / 8;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		convertView = this.activity.getLayoutInflater().inflate(layoutResId, null);
		ActionItem actionItem = this.items[position];
		ImageView icon = (ImageView) convertView
				.findViewById(R.id.actionItemIcon);
		ViewGroup.LayoutParams params = icon
				.getLayoutParams();
		// Width and height both take itemSize, overriding whatever size the layout gave the icon.
		params.height = itemSize;
		params.width = itemSize;
		icon.setLayoutParams(params);
		icon.setImageResource(actionItem.iconResId);
		((TextView) convertView.findViewById(R.id.actionItemLabel))
				.setText(actionItem.label);
		return convertView;
	}
}
