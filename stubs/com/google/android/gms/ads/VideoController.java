/*
 * Stand-in for Google Mobile Ads' VideoController, which is not served here: the project only names
 * the type.
 */
package com.google.android.gms.ads;

public class VideoController {
}
