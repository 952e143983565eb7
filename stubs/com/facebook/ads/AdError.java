// Stand-in for the ad SDK's AdError, which is not rebuilt here; the stand-in never reports one.
package com.facebook.ads;

public class AdError {
}
