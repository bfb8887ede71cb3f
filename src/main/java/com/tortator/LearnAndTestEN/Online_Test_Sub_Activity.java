/*
 * Lists the tests in one catalog section and keeps a score per test. Entries come from the JSON
 * text in the intent; saved results are read from a file named after the catalog path, one line
 * per entry. The static answers array, path and application context let AnswerQuestionActivity
 * call saveAnswer, which sets one slot and rewrites the whole file. onResume notifies the adapter
 * so it redraws after a quiz may have changed a score.
 */
package com.tortator.LearnAndTestEN;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Online_Test_Sub_Activity extends Activity {
	
	ListView listView;
	SubCatalogAdapter subAdapter;
	
	String catalogDataItem = null;
	/**
	 * Static and shared; each onCreate overwrites it, so saveAnswer writes under the path of the
	 * latest created instance.
	 */
	static String catalogPath;
	static Context appContext;
	
	/**
	 * One slot per list entry in order; "" means no result yet.
	 */
	static String [] answers;
	
	ArrayList<CatalogItem> items = new ArrayList<CatalogItem>();
	
	AdHelper adHelper;
	
	public static void saveAnswer(int position, String result) {
		
		// Requires that onCreate has filled answers and that position is below its length;
		// otherwise this throws.
		answers[position] = result;
		// The full array is written each time, to a fixed prefix plus the current catalogPath.
		AppHelper.writeFileLines(
				appContext,
				"com.tortator.LearnAndTestEN/" + catalogPath,
				answers);
	}
	
	public void refreshList() {
		subAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onBackPressed() {
		
		AppHelper.log("\n============= onBackPressed");
		
		super.onBackPressed();
    	
		AdConfig.interstitialFrameCounter++;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_test_sub_layout);
		this.getActionBar().setHomeButtonEnabled(true);
		
		appContext = this.getApplicationContext();
		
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
		catalogDataItem = intent.getStringExtra("CATALOG_DATA_ITEM");
		catalogPath = intent.getStringExtra("CATALOG_PATH");
		
		String activityTitle = intent.getStringExtra("KEY_ACTIVITY_TITLE");
		setTitle(activityTitle);
		this.getActionBar().setIcon(R.drawable.go_back_icon);
		
		try {
			
			JSONArray jsonArray = new JSONArray(catalogDataItem);
			
			for (int index = 0; index < jsonArray.length(); index ++) {
				
				JSONObject object = jsonArray.getJSONObject(index);
				
				String title = object.getString("CATALOG_NAME");
				// Joined with "/", unlike the parent screen, which concatenates directly.
				String itemPath = catalogPath + "/" + object.getString("CATALOG_PATH");
				
				JSONArray sub  = new JSONArray();
				// Any "." in the path, including in catalogPath, marks a leaf test with null
				// content; otherwise CATALOG_CONTENT must exist or the loop ends. For example,
				// "sec/test1.txt" gets null.
				if (!itemPath.contains(".")){
					sub = object.getJSONArray("CATALOG_CONTENT");
				} else {
					sub	= null;
				}				
				
				CatalogItem item = new CatalogItem();
				item.setContent(sub);
				item.setTitle(title);
				item.setPath(itemPath);
				
				items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			// Expects one line per item. When the result is null, a fresh array of "" of that size
			// is made; if this throws, answers keeps whatever value it held before.
			answers = AppHelper.readFileLines(appContext,
					"com.tortator.LearnAndTestEN/" + catalogPath, items.size());
			
			if (answers == null) {
				answers = new String [items.size()];
				for (int index = 0; index < answers.length; index ++) {
					answers[index] = "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The adapter receives the same answers reference that saveAnswer later writes into.
		subAdapter = new SubCatalogAdapter(this, items, answers, catalogPath);
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(subAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
				
				adHelper.showInterstitial();

				String exportCatalogPath = items.get(position).getPath();
				
				Intent intent = new Intent(getApplicationContext(), AnswerQuestionActivity.class);
				intent.putExtra("CATALOG_PATH", exportCatalogPath);
				// The list index travels to AnswerQuestionActivity and comes back as the slot
				// passed to saveAnswer.
				intent.putExtra("POSITION", position);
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
			    	onBackPressed(); 
		            return super.onOptionsItemSelected(item);
		    
			    default:
		            return super.onOptionsItemSelected(item);
			}
		}
	
	@Override
	public void onResume() {

		adHelper.preloadInterstitial();
		super.onResume();
		// Runs after super.onResume so the list redraws each time the user comes back from a quiz.
		refreshList();
	}
}
