/*
 * Declares an empty class, used as the value type of SyncMapHolder's map.
 */
package com.tortator.LearnAndTestEN;

public class EmptyHolder {
}
