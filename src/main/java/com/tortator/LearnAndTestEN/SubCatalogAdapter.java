/*
 * List adapter that shows each CatalogItem's title in an online_test_sub_row view, with an
 * optional line of extra text taken from subTexts at the same position. subTexts is static, so
 * every SubCatalogAdapter shares the array from the latest constructor call.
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

public class SubCatalogAdapter extends BaseAdapter
{

	private Activity activity;
	private LayoutInflater inflater = null;
	private static String[] subTexts;
	private int imageResId = -1;
	private ArrayList<CatalogItem> items;

	public SubCatalogAdapter(Activity a, ArrayList<CatalogItem> it, String[] sub, String catalogPath)
	{
		activity = a;
		items = it;
		subTexts = sub;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ResourceManager res = new ResourceManager(activity.getApplicationContext());
	}

	public int getCount()
	{
		return items.size();
	}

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

		if (convertView == null)
			vi = inflater.inflate(R.layout.online_test_sub_row, null);

		TextView title = (TextView) vi.findViewById(R.id.title);
		TextView finished = (TextView) vi.findViewById(R.id.finished);
		ImageView listImage = (ImageView) vi.findViewById(R.id.list_image);

		CatalogItem item = items.get(position);

		title.setText(item.getTitle());
		
		try
		{
			// The extra text shows only for a non-null array and an entry that is neither blank
			// nor the string "null". Otherwise the view is made invisible, which keeps its space
			// in the row.
			if (subTexts != null && !subTexts[position].trim().isEmpty() && !subTexts[position].contentEquals("null"))
			{
				finished.setVisibility(View.VISIBLE);
				finished.setText(subTexts[position]);				
			}
			else
			{
				finished.setVisibility(View.INVISIBLE);
			}
		}
		catch (Exception e)
		{
			// Exceptions here, such as a null entry or a position past the end of subTexts, are
			// printed and the row is still returned.
			e.printStackTrace();
		}

		// imageResId stays -1 in this class, so the layout's own image is kept.
		if (imageResId != -1)
		{
			listImage.setImageResource(imageResId);
		}			

		return vi;
	}
}
