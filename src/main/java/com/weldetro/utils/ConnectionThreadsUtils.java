/*
 * Runs three fixed first-connection sequences, each on a new background thread: wait, send one
 * packet through Packetier or PacketierOld, sometimes wait again, then post an empty message to a
 * static Handler. The Handlers are built with Android's no-argument Handler constructor during
 * static initialization, so they bind to the Looper of the thread that first loads this class.
 * That thread needs a Looper, such as the main thread, or the constructor throws. Nothing stops a
 * method from being called again while its earlier thread is still sleeping, so repeated calls
 * send repeated packets.
 */
package com.weldetro.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.weldetro.cardoremotecontrol.Packetier;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.oldsmartset.PacketierOld;

public class ConnectionThreadsUtils {
    private static final String TAG = "Connection Threads UTILS";
    /**
     * Copied once when the class initializes, so changing Debug.DEBUG_CONNECTION_UTILS later has
     * no effect here.
     */
    private static final boolean D = Debug.DEBUG_CONNECTION_UTILS;




    /************************************************************************************
     *                                                                                  *
     *                              REMOTE CONTROL                                      *
     *                                                                                  *
     ************************************************************************************/

    public static void firstConnectionThreadRemoteControl(){
        // The total delay is about 3.5 s: 2000 ms before the settings packet and 1500 ms after it
        // before mhandler is signalled. An interrupt caught around a sleep only shortens that
        // sleep, and the sequence still runs to the end.
        new Thread(new Runnable() {
            @Override
            public void run() {

                if(D) Log.d(TAG,"firstConnectionThread Get HS  Packet send");
                try {Thread.sleep(2000);} catch (InterruptedException e1) {e1.printStackTrace();}
                Packetier.packetCreatorSettings(1,true,null);

                try {Thread.sleep(1500);} catch (InterruptedException e1) {e1.printStackTrace();}
                // Posting hands control back to the Looper thread bound to mhandler, where the END
                // line is logged, rather than logging on this worker thread.
                mhandler.sendEmptyMessage(0);

            }
        }).start();
    }

    /**
     * handleMessage runs on the Looper captured when the class loaded, not on the sending thread,
     * and ignores msg.what.
     */
    private static Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(D) Log.d(TAG,"firstConnectionThread END");
        }

    };



    /************************************************************************************
     *                                                                                  *
     *                              SMART SET                                           *
     *                                                                                  *
     ************************************************************************************/

    public static void firstConnectionThreadSmartSet() {
        // Waits one second before the packet and one after it, then signals mhandlerSmartSet.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(D) Log.d(TAG,"firstConnectionThread SmartSet");

                try {Thread.sleep(1000);} catch (InterruptedException e) {e.printStackTrace();}

                // Headsets with CAIP version 2 are always addressed with 2
                int connectedHsAdk = SettersAndGetters.getConnectedHsAdk();
                // Example: with CAIP version 2 and a stored address of 5, the packet goes to 2.
                // With any other version and an address of 5, it goes to 5.
                if(SettersAndGetters.getCaipHsVersion()==2){
                    PacketierOld.packetCreator(2,0,2);
                }else{
                    PacketierOld.packetCreator(2,0,connectedHsAdk);
                }

                try {Thread.sleep(1000);} catch (InterruptedException e) {e.printStackTrace();}

                mhandlerSmartSet.sendEmptyMessage(0);

            }
        }).start();

    }

    private static Handler mhandlerSmartSet = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        }

    };


    /************************************************************************************
     *                                                                                  *
     *                              DETECTION                                           *
     *                                                                                  *
     ************************************************************************************/

    public static void firstConnectionThreadDetection() {
        // There is only one wait here. The packet goes out after 1000 ms, and mhandlerDetection is
        // signalled right after it with no trailing delay.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(D) Log.d(TAG,"firstConnectionThread Detection");

                try {Thread.sleep(1000);} catch (InterruptedException e1) {e1.printStackTrace();}
                Packetier.packetCreatorSettings(0,false,null);
                mhandlerDetection.sendEmptyMessage(0);

            }
        }).start();

    }

    private static Handler mhandlerDetection = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        }

    };
}
