/*
 * Builds and shows a confirmation dialog for leaving the app, whose message text opens a developer
 * page on the Google Play store in a browser when tapped. The Yes button finishes the activity and
 * resets AdConfig, while No and a released Back key cancel the dialog. msg, buttonYes and buttonNo
 * are string resource ids.
 */
package com.tortator.LearnAndTestEN;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class ExitDialog
{
	/**
	 * The activity launches the browser intent, supplies resources, and is the one finished on
	 * Yes.
	 */
	private Activity activity; 
	
	public ExitDialog(Activity a) 
	{ 
		activity = a;        
	}
	
	@SuppressLint("NewApi")
	public void showExitDialog(int msg, int buttonYes, int buttonNo)
	{
		
            final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            final Context ctx = activity.getApplicationContext();

            // Built with the application context rather than with the activity.
            TextView tv = new TextView(ctx);
            tv.setText(msg);
            
            tv.setOnClickListener(new View.OnClickListener()
            {
    			@Override
	    		public void onClick(View v) 
        		{                        			
    				Uri uriUrl = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
					Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
					launchBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(launchBrowser);   
	    		}              
    		});

            // The title is coloured through an HTML font tag.
            alert.setTitle(Html.fromHtml("<font color='#FF7F27'> " + activity.getResources().getString(R.string.Alert_Exit_Title) + "</font>"));
            alert.setView(tv);
            alert.setPositiveButton(buttonYes,
                    new DialogInterface.OnClickListener() 
                    {                 	
                        public void onClick(DialogInterface dialog, int whichButton)
                        {                    	
                        	// AdConfig is reset after finish() is requested, so the reset
                        	// happens while the activity is finishing.
                        	activity.finish();
                        	AdConfig.resetConfig();
                        }
                    }).setNegativeButton(buttonNo, 
                            new DialogInterface.OnClickListener() 
                            {
                                    public void onClick(
                                                            final DialogInterface dialog,
                                                            int whichButton) 
                                            {
                                                    dialog.cancel();
                                            }}).setOnKeyListener(new DialogInterface.OnKeyListener() {
						
						// setCancelable(false) stops Back from dismissing the dialog, so this
						// listener cancels it by hand when the key is released. Returning false
						// still lets the key event go on to normal handling.
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						
							if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) 
							{
								dialog.cancel();
							}
							return false;
						}
					}).setCancelable(false);
            				
            alert.show(); 
    }	
}
