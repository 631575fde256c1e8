/*
 * Process-wide singleton that stores integer values read elsewhere in the app, such as talker,
 * unit and rider counts and several activity indicators. Each field has a plain getter and setter
 * with no validation, and every value stays 0 until a caller sets it.
 */
package com.weldetro.cardoremotecontrol;

import com.weldetro.utils.Debug;

public class PPFModel {

    private static final String TAG = "PPFModel";
    private static final boolean D = Debug.DEBUG_PPF_MODEL;

    /**
     * Created lazily by getInstance and never replaced, so all callers read and write the same
     * values.
     */
    private static PPFModel instance;


    /**
     * All fields are plain ints with no range check. Values are stored exactly as passed, so any
     * encoding, such as 0 and 1 for the active indicators, is up to the callers that set and read
     * them.
     */
    private int isFullUnicastFunctionality;
    private int number_talker;
    private int bridge;
    private int version;
    private int number_units;
    private int number_mpr;
    private int FM_radio_active;
    private int FM_sharing_active;
    private int voice_menu_active;
    private int Rider_A_active;
    private int Riders_B_C_active;
    private int music_sharing_active;
    private int cardo_gateway_active;
    private int ic_conference_call_active;
    private int ic_CTL_active;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static PPFModel getInstance() {
        if (instance == null) {
            instance = new PPFModel();
        }
        return instance;
    }


    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private PPFModel() {
    }

    public int getIsFullUnicastFunctionality() {
        return isFullUnicastFunctionality;
    }

    /**
     * Although the name reads like a boolean, this stores an int, and any int is accepted
     * unchanged.
     */
    public void setIsFullUnicastFunctionality(int isFullUnicastFunctionality) {
        this.isFullUnicastFunctionality = isFullUnicastFunctionality;
    }

    public int getNumber_talker() {
        return number_talker;
    }

    public void setNumber_talker(int number_talker) {
        this.number_talker = number_talker;
    }

    public int getBridge() {
        return bridge;
    }

    public void setBridge(int bridge) {
        this.bridge = bridge;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getNumber_units() {
        return number_units;
    }

    public void setNumber_units(int number_units) {
        this.number_units = number_units;
    }

    public int getNumber_mpr() {
        return number_mpr;
    }

    public void setNumber_mpr(int number_mpr) {
        this.number_mpr = number_mpr;
    }

    public int getFM_radio_active() {
        return FM_radio_active;
    }

    public void setFM_radio_active(int FM_radio_active) {
        this.FM_radio_active = FM_radio_active;
    }

    public int getFM_sharing_active() {
        return FM_sharing_active;
    }

    public void setFM_sharing_active(int FM_sharing_active) {
        this.FM_sharing_active = FM_sharing_active;
    }

    public int getVoice_menu_active() {
        return voice_menu_active;
    }

    public void setVoice_menu_active(int voice_menu_active) {
        this.voice_menu_active = voice_menu_active;
    }

    public int getRider_A_active() {
        return Rider_A_active;
    }

    /**
     * The parameter name differs only in case from the field it sets; the explicit this keeps the
     * assignment pointed at the field.
     */
    public void setRider_A_active(int rider_A_active) {
        this.Rider_A_active = rider_A_active;
    }

    public int getRiders_B_C_active() {
        return Riders_B_C_active;
    }

    public void setRiders_B_C_active(int riders_B_C_active) {
        this.Riders_B_C_active = riders_B_C_active;
    }

    public int getMusic_sharing_active() {
        return music_sharing_active;
    }

    public void setMusic_sharing_active(int music_sharing_active) {
        this.music_sharing_active = music_sharing_active;
    }

    public int getCardo_gateway_active() {
        return cardo_gateway_active;
    }

    public void setCardo_gateway_active(int cardo_gateway_active) {
        this.cardo_gateway_active = cardo_gateway_active;
    }

    public int getIc_conference_call_active() {
        return ic_conference_call_active;
    }

    public void setIc_conference_call_active(int ic_conference_call_active) {
        this.ic_conference_call_active = ic_conference_call_active;
    }

    public int getIc_CTL_active() {
        return ic_CTL_active;
    }

    public void setIc_CTL_active(int ic_CTL_active) {
        this.ic_CTL_active = ic_CTL_active;
    }
}
