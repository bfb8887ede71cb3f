/*
 * Shows one level's catalog. It parses the JSON asset named by the intent's "json_link" and turns
 * each entry of its top-level "CATALOG_CONTENT" array into a CatalogItem for the list. Tapping an
 * item passes its nested content as JSON text, its path, the icon and its title to
 * Online_Test_Sub_Activity. Back and the home icon both leave and bump the shared interstitial
 * counter.
 */
package com.tortator.LearnAndTestEN;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Online_Test_Activity extends Activity {

	ListView listView;
	CatalogAdapter catalogAdapter;
	
	JSONObject catalogJson;
	AdHelper adHelper;
	
	/**
	 * Indexed the same way by the adapter and by the click handler, so list positions map straight
	 * to entries.
	 */
	ArrayList<CatalogItem> items = new ArrayList<CatalogItem>();
	
	String jsonLink = null;
	String catalogPath;
	
	private int iconId;
	
	@Override
	public void onBackPressed() {
		
		AppHelper.log("\n============= onBackPressed");
		
		super.onBackPressed();
    	
		// Incremented after super.onBackPressed has started finishing the activity.
		AdConfig.interstitialFrameCounter++;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_test_layout);
		this.getActionBar().setHomeButtonEnabled(true);
		
		try {
			if (!getApplicationContext().getPackageName().equals(
					AppHelper.decodeBase64("Y29tLmVuZ2xpc2guTGVhcm5BbmRUZXN0RU4="))) {
				
				AppHelper.log(" @@@@ anti hack: wrong when check package Name");
				super.finish();
				System.exit(0);
				System.gc();
			}
		} catch (Exception ex) {
		}
		
		RelativeLayout adContainer = (RelativeLayout) this.findViewById(R.id.banner_container);
    	adHelper = new AdHelper(this);
    	adHelper.showBanner(adContainer);
		
		Intent intent = this.getIntent();
		jsonLink = intent.getStringExtra("json_link");
		catalogPath = intent.getStringExtra("CATALOG_PATH");
		// Falls back to 0 when absent; passed on unchanged to the next screen.
		iconId = intent.getIntExtra("ICON_ID", 0);
		
		String activityTitle = intent.getStringExtra("KEY_ACTIVITY_TITLE");
		setTitle(activityTitle);
		this.getActionBar().setIcon(R.drawable.go_back_icon);
		
		try {
			// Only JSONException is caught; if parsing stops midway, the entries added so far stay
			// and the adapter is still built, possibly empty.
			catalogJson = new JSONObject(AppHelper.readAssetFile(this, jsonLink));
			JSONArray jsonArray = catalogJson.getJSONArray("CATALOG_CONTENT");
			for (int index = 0; index < jsonArray.length(); index ++) {
				JSONObject object = jsonArray.getJSONObject(index);
				
				String title = object.getString("CATALOG_NAME");
				// Joined with no separator, e.g. "data/a" + "unit1" gives "data/aunit1", so any
				// slash must come from the data.
				String itemPath = catalogPath + object.getString("CATALOG_PATH");
				
				JSONArray sub = object.getJSONArray("CATALOG_CONTENT");
				
				CatalogItem item = new CatalogItem();
				item.setContent(sub);
				item.setTitle(title);
				item.setPath(itemPath);
				
				items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		catalogAdapter = new CatalogAdapter(this, items, iconId);
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(catalogAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick (AdapterView<?> parent, View view, int position, long id) {

				adHelper.showInterstitial();

				// The nested array travels as its JSON text; Online_Test_Sub_Activity parses it
				// back with new JSONArray.
				String dataItem = items.get(position).getContent().toString();
				String catalogPath = items.get(position).getPath();
				Intent intent = new Intent(getApplicationContext(), Online_Test_Sub_Activity.class);
				intent.putExtra("CATALOG_DATA_ITEM", dataItem);
				intent.putExtra("CATALOG_PATH", catalogPath);
				intent.putExtra("ICON_ID", iconId);
				intent.putExtra("KEY_ACTIVITY_TITLE", items.get(position).getTitle());
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle item selection
			switch (item.getItemId()) {
			
			    case android.R.id.home:
			    	// The home icon reuses onBackPressed, so it also finishes and bumps the
			    	// counter.
			    	onBackPressed(); 
		            return super.onOptionsItemSelected(item);
		    
			    default:
		            return super.onOptionsItemSelected(item);
			}
		}
	
	@Override
	public void onResume() {

		// Preloads on each resume so an interstitial is ready for the next item tap.
		adHelper.preloadInterstitial();

		super.onResume();
	}
}
