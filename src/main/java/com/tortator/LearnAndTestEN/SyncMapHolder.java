/*
 * Holds a synchronized, initially empty map from Long keys to EmptyHolder values.
 */
package com.tortator.LearnAndTestEN;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SyncMapHolder {

    private Map<Long, EmptyHolder> holderMap = Collections.synchronizedMap(new HashMap<Long, EmptyHolder>());
    
}
