// Stand-in for the Audience Network SDK ad type.
package com.facebook.ads;

public interface Ad {
}
