/*
 * List adapter that shows each CatalogItem's title in an online_test_row view, plus one shared
 * image when a resource id is given.
 */
package com.tortator.LearnAndTestEN;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CatalogAdapter extends BaseAdapter
{

	/**
	 * Static, so the activity and the inflater are shared by every CatalogAdapter and hold the
	 * values from the latest constructor call.
	 */
	private static Activity activity;
	private static LayoutInflater inflater = null;
	private ArrayList<CatalogItem> items;
	/**
	 * -1 means no image; getView then leaves the layout's image in place.
	 */
	private int imageResId = -1;

	public CatalogAdapter(Activity a, ArrayList<CatalogItem> it, int image)
	{
		activity = a;
		items = it;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ResourceManager res = new ResourceManager(activity.getApplicationContext());
		imageResId = image;
	}

	public int getCount()
	{
		return items.size();
	}

	/**
	 * Returns the position itself, not the CatalogItem.
	 */
	public Object getItem(int position)
	{
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View vi = convertView;

		// Recycled rows are reused as they are; only a null convertView inflates a new row.
		if (convertView == null)
			vi = inflater.inflate(R.layout.online_test_row, null);

		TextView title = (TextView) vi.findViewById(R.id.title);
		ImageView listImage = (ImageView) vi.findViewById(R.id.list_image);

		CatalogItem item = items.get(position);

		title.setText(item.getTitle());
		
		if (imageResId != -1)
		{
			listImage.setImageResource(imageResId);
		}			

		return vi;
	}
}
