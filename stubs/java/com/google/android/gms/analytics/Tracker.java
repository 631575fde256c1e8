/*
 * Stand-in for the analytics library's Tracker, which no package registry reachable here serves.
 * The app uses it only as the type of a few unused fields, so it is an empty class.
 */
package com.google.android.gms.analytics;

public class Tracker {
}
