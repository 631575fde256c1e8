/*
 * Advances rider transmission by one step whenever a rider arrives.
 */
package com.weldetro.cardoremotecontrol;

public class RiderReceived implements RiderReceivedCallback{

    public RiderReceived() {
    }


    @Override
    public void onRiderReceived() {
        MyModel.getInstance().handelTransmissionOfRiders();
    }
}
