package com.weldetro.cardoremotecontrol;

import android.app.Application;

/**
 * The application class named in the manifest. Screens cast the application context to this
 * type; nothing is called on it.
 */
public class AnalyticsApplication extends Application {
}
