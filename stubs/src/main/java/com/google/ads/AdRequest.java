/*
 * Stand-in for the AdMob ad request of the ad service the game shipped with; it asks for nothing.
 */
package com.google.ads;

public class AdRequest {
}
