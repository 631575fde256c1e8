/*
 * Declares three call-control operations: ending a call, answering a ringing call and silencing
 * the ringer.
 */
package com.weldetro.remotecontrolfragments;

public interface ITelephony {

    boolean endCall();

    void answerRingingCall();

    void silenceRinger();
}
