/*
 * Static logging helper. init stores a Context and a tag in shared static fields, and log and
 * toast join their arguments into one string and show it through Logcat or a short Toast. init
 * must run before either call so that the tag and Context are set, and each later init replaces
 * both for every caller.
 */
package com.weldetro.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Glog {

    private static Context mcontext;
    private static String mtag;
    public static final boolean ALLOW_LOGS=true;
    public static final boolean ALLOW_TOASTS=true;

    public static void init(Context context,String tag) {
       mcontext = context;
       mtag = tag;
    }

    public static void log(Object...objectsToPrint) {
       String textToPrint = convertToMessage(objectsToPrint);
       if (ALLOW_LOGS) {
           Log.d(mtag,textToPrint);
       }
   }


    public static void toast(Object...objectsToPrint) {
        String textToPrint = convertToMessage(objectsToPrint);
        if (ALLOW_TOASTS) {
            Toast.makeText(mcontext,textToPrint,Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Each argument is appended in its string form plus a space, so ("a", 1) gives "a 1 " and no
     * arguments give an empty string.
     */
    private static String convertToMessage(Object[] objectsToPrint){
        StringBuilder message = new StringBuilder();
        for (Object item:objectsToPrint) {
            message.append(item).append(" ");
        }
        return message.toString();
    }

}
