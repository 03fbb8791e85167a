/*
 * Stand-in for the Google Mobile Ads load error, whose SDK no registry here serves; the stand-in
 * ads never fail.
 */
package com.google.android.gms.ads;

public class LoadAdError {
}
