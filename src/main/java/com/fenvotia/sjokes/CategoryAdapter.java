/*
 * Turns each "cat_id###cat_name" string into a row with the category name, a drawable chosen by
 * list position, and a text size read from preferences.
 */
package com.fenvotia.sjokes;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CategoryAdapter extends ArrayAdapter<String> {
	private final Activity activity;
	private final String[] items;
	private int rowPadding;
	private int lastPosition;
	PreferenceStore prefs;

	public CategoryAdapter(Activity activity, String[] items) {
		super(activity, R.layout.row_category, items);

		this.activity = activity;
		this.items = items;

		this.prefs = new PreferenceStore(activity);

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		// A new row is inflated on every call; the recycled view passed in is not reused.
		View rowView = inflater.inflate(R.layout.row_category, null, true);

		TextView txtCategory = (TextView) rowView.findViewById(R.id.txtCategory);
		ImageView imageCategory = (ImageView) rowView.findViewById(R.id.imageCategory);

		String rawData = items[position];
		// array[0] is the category id and array[1] is its display name.
		String[] array = rawData.split("###");

		txtCategory.setText(array[1]);

		int fsizeCat = prefs.getInt("fsizeCat", 35);
		txtCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsizeCat);

		// The image follows the list position, not the id: position 0 loads drawable "cat1" and
		// position 4 loads "cat5".
		String imageName = "cat" + String.valueOf(position + 1);
		int resID = this.getContext().getResources()
				.getIdentifier(imageName, "drawable", this.getContext().getPackageName());
		imageCategory.setImageResource(resID);

		// The row's view id holds the numeric category id; a non-numeric id throws
		// NumberFormatException here.
		rowView.setId(Integer.parseInt(array[0]));

		ViewAnimations.flipXInReverse(rowView, position, lastPosition);

		return rowView;
	}

}
