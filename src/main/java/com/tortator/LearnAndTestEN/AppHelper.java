/*
 * Static helpers for the app: HTML font colouring, dp-to-pixel conversion, Base64 decoding,
 * reading assets and app-private files, grouping and shuffling lists, a plain HTTP GET, and screen
 * measurements. readAssetLines pads blank-line-separated blocks with a break marker so their size
 * suits a block size, partition cuts a list into equal groups of that size, and shuffleGroups
 * reorders whole groups in place. isBreakLine recognises the padding entries. No fields are
 * shared, and most I/O failures come back as null, an empty string or an empty list rather than as
 * exceptions.
 */
package com.tortator.LearnAndTestEN;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AppHelper
{
	// Logging is disabled in this build.
	public static void log(String str)
	{
	}
	
	// Logging is disabled in this build.
	public static void logWithTag(String tag, String str)
	{
	}
	
	/**
	 * Wraps text in a font tag of the given colour. When the text already holds a font tag, each
	 * color='red' inside it is first rewritten to the same colour, so "<font color='red'>a</font>"
	 * with "#FF7F27" becomes an outer #FF7F27 tag around an inner #FF7F27 tag. Inner colours other
	 * than red are left as they are.
	 */
	public static String colorize(String text, String color)
	{
		String output;
		
		if (text.indexOf("<font color='") != -1)
		{
			text = text.replace("color='red'", "color='" + color + "'");
			output = "<font color='" + color + "'>" + text + "</font>";
		}
		else
		{
			output = "<font color='" + color + "'>" + text + "</font>";
		}
		
		return output;
	}
	
	/**
	 * Multiplies dp by the display density and truncates toward zero, so 10 dp at density 2.625
	 * gives 26.25 and returns 26.
	 */
	public static int convertDpToPixel(Context ctx, int dp)
	{
		float density = ctx.getResources().getDisplayMetrics().density;
		AppHelper.log("convertDpToPixel density: " + density);
		AppHelper.log("convertDpToPixel densityDpi: " + ctx.getResources().getDisplayMetrics().densityDpi);
		AppHelper.log("convertDpToPixel scaledDensity: " + ctx.getResources().getDisplayMetrics().scaledDensity);
		return (int)(dp * density);
	}
	
	/**
	 * Decodes with the default Base64 flags and builds the string in the platform default charset.
	 * Malformed input prints the stack trace and yields an empty string.
	 */
	public static String decodeBase64(String data)
	{
		try
		{
			byte[] data2 = Base64.decode(data.getBytes(), 0);
			return new String(data2);
		}
		catch (Exception x)
		{
			x.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Splits the asset into blank-line-separated blocks, padding each block with the break marker
	 * so every block fills a whole number of blockSize slots. Example: blockSize 4, lines "a","b",
	 * blank gives "a","b",marker,marker. Returns an empty list when the asset cannot be opened.
	 */
	public static ArrayList<String> readAssetLines(Activity activity, String fileName, int blockSize)
	{
		try
		{
			ArrayList<String> result = new ArrayList<String>();
			AssetManager assetManager = activity.getAssets();
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
			
			String line;
			while ((line = reader.readLine()) != null)
			{
				if (line.trim().isEmpty())
				{
					// A blank line adds a marker to close the block, but not at the very start and
					// not right after another marker, so a run of blank lines closes a block only
					// once.
					if (result.size() != 0)
					{
						if (result.get(result.size() - 1) != "-------break_line-------")
						{
							result.add("-------break_line-------");
						}
					}
					
					// Pads the block just closed up to the next multiple of blockSize. With
					// blockSize 4, the lines a, b, c, blank give a, b, c, marker and need no
					// padding, while a, blank gives a, marker, marker, marker.
					if (result.size() % blockSize != 0)
					{
						int padding = (blockSize - result.size() % blockSize);

						for (int i = 0; i < padding; i++)
						{
							result.add("-------break_line-------");
						}
					}
				}
				else
				{
					result.add(line);
				}
			}
			
			reader.close();
			
			// Pads the last block when the asset does not end with a blank line.
			if (result.size() % blockSize != 0)
			{
				int padding = (blockSize - result.size() % blockSize);
				
				for (int i = 0; i < padding; i++)
				{
					result.add("-------break_line-------");
				}
			}
			
			// Makes the list end with a marker. When the last block filled its slots exactly with
			// text lines, this adds one marker past the multiple of blockSize.
			if (result.get(result.size() - 1) != "-------break_line-------")
			{
				result.add("-------break_line-------");
			}

			return result;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			
			AppHelper.log(fileName + " is not exist");			
		}
		
		return new ArrayList<String>();
	}
	
	/**
	 * Matches any string containing the marker, so each padding entry from readAssetLines counts
	 * as a break.
	 */
	public static boolean isBreakLine(String str)
	{
		if (str.contains("-------break_line-------"))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Shuffles whole groups in place and returns the same list; when loadFromQuizesFile is false
	 * the order is untouched. Each position i may swap with a random later position, and at most
	 * times swaps happen in total. With three groups, a draw of 47 at i 0 gives 47 % 3 = 2, so
	 * groups 0 and 2 swap if times is still above zero. An empty list skips the loop, so the
	 * modulo never runs with a size of zero.
	 */
	public static <T> List<List<T>> shuffleGroups(List<List<T>> input, int times, boolean loadFromQuizesFile)
	{
		if (!loadFromQuizesFile)
		{
			return input;
		}

		for (int i = 0; i < input.size(); i++)
		{
			int posRandom = new Random().nextInt(100);
			posRandom = posRandom % input.size();

			if (posRandom > i)
			{
				if (times > 0)
				{
					times--;
					List<T> temp = input.get(posRandom);

					input.set(posRandom, input.get(i));
					input.set(i, temp);
				}
			}
		}

		return input;
	}

	/**
	 * Cuts the list into consecutive groups of partitionSize, which must be positive. Integer
	 * division drops any trailing remainder, so 10 items with size 4 give two groups and items 8
	 * and 9 are left out.
	 */
	public static <T> List<List<T>> partition(List<T> list, int partitionSize)
	{
		int groupCount = list.size() / partitionSize;
		List<List<T>> groups = new ArrayList<List<T>>(groupCount);

		for (int i = 0; i < groupCount; i++)
		{
			List<T> group = new ArrayList<T>();

			for (int k = 0; k < partitionSize; k++)
			{
				group.add(list.get((i * partitionSize) + k));
			}

			groups.add(group);
		}

		return groups;
	}
	
	/**
	 * Performs a GET and returns the body with its line breaks removed. It returns null for any
	 * status other than 200 or when a line contains an HTML doctype in any letter case, and an
	 * empty string when an exception is thrown.
	 */
	public static String fetchUrl(String urlString)
	{
		String response = "";
		String body = "";

		try
		{
			HttpURLConnection conn = (HttpURLConnection)(new URL(urlString).openConnection());
			conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1)");
			
			int responseCode = conn.getResponseCode();
			
	        if (responseCode != HttpURLConnection.HTTP_OK)
	        {
	        	conn.disconnect();
	        	return null;
	        }
	        
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			String line;
			line = br.readLine();
			AppHelper.log("=========== linea " + line);
			while (line != null)
			{				
				// An HTML page is rejected as soon as its doctype line is read; the reader and the
				// connection are closed before null is returned.
				if (line.toLowerCase().indexOf("<!doctype html") >= 0)
				{
					br.close();
					conn.disconnect();
					return null;
				}

				body = body + line;
				line = br.readLine();
			}

			br.close();
			response = body;

			conn.disconnect();

			return response;
		}
		catch (Exception ee)
		{
			return response;
		}
	}
	
	/**
	 * On Android R and later, returns the current window height minus the bottom system-bar inset,
	 * which is counted even while the bars are hidden; bounds of 2400 with a 63 pixel bottom inset
	 * give 2337. Earlier versions return heightPixels of the default display.
	 */
	public static int getDeviceHeight(Activity activity)
	{
		int devicePixels = 0;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
		{
			WindowManager windowManager = activity.getWindowManager();
			WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
			WindowInsets windowInsets = windowMetrics.getWindowInsets();
			Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
			int navBarHeight = insets.bottom;

			Rect bounds = windowMetrics.getBounds();
			devicePixels = bounds.height() - navBarHeight;
			AppHelper.log("getDeviceHeight result: " + devicePixels);
			AppHelper.log("getDeviceHeight insets.top: " + insets.top);
			AppHelper.log("getDeviceHeight insets.bottom: " + insets.bottom);
		}
		else
		{
			DisplayMetrics metrics = new DisplayMetrics();
			
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			devicePixels = metrics.heightPixels;
		}
		
		DisplayMetrics metrics2 = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics2);
		int result2 = metrics2.heightPixels;
		
		AppHelper.log("getDeviceHeight result: " + devicePixels);
		AppHelper.log("getDeviceHeight result2: " + result2);
		
		return devicePixels;
	}
	
	/**
	 * Reads the framework status_bar_height dimension in pixels, and returns 0 when that resource
	 * id is not found.
	 */
	public static int getStatusBarHeight(Context ctx)
	{		
		int result = 0;
		int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
		
		if (resourceId > 0)
		{
			result = ctx.getResources().getDimensionPixelSize(resourceId);
		}	
		
		AppHelper.log("getStatusBarHeight: " + result);
		
		return result;	
	}
	
	/**
	 * Returns the asset's bytes decoded as UTF-8, or null when opening or reading it throws.
	 */
	public static String readAssetFile(Activity activity, String fileName)
	{
		try
		{
			AssetManager assetManager = activity.getAssets();
			String text = null;
		    InputStream is = assetManager.open(fileName);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			text = new String(buffer, "UTF-8");
			
			return text;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Reads up to linesCount lines from a file under the app files directory into a fixed-size
	 * array, and returns null when the file is missing. Lines past linesCount are ignored and
	 * missing lines become empty strings, so asking for 5 from a 3-line file gives "" at indices 3
	 * and 4. Read errors are swallowed and the array is returned as filled so far.
	 */
	public static String[] readFileLines(Context context, String fileName, int linesCount)
	{
		String filePath = context.getFilesDir().toString();
		String[] result = new String[linesCount];
		
		try
		{

			File toRead = new File(filePath + "/" + fileName);
			
			if(!toRead.exists())
				return null;
			
			FileInputStream fis = new FileInputStream(toRead);
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
					
		                int i = 0;		 
		                String line = reader.readLine();
		                
		                while(line != null && i < linesCount)
		                {
		                    result[i] = line;
		                    i++;		                                  
		                    line = reader.readLine();
		                }
			
		                if(i < linesCount)
		                {
		                	for(int k = i; k < linesCount; k++)
		                	{
		                		result[k] = "";
		                	}	
		                }
				
			reader.close();

		}catch(Exception ex){}	
		
		return result;
	}
	
	/**
	 * Writes each line followed by \r\n to a file under the app files directory, replacing any
	 * earlier content. Errors print a stack trace.
	 */
	public static void writeFileLines(Context context, String fileName, String[] lines)
	{
		  BufferedWriter bw;
		  FileWriter fw;
		  File file;
		  String filePath = context.getFilesDir().toString();
		  
		  // Create each intermediate folder of the relative path
		  while(fileName.contains("/"))
		  {	  
			  // For "a/b/c.txt", this loop creates files/a, then files/a/b, and leaves fileName as
			  // "c.txt". mkdir makes only one level, so folders are made one at a time from the
			  // outside in.
			  int pos = fileName.indexOf("/");
			  String path = fileName.substring(0, pos);
			  fileName = fileName.substring(pos + 1, fileName.length());
			  filePath = filePath + "/" + path; 
			  
			  File directory = new File(filePath);
			  if(!directory.exists()){
			      directory.mkdir();
			  }
		  }
		  
			try
			{
				  file =  new File(filePath + "/" + fileName);
			      fw = new FileWriter(file);
			      bw = new BufferedWriter(fw);
			      
			      for(int i = 0; i < lines.length; i++)
			      {
			    	  bw.write(lines[i] + "\r\n");
			      }
			      
			      bw.close();
			      fw.close();  
			      
			}catch (Exception e)
			{
				e.printStackTrace();
			}
	}
}
