package com.mobile.bizo.makeababy2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * List adapter for action items whose icons are square and one eighth of the screen height.
 */
final class ActionAdapter extends ArrayAdapter<ActionItem> {
	private Activity activity;
	private ActionItem[] items;
	private int layoutResId;
	private int itemSize;

	public ActionAdapter(Activity paramActivity, int paramInt, ActionItem[] paramArrayOfActionItem) {
		super(paramActivity, R.layout.action_item, paramArrayOfActionItem);
		this.activity = paramActivity;
		this.items = paramArrayOfActionItem;
		this.layoutResId = R.layout.action_item;
		// For example, a 1920 pixel screen gives 240 pixel icons.
		this.itemSize = AdManager.getScreenHeight(paramActivity) / 8;
	}

	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		// A new view is inflated each time and the convert view is never reused.
		paramView = this.activity.getLayoutInflater().inflate(layoutResId, null);
		ActionItem actionItem = (ActionItem) this.items[paramInt];
		ImageView localImageView = (ImageView) paramView
				.findViewById(R.id.actionItemIcon);
		ViewGroup.LayoutParams localLayoutParams = localImageView
				.getLayoutParams();
		localLayoutParams.height = itemSize;
		localLayoutParams.width = itemSize;
		localImageView.setLayoutParams(localLayoutParams);
		localImageView.setImageResource(actionItem.iconResId);
		((TextView) paramView.findViewById(R.id.actionItemLabel))
				.setText(actionItem.label);
		return paramView;
	}
}
