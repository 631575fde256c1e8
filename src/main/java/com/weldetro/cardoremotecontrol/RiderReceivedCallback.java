/*
 * Signals that a rider arrived, so grouping can continue stepping.
 */
package com.weldetro.cardoremotecontrol;

public interface RiderReceivedCallback {

    public void onRiderReceived();
}
