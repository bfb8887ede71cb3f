// Stand-in for the Audience Network SDK settings; the test devices are not used.
package com.facebook.ads;

import java.util.Collection;

public class AdSettings {
    public static void addTestDevices(Collection<String> deviceIds) {
    }
}
