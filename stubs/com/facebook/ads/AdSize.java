// Stand-in for the Audience Network SDK banner sizes.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
