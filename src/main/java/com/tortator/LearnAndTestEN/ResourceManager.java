/*
 * On construction, picks a storage folder through StorageDir and starts a pool of five threads;
 * both of its synchronized maps start empty.
 */
package com.tortator.LearnAndTestEN;

import android.content.Context;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResourceManager {
	
    private SyncMapHolder cache = new SyncMapHolder();
    private Map<String, Object> holderMap = Collections.synchronizedMap(new WeakHashMap<>());

	private StorageDir storageDir;

	private ExecutorService executor;
	
	public ResourceManager(Context ctx) {
		
		storageDir = new StorageDir(ctx);
		// Fixed at five threads; further submitted tasks wait in a queue until a thread is free.
		executor = Executors.newFixedThreadPool(5);
		
	}
	
}
