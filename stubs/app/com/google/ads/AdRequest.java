/*
 * Stand-in for the ad service's request (not the real ad library): carries nothing.
 */
package com.google.ads;

public class AdRequest {
}
