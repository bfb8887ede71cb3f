/*
 * Chooses a fixed-name folder under the external storage root when storage is mounted, otherwise
 * the app's cache folder, and creates the folder with its parents if it does not exist.
 */
package com.tortator.LearnAndTestEN;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageDir {
	
	private File storageDir;
	
	public StorageDir(Context mContext) {
		storageDir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			storageDir = new File(
					Environment.getExternalStorageDirectory(),
					"com.tortator.LearnAndTestEN");
		} else {
			storageDir = mContext.getCacheDir();
		}
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}
	}

}
