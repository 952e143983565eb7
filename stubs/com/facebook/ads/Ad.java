// Stand-in for the ad SDK's Ad type, which is not rebuilt here: the ad the listener callbacks name.
package com.facebook.ads;

public interface Ad {
}
