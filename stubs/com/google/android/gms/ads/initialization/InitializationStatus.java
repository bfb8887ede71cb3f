// Stand-in for the Google Mobile Ads SDK start status; it reports nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
