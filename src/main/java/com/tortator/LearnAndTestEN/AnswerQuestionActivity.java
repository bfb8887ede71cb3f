/*
 * Runs one quiz. It reads an asset at the path given by the launching intent, splits it into
 * six-line groups, reorders them through AppHelper.shuffleGroups and shows them with a
 * QuizAdapter. The submit button switches between two states held by the adapter's lock flag. When
 * unlocked, a press scores the answers, shows the result, stores "score/count" through
 * Online_Test_Sub_Activity.saveAnswer and changes the background. When locked, a press rebuilds
 * the adapter for a retry. Back asks for confirmation only while unlocked.
 */
package com.tortator.LearnAndTestEN;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AnswerQuestionActivity extends Activity {
	
	ListView listView;
	QuizAdapter quizAdapter;
	
	/**
	 * Index of this quiz in the parent list, defaulting to 0 when the extra is missing; saveAnswer
	 * writes the result into that slot, so it must match the index the parent sent.
	 */
	int position;
	String catalogPath;
	
	ArrayList<String> contents = new ArrayList<String>();
	
	/**
	 * Kept after onCreate so refreshQuiz can build a new adapter over the same group order.
	 */
	List<List<String>> questions;
	private Button submitButton;
	
	AdHelper adHelper;
	
	/**
	 * Unlocks the current adapter, then replaces it with a fresh one over the same questions, so
	 * earlier selections are dropped but the question order is kept.
	 */
	public void refreshQuiz() {
		quizAdapter.setAnswersLocked(false);
		quizAdapter = new QuizAdapter(this, questions);
		listView.setAdapter(quizAdapter);
	}
	
	@Override
	public void onBackPressed() {
		
		AppHelper.log("\n============= onBackPressed");
		
		// Locked means the result was already shown, so leaving loses nothing and needs no prompt.
		if (quizAdapter.isAnswersLocked()) {
			
			// Shared ad counter; only this direct exit bumps it, while leaving through the
			// dialog's Yes button does not.
			AdConfig.interstitialFrameCounter++;
        	finish();
            
		} else {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle(R.string.Exit_Answer_Question_Title)
					.setCancelable(false)
			        .setMessage(R.string.Exit_Answer_Question_Message)
			        .setPositiveButton(R.string.Alert_xit_confirm_yes, new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) { 
			                dialog.dismiss();
			                finish();
			            }
			         })
			        .setNegativeButton(R.string.Alert_xit_confirm_no, new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			                dialog.dismiss();
			            }
			        })
			        .setOnKeyListener(new DialogInterface.OnKeyListener() {
		        	    @Override
		        		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		        	        // On release of the back key the dialog is cancelled, same as No;
		        	        // returning false leaves other key handling to the dialog.
		        	        if (keyCode == KeyEvent.KEYCODE_BACK &&
		        	        		event.getAction() == KeyEvent.ACTION_UP) {
		        	            dialog.cancel();
		        	        }
		        	        return false;
		        	    }
		        	});
			builder.show();
			
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer_question_layout);
		this.getActionBar().setHomeButtonEnabled(true);
		
		try {
			// Compares the package name with a decoded constant and on mismatch finishes and ends
			// the process; any exception in the check is swallowed and startup goes on.
			if (!getApplicationContext().getPackageName().equals(
					AppHelper.decodeBase64("Y29tLmVuZ2xpc2guTGVhcm5BbmRUZXN0RU4="))) {
				
				AppHelper.log(" @@@@ anti hack: wrong when check package Name");
				super.finish();
				System.exit(0);
				System.gc();
			}
		} catch (Exception ex) {
		}
		
		adHelper = new AdHelper(this);
		RelativeLayout adContainer = (RelativeLayout) this.findViewById(R.id.banner_container);
		adHelper.showBanner(adContainer);
		
		Intent intent = this.getIntent();
		catalogPath = intent.getStringExtra("CATALOG_PATH");
		position = intent.getIntExtra("POSITION", 0);
		
		String activityTitle = intent.getStringExtra("KEY_ACTIVITY_TITLE");
		setTitle(activityTitle);
		this.getActionBar().setIcon(R.drawable.go_back_icon);
		
		try {
			// If reading fails, contents is left empty, so the quiz shows no questions.
			contents = AppHelper.readAssetLines(this, catalogPath, 6);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Each inner list holds six consecutive lines, one question; for example 60 lines give 10
		// groups.
		final List<List<String>> groups = AppHelper.partition(contents, 6);
		// Integer division, so 7 groups give 3 and a single group gives 0.
		final int swapCount = groups.size() / 2;
		AppHelper.shuffleGroups(groups, swapCount, true);
		questions = groups;
		
		listView = (ListView) findViewById(R.id.list);
		quizAdapter = new QuizAdapter(this, questions);
		listView.setAdapter(quizAdapter);
		
		submitButton = (Button) findViewById(R.id.Submit_button);
		submitButton.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
			  
			  // Runs on every press before the state check, so both submit and retry go through
			  // the ad calls.
			  adHelper.preloadInterstitial();
			  adHelper.showInterstitial();
			  
			  if (!quizAdapter.isAnswersLocked()) {

				  submitButton.setText(R.string.Try_again_button_text);

				  // The lock is set only when the result dialog closes, so until then the adapter
				  // is still unlocked.
				  final int score = quizAdapter.getScore();
				  String message = getString(R.string.Result_content_text) + ": " 
						  + score + "/" + quizAdapter.getQuestionCount();

				  AlertDialog.Builder builder = new AlertDialog.Builder(AnswerQuestionActivity.this);
				  builder.setTitle(R.string.Result_title_text)
						  .setCancelable(false)
						  .setMessage(message)
						  .setPositiveButton(R.string.OK_button_text, new DialogInterface.OnClickListener() {
							  @Override
							  public void onClick(DialogInterface dialog, int which) {
								  dialog.dismiss();
								  quizAdapter.setAnswersLocked(true);
							  }
						  })
						  .setOnKeyListener(new DialogInterface.OnKeyListener() {
							  @Override
							  public boolean onKey(DialogInterface dialog,
								  int keyCode, KeyEvent event) {
								  // setCancelable(false) stops back from closing the dialog by
								  // itself, so this handler locks the adapter and cancels it,
								  // matching the OK path.
								  if (keyCode == KeyEvent.KEYCODE_BACK
										  && event.getAction() == KeyEvent.ACTION_UP) {
									  quizAdapter.setAnswersLocked(true);
									  dialog.cancel();
								  }
								  return false;
							  }
						  });
				  builder.show();

				  // Saved at once rather than when the dialog closes, as text like "7/10"; this
				  // relies on the static state Online_Test_Sub_Activity set up in its onCreate.
				  Online_Test_Sub_Activity.saveAnswer(position,
						  quizAdapter.getScore() + "/" + quizAdapter.getQuestionCount());
				  RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
				  parentLayout.setBackgroundResource(R.drawable.bg_quiz);

			  } else {
				  // Second press: fresh adapter, original button text and background.
				  refreshQuiz();
				  submitButton.setText(R.string.submit);
				  RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
				  parentLayout.setBackgroundResource(R.drawable.bg);
			  }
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
			
			    // The home icon reuses back handling, so the same confirmation applies.
			    case android.R.id.home:
			    	onBackPressed(); 
		            return super.onOptionsItemSelected(item);
		            
			    default:
		            return super.onOptionsItemSelected(item);
			}
		}

	@Override
	public void onResume() {
		super.onResume();
	}
}
