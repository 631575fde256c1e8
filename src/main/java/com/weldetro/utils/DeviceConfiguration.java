package com.weldetro.utils;

import android.util.Log;

import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.cardoapps.smartset.R;

/**
 * This class holds the capability flags and display-name resource of the currently configured
 * headset. It is shared static state with no synchronisation. setDeviceConfiguration rewrites
 * every flag for the chosen device type, and resetDeviceConfiguration clears them all.
 */
public class DeviceConfiguration {
    private static final String TAG = "Device Configuration";
    private static final boolean DEBUG = Debug.DEBUG_DEVICE_CONFIGURATION;

    public static boolean PARAM_VCM = false;
    public static boolean PARAM_CTL = false;
    public static boolean PARAM_RDS = false;
    public static boolean PARAM_VOX_ACTI = false;
    public static boolean PARAM_VOX_SENS = false;
    public static boolean PARAM_VOX_OPEN_IC = false;
    public static boolean PARAM_AGC = false;
    public static boolean PARAM_HOT_DIAL = false;
    public static boolean PARAM_A2DP_OVER_IC = false;
    public static boolean PARAM_VOX_PRIORITY = false;
    public static boolean PARAM_IC_TO_PHONE = false;

    public static boolean LANGUAGE_ENGLISH = false;
    public static boolean LANGUAGE_SPANISH = false;
    public static boolean LANGUAGE_FRENCH = false;
    public static boolean LANGUAGE_GERMAN = false;
    public static boolean LANGUAGE_ITALIAN = false;
    public static boolean LANGUAGE_RUSSIAN = false;
    public static boolean LANGUAGE_PORTUGUESE = false;
    public static boolean LANGUAGE_JAPANESE = false;
    public static boolean LANGUAGE_DUTCH = false;

    /**
     * This holds a string resource id, not text. It is turned into text through
     * getApplicationResources each time the name is pushed to SettersAndGetters.
     */
    public static int DEVICE_DISPLAY_NAME = R.string.unknown_device;
    /**
     * These are short device-type codes. Only PACKTALK, SMARTPACK, FREECOM1/2/4, SMARTH and G9X
     * take part in the mappings below.
     */
    private static final String PACKTALK_STRING = "pt";
    private static final String Q1_STRING = "q1";
    private static final String Q3_STRING = "q3";
    private static final String G9_STRING = "g9";
    private static final String G9X_STRING = "g9x";
    private static final String G9_SN_STRING = "g9sn";
    private static final String QZ_STRING = "q0";
    private static final String FREECOM1_STRING = "f1";
    private static final String URBAN_STRING = "m1";
    private static final String LOUIS_STRING = "qlouis";
    private static final String SHOEI_STRING = "sho1";
    private static final String FREECOM2_STRING = "f2";
    private static final String FREECOM4_STRING = "f4";
    private static final String SMARTH_STRING = "hj";
    private static final String BK_1_STRING = "bk_1";
    private static final String SRC_PRO_STRING = "srcspro";
    private static final String SMARTPACK_STRING = "sp";

    /**
     * After this call no feature or language is offered, because even English is false. The name
     * falls back to unknown_device and is pushed at once, which needs the application resources to
     * be available.
     */
    public static void resetDeviceConfiguration(){
        if(DEBUG){Log.d(TAG, "resetDeviceConfiguration");}
        PARAM_VCM = false;
        PARAM_CTL = false;
        PARAM_RDS = false;
        PARAM_VOX_ACTI = false;
        PARAM_VOX_SENS = false;
        PARAM_VOX_OPEN_IC = false;
        PARAM_AGC = false;
        PARAM_HOT_DIAL = false;
        PARAM_A2DP_OVER_IC = false;
        PARAM_VOX_PRIORITY = false;
        PARAM_IC_TO_PHONE = false;
        LANGUAGE_ENGLISH = false;
        LANGUAGE_SPANISH = false;
        LANGUAGE_FRENCH = false;
        LANGUAGE_GERMAN = false;
        LANGUAGE_ITALIAN = false;
        LANGUAGE_RUSSIAN = false;
        LANGUAGE_PORTUGUESE = false;
        LANGUAGE_JAPANESE = false;
        LANGUAGE_DUTCH = false;
        DEVICE_DISPLAY_NAME = R.string.unknown_device;
        SettersAndGetters.setDisplayName(SettersAndGetters.getApplicationResources().getString(DEVICE_DISPLAY_NAME));
    }

    public static void setDeviceConfiguration(int indexDeviceType){
        if(DEBUG){Log.d(TAG, "setDeviceConfiguration");}

        // The raw index is stored before the switch, so every known case leaves its own index
        // here. Only the default branch changes it.
        SettersAndGetters.seeTheDeviceConfBySwt = indexDeviceType;
        // Indexes are not contiguous. They must match the values returned by getDeviceTypeInt: 21,
        // 22, 23, 24, 16 and 19 come from short codes, and 14 is the G9X fallback. Every case
        // overwrites all twenty flags, so no reset is needed when switching devices.
        switch (indexDeviceType){
            case SettersAndGetters.DEVICE_CONNECTED_SHUBERT:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION SHUBERT");}
                setShubertConfiguration(); // Shubert
                break;
            case SettersAndGetters.DEVICE_CONNECTED_Q1:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION Q1");}
                setQ1Configuration(); // Q1
                break;
            case SettersAndGetters.DEVICE_CONNECTED_Q3:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION Q3");}
                setQ3Configuration(); // Q3
                break;
            case SettersAndGetters.DEVICE_CONNECTED_G9X:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION G9X");}
                setG9xConfiguration(); // G9X
                break;
            case SettersAndGetters.DEVICE_CONNECTED_QZ:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION QZ");}
                setQzConfiguration(); // Qz
                break;
            case SettersAndGetters.DEVICE_CONNECTED_FREECOM1:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION FREECOM1");}
                setFreecom1Configuration(); // FreeCom 1
                break;
            case SettersAndGetters.DEVICE_CONNECTED_FREECOM2:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION FREECOM2");}
                setFreecom2AndFreecom4Configuration(); // FreeCom 2
                // setFreecom2AndFreecom4Configuration never sets DEVICE_DISPLAY_NAME, so each case
                // must name its model here. Without this line the previous device's name would be
                // shown.
                DEVICE_DISPLAY_NAME = R.string.freecom2;
                break;
            case SettersAndGetters.DEVICE_CONNECTED_FREECOM4:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION FREECOM4");}
                setFreecom2AndFreecom4Configuration(); // FreeCom 4
                DEVICE_DISPLAY_NAME = R.string.freecom4;
                break;
            case SettersAndGetters.DEVICE_CONNECTED_URBAN:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION URBAN");}
                setUrbanConfiguration(); // Urban
                break;
            case SettersAndGetters.DEVICE_CONNECTED_LOUIS:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION LOUIS");}
                setLouisConfiguration(); // louis
                break;
            case SettersAndGetters.DEVICE_CONNECTED_SHOEI:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION SHOEI");}
                setShoeiConfiguration();
                break;
            case SettersAndGetters.DEVICE_CONNECTED_SRC_PRO:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION SRC SYSTEM PRO");}
                setSrcSysProConfiguration(); // src system pro
                break;
            case SettersAndGetters.DEVICE_CONNECTED_PACKTALK:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION PACKTALK");}
                setPacktalkConfiguration(); // packtalk
                break;
            case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION SMARTPACK");}
                setSmartpackConfiguration(); // smartpack
                break;
            case SettersAndGetters.DEVICE_CONNECTED_SMARTH:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION SMARTH");}
                setSmarthConfiguration(); // Smart-H
                break;
            case SettersAndGetters.DEVICE_CONNECTED_G9:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION G9");}
                setG9Configuration(); // G9
                break;
            default:
                // Unknown device type: treat it as a G9X
                SettersAndGetters.seeTheDeviceConfBySwt = 1009;
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION DEFUALT");}
                setG9xConfiguration(); // G9X
                break;
        }

        // Every path through the switch ends here, so the resolved name is always pushed once.
        // PACKTALK and SMARTPACK have already pushed the same value inside their own setters.
        SettersAndGetters.setDisplayName(SettersAndGetters.getApplicationResources().getString(DEVICE_DISPLAY_NAME));;
    }

    private static void setPacktalkConfiguration() {
        if(DEBUG){Log.d(TAG, "setPacktalkConfiguration");}
        initConfigurations();
        // The name is chosen from the firmware values held in SettersAndGetters. They must already
        // describe the connected headset, or a name from stale values is shown.
        getPacktalkDeviceDiplayName();
    }
    /**
     * This method is public and pushes the resolved name to SettersAndGetters itself. It can
     * therefore be rerun alone to refresh the name without touching the feature flags.
     */
    public static void getPacktalkDeviceDiplayName() {
        if(SettersAndGetters.getIsPacktalk20()){
            // The first match wins, so the 7_2_10 flag takes priority over the 7_2_12/7_2_23 flags
            // and over the subversion tests. If a PACKTALK 2.0 matches none of these branches,
            // DEVICE_DISPLAY_NAME keeps whatever value it held before this call.
            if(SettersAndGetters.getIsPacktalk_7_2_10())
                DEVICE_DISPLAY_NAME = R.string.packtalk2_name;
            else if (SettersAndGetters.getIs_packtalk_7_2_12() || SettersAndGetters.getIs_packtalk_7_2_23()){
                DEVICE_DISPLAY_NAME = R.string.packtalk2_2_name;
            } else if(SettersAndGetters.getSwSubversion() == 3){
                // Under subversion 3, revisions 1002, 1003 and 1004 are named PACKTALK 3 and every
                // other revision is named 2.5. Revision 1003 gives packtalk3_name, while 1001 or
                // 1005 gives packtalk2_5_name.
                if((SettersAndGetters.getSwRevision() == 1002) || (SettersAndGetters.getSwRevision() == 1003) || (SettersAndGetters.getSwRevision() == 1004))
                    DEVICE_DISPLAY_NAME = R.string.packtalk3_name;
                else
                    DEVICE_DISPLAY_NAME = R.string.packtalk2_5_name;
            } else if(SettersAndGetters.getSwSubversion() == 4){
                DEVICE_DISPLAY_NAME = R.string.packtalk3_name;
            }

        } else {
            DEVICE_DISPLAY_NAME = R.string.packtalk_name;
        }
        SettersAndGetters.setDisplayName(SettersAndGetters.getApplicationResources().getString(DEVICE_DISPLAY_NAME));
    }

    private static void setSmartpackConfiguration() {
        if(DEBUG){Log.d(TAG, "setSmartpackConfiguration");}
        initConfigurations();
        getSmartpackDeviceDiplayName();
    }

    /**
     * This method is public and pushes the name itself, like the PACKTALK variant, so it can be
     * rerun alone.
     */
    public static void getSmartpackDeviceDiplayName(){
        // This check has no 2.0 gate, unlike PACKTALK. The first matching branch wins. If none
        // match, DEVICE_DISPLAY_NAME falls back to the plain SMARTPACK name.
        if(SettersAndGetters.getIsSmartpack_7_2_11())
            DEVICE_DISPLAY_NAME = R.string.smartpack_name;
        else if (SettersAndGetters.getIs_smartpack_7_2_12() || SettersAndGetters.getIs_smartpack_7_2_23())
            DEVICE_DISPLAY_NAME = R.string.smartpack2_name;
        else if(SettersAndGetters.getSwSubversion() == 3){
            // For subversion 3 only revisions 1002 and 1003 count as SMARTPACK 3, unlike PACKTALK,
            // which also takes 1004. Subversion 3 with revision 1004 gives smartpack2_5_name here
            // but packtalk3_name there.
            if((SettersAndGetters.getSwRevision() == 1002) || (SettersAndGetters.getSwRevision() == 1003) )
                DEVICE_DISPLAY_NAME = R.string.smartpack3_name;
            else
                DEVICE_DISPLAY_NAME = R.string.smartpack2_5_name;
        } else if(SettersAndGetters.getSwSubversion() == 4)
            DEVICE_DISPLAY_NAME = R.string.smartpack3_name;
        else
            DEVICE_DISPLAY_NAME = R.string.smartpack_name;

        SettersAndGetters.setDisplayName(SettersAndGetters.getApplicationResources().getString(DEVICE_DISPLAY_NAME));
    }

    /**
     * This is the full feature set: every flag is true except PARAM_VOX_PRIORITY and
     * LANGUAGE_DUTCH. It never sets DEVICE_DISPLAY_NAME, so every caller must set or resolve the
     * name afterwards. Only the configurations built on this method get PARAM_IC_TO_PHONE = true.
     */
    private static void initConfigurations(){
        /*	VCM  */
        PARAM_VCM = true;
        /*	CTL  */
        PARAM_CTL = true;
        /*	RDS  */
        PARAM_RDS = true;
        /*PARAM_VOX_ACTI giving value true*/
        PARAM_VOX_ACTI = true;
        /*PARAM_VOX_SENS giving value true*/
        PARAM_VOX_SENS = true;
        /*	VOX OPEN IC  */
        PARAM_VOX_OPEN_IC = true;
        /*	AGC  */
        PARAM_AGC = true;
        /*	Hot dial  */
        PARAM_HOT_DIAL = true;
        /*	A2DP OVER IC  */
        PARAM_A2DP_OVER_IC = true;
        /*	VOX PRIORITY - (Vox has priority over phone signaling)  */
        PARAM_VOX_PRIORITY = false;
        /*	IC to Phone - The headset can simultaneously communicate with both a cellular phone and a remote intercom  */
        PARAM_IC_TO_PHONE = true;
        /*	LANGUAGE_ENGLISH */
        LANGUAGE_ENGLISH = true;
        /*	LANGUAGE_SPANISH  */
        LANGUAGE_SPANISH = true;
        /*	LANGUAGE_FRENCH  */
        LANGUAGE_FRENCH = true;
        /*	LANGUAGE_GERMAN  */
        LANGUAGE_GERMAN = true;
        /*	LANGUAGE_ITALIAN  */
        LANGUAGE_ITALIAN = true;
        /*	LANGUAGE_RUSSIAN  */
        LANGUAGE_RUSSIAN = true;
        /*	LANGUAGE_PORTUGUESE  */
        LANGUAGE_PORTUGUESE = true;
        /*	LANGUAGE_JAPANESE  */
        LANGUAGE_JAPANESE = true;
        /*	LANGUAGE_DUTCH  */
        LANGUAGE_DUTCH = false;
    }

    private static void setSmarthConfiguration() {
        if(DEBUG){Log.d(TAG, "setSmarthConfiguration");}
        initConfigurations();
        DEVICE_DISPLAY_NAME = R.string.smarth;
    }

    private static void setFreecom1Configuration() {
        if(DEBUG){Log.d(TAG, "setUrbanConfiguration");}
        /*	VCM  */
        PARAM_VCM = true;
        /*	CTL  */
        PARAM_CTL = false;
        /*	RDS  */
        PARAM_RDS = false;
        /*PARAM_VOX_ACTI*/
        PARAM_VOX_ACTI = false;
        /*PARAM_VOX_SENS giving value true*/
        PARAM_VOX_SENS = true;
        /*	VOX OPEN IC  */
        PARAM_VOX_OPEN_IC = false;
        /*	AGC  */
        PARAM_AGC = true;
        /*	Hot dial  */
        PARAM_HOT_DIAL = true;
        /*	A2DP OVER IC  */
        PARAM_A2DP_OVER_IC = false;
        /*	VOX PRIORITY - (Vox has priority over phone signaling)  */
        PARAM_VOX_PRIORITY = false;
        /*	IC to Phone - The headset can simultaneously communicate with both a cellular phone and a remote intercom  */
        PARAM_IC_TO_PHONE = false;
        /*	LANGUAGE_ENGLISH */
        LANGUAGE_ENGLISH = true;
        /*	LANGUAGE_SPANISH  */
        LANGUAGE_SPANISH = true;
        /*	LANGUAGE_FRENCH  */
        LANGUAGE_FRENCH = true;
        /*	LANGUAGE_GERMAN  */
        LANGUAGE_GERMAN = true;
        /*	LANGUAGE_ITALIAN  */
        LANGUAGE_ITALIAN = true;
        /*	LANGUAGE_RUSSIAN  */
        LANGUAGE_RUSSIAN = true;
        /*	LANGUAGE_PORTUGUESE  */
        LANGUAGE_PORTUGUESE = true;
        /*	LANGUAGE_JAPANESE  */
        LANGUAGE_JAPANESE = true;
        /*	LANGUAGE_DUTCH  */
        LANGUAGE_DUTCH = false;
        DEVICE_DISPLAY_NAME = R.string.freecom1;
    }

    /**
     * This is shared by indexes 22 and 23. It sets every flag but leaves DEVICE_DISPLAY_NAME to
     * the caller, which tells the two models apart.
     */
    private static void setFreecom2AndFreecom4Configuration() {
        if(DEBUG){Log.d(TAG, "setUrbanConfiguration");}
        /*	VCM  */
        PARAM_VCM = true;
        /*	CTL  */
        PARAM_CTL = true;
        /*	RDS  */
        PARAM_RDS = true;
        /*PARAM_VOX_ACTI giving value true*/
        PARAM_VOX_ACTI = true;
        /*PARAM_VOX_SENS giving value true*/
        PARAM_VOX_SENS = true;
        /*	VOX OPEN IC  */
        PARAM_VOX_OPEN_IC = false;
        /*	AGC  */
        PARAM_AGC = true;
        /*	Hot dial  */
        PARAM_HOT_DIAL = true;
        /*	A2DP OVER IC  */
        PARAM_A2DP_OVER_IC = true;
        /*	VOX PRIORITY - (Vox has priority over phone signaling)  */
        PARAM_VOX_PRIORITY = false;
        /*	IC to Phone - The headset can simultaneously communicate with both a cellular phone and a remote intercom  */
        PARAM_IC_TO_PHONE = false;
        /*	LANGUAGE_ENGLISH */
        LANGUAGE_ENGLISH = true;
        /*	LANGUAGE_SPANISH  */
        LANGUAGE_SPANISH = true;
        /*	LANGUAGE_FRENCH  */
        LANGUAGE_FRENCH = true;
        /*	LANGUAGE_GERMAN  */
        LANGUAGE_GERMAN = true;
        /*	LANGUAGE_ITALIAN  */
        LANGUAGE_ITALIAN = true;
        /*	LANGUAGE_RUSSIAN  */
        LANGUAGE_RUSSIAN = true;
        /*	LANGUAGE_PORTUGUESE  */
        LANGUAGE_PORTUGUESE = true;
        /*	LANGUAGE_JAPANESE  */
        LANGUAGE_JAPANESE = true;
        /*	LANGUAGE_DUTCH  */
        LANGUAGE_DUTCH = false;
    }

    /**
     * Urban keeps CTL and VOX_ACTI but drops RDS, and it offers only the first five languages.
     */
    private static void setUrbanConfiguration() {
        if(DEBUG){Log.d(TAG, "setUrbanConfiguration");}
        /*	VCM  */
        PARAM_VCM = true;
        /*	CTL  */
        PARAM_CTL = true;
        /*	RDS  */
        PARAM_RDS = false;
        /*PARAM_VOX_ACTI giving value true*/
        PARAM_VOX_ACTI = true;
        /*PARAM_VOX_SENS giving value true*/
        PARAM_VOX_SENS = true;
        /*	VOX OPEN IC  */
        PARAM_VOX_OPEN_IC = false;
        /*	AGC  */
        PARAM_AGC = true;
        /*	Hot dial  */
        PARAM_HOT_DIAL = true;
        /*	A2DP OVER IC  */
        PARAM_A2DP_OVER_IC = true;
        /*	VOX PRIORITY - (Vox has priority over phone signaling)  */
        PARAM_VOX_PRIORITY = false;
        /*	IC to Phone - The headset can simultaneously communicate with both a cellular phone and a remote intercom  */
        PARAM_IC_TO_PHONE = false;
        /*	LANGUAGE_ENGLISH */
        LANGUAGE_ENGLISH = true;
        /*	LANGUAGE_SPANISH  */
        LANGUAGE_SPANISH = true;
        /*	LANGUAGE_FRENCH  */
        LANGUAGE_FRENCH = true;
        /*	LANGUAGE_GERMAN  */
        LANGUAGE_GERMAN = true;
        /*	LANGUAGE_ITALIAN  */
        LANGUAGE_ITALIAN = true;
        /*	LANGUAGE_RUSSIAN  */
        LANGUAGE_RUSSIAN = false;
        /*	LANGUAGE_PORTUGUESE  */
        LANGUAGE_PORTUGUESE = false;
        /*	LANGUAGE_JAPANESE  */
        LANGUAGE_JAPANESE = false;
        /*	LANGUAGE_DUTCH  */
        LANGUAGE_DUTCH = false;
        DEVICE_DISPLAY_NAME = R.string.urban_name;
    }

    /**
     * This differs from setShoeiConfiguration only in PARAM_A2DP_OVER_IC, which is false here.
     */
    private static void setShubertConfiguration() {
        if(DEBUG){Log.d(TAG, "setShubertConfiguration");}
        /*	VCM  */
        PARAM_VCM = true;
        /*	CTL  */
        PARAM_CTL = true;
        /*	RDS  */
        PARAM_RDS = true;
        /*	Vox_ACTI giving value true  */
        PARAM_VOX_ACTI = true;
        /*	Vox_SENS giving value true	 */
        PARAM_VOX_SENS = true;
        /*	VOX OPEN IC  */
        PARAM_VOX_OPEN_IC = true;
        /*	AGC  */
        PARAM_AGC = true;
        /*	Hot dial  */
        PARAM_HOT_DIAL = true;
        /*	A2DP OVER IC  */
        PARAM_A2DP_OVER_IC = false;
        /*	VOX PRIORITY - (Vox has priority over phone signaling)  */
        PARAM_VOX_PRIORITY = false;
        /*	IC to Phone - The headset can simultaneously communicate with both a cellular phone and a remote intercom  */
        PARAM_IC_TO_PHONE = false;
        /*	LANGUAGE_ENGLISH */
        LANGUAGE_ENGLISH = true;
        /*	LANGUAGE_SPANISH  */
        LANGUAGE_SPANISH = true;
        /*	LANGUAGE_FRENCH  */
        LANGUAGE_FRENCH = true;
        /*	LANGUAGE_GERMAN  */
        LANGUAGE_GERMAN = true;
        /*	LANGUAGE_ITALIAN  */
        LANGUAGE_ITALIAN = true;
        /*	LANGUAGE_RUSSIAN  */
        LANGUAGE_RUSSIAN = true;
        /*	LANGUAGE_PORTUGUESE  */
        LANGUAGE_PORTUGUESE = true;
        /*	LANGUAGE_JAPANESE  */
        LANGUAGE_JAPANESE = true;
        /*	LANGUAGE_DUTCH  */
        LANGUAGE_DUTCH = false;
        DEVICE_DISPLAY_NAME = R.string.shubert_name;
    }

    private static void setShoeiConfiguration() {
        if(DEBUG){Log.d(TAG, "setShoeiConfiguration");}

        // This is the same flag set as setSrcSysProConfiguration: the initConfigurations set
        // except PARAM_IC_TO_PHONE, which is false. The two differ only in display name.
        PARAM_VCM = true;
        PARAM_CTL = true;
        PARAM_RDS = true;
        PARAM_VOX_ACTI = true;
        PARAM_VOX_SENS = true;
        PARAM_VOX_OPEN_IC = true;
        PARAM_AGC = true;
        PARAM_HOT_DIAL = true;
        PARAM_A2DP_OVER_IC = true;
        PARAM_VOX_PRIORITY = false;
        PARAM_IC_TO_PHONE = false;
        LANGUAGE_ENGLISH = true;
        LANGUAGE_SPANISH = true;
        LANGUAGE_FRENCH = true;
        LANGUAGE_GERMAN = true;
        LANGUAGE_ITALIAN = true;
        LANGUAGE_RUSSIAN = true;
        LANGUAGE_PORTUGUESE = true;
        LANGUAGE_JAPANESE = true;
        LANGUAGE_DUTCH = false;

        DEVICE_DISPLAY_NAME = R.string.shoei_name;
    }

    private static void setSrcSysProConfiguration() {
        if(DEBUG){Log.d(TAG, "setSrcSysProConfiguration");}
        PARAM_VCM = true;
        PARAM_CTL = true;
        PARAM_RDS = true;
        PARAM_VOX_ACTI = true;
        PARAM_VOX_SENS = true;
        PARAM_VOX_OPEN_IC = true;
        PARAM_AGC = true;
        PARAM_HOT_DIAL = true;
        PARAM_A2DP_OVER_IC = true;
        PARAM_VOX_PRIORITY = false;
        PARAM_IC_TO_PHONE = false;
        LANGUAGE_ENGLISH = true;
        LANGUAGE_SPANISH = true;
        LANGUAGE_FRENCH = true;
        LANGUAGE_GERMAN = true;
        LANGUAGE_ITALIAN = true;
        LANGUAGE_RUSSIAN = true;
        LANGUAGE_PORTUGUESE = true;
        LANGUAGE_JAPANESE = true;
        LANGUAGE_DUTCH = false;

        DEVICE_DISPLAY_NAME = R.string.src_pro_name;
    }

    /**
     * Qz turns off CTL, RDS, VOX_ACTI and A2DP_OVER_IC, as FreeCom 1 does. The two differ in
     * languages: Qz has Dutch instead of Japanese.
     */
    private static void setQzConfiguration() {
        if(DEBUG){Log.d(TAG, "setQzConfiguration");}
        /*	VCM  */
        PARAM_VCM = true;
        /*	CTL  */
        PARAM_CTL = false;
        /*	RDS  */
        PARAM_RDS = false;
        /*	Vox_ACTI  */
        PARAM_VOX_ACTI = false;
        /*	Vox_SENS giving value true	 */
        PARAM_VOX_SENS = true;
        /*	VOX OPEN IC  */
        PARAM_VOX_OPEN_IC = false;
        /*	AGC  */
        PARAM_AGC = true;
        /*	Hot dial  */
        PARAM_HOT_DIAL = true;
        /*	A2DP OVER IC  */
        PARAM_A2DP_OVER_IC = false;
        /*	VOX PRIORITY - (Vox has priority over phone signaling)  */
        PARAM_VOX_PRIORITY = false;
        /*	IC to Phone - The headset can simultaneously communicate with both a cellular phone and a remote intercom  */
        PARAM_IC_TO_PHONE = false;
        /*	LANGUAGE_ENGLISH */
        LANGUAGE_ENGLISH = true;
        /*	LANGUAGE_SPANISH  */
        LANGUAGE_SPANISH = true;
        /*	LANGUAGE_FRENCH  */
        LANGUAGE_FRENCH = true;
        /*	LANGUAGE_GERMAN  */
        LANGUAGE_GERMAN = true;
        /*	LANGUAGE_ITALIAN  */
        LANGUAGE_ITALIAN = true;
        /*	LANGUAGE_RUSSIAN  */
        LANGUAGE_RUSSIAN = true;
        /*	LANGUAGE_PORTUGUESE  */
        LANGUAGE_PORTUGUESE = true;
        /*	LANGUAGE_JAPANESE  */
        LANGUAGE_JAPANESE = false;
        /*	LANGUAGE_DUTCH  */
        LANGUAGE_DUTCH = true;
        DEVICE_DISPLAY_NAME = R.string.qz_name;
    }

    /**
     * Q3 and Louis are the only configurations with PARAM_VOX_PRIORITY = true. Q3 otherwise
     * matches Q1, including Dutch on and Japanese off.
     */
    private static void setQ3Configuration() {
        if(DEBUG){Log.d(TAG, "setQ3Configuration");}
        /*	VCM  */
        PARAM_VCM = true;
        /*	CTL  */
        PARAM_CTL = true;
        /*	RDS  */
        PARAM_RDS = true;
        /*	Vox_ACTI giving value true  */
        PARAM_VOX_ACTI = true;
        /*	Vox_SENS giving value true	 */
        PARAM_VOX_SENS = true;
        /*	VOX OPEN IC  */
        PARAM_VOX_OPEN_IC = false;
        /*	AGC  */
        PARAM_AGC = true;
        /*	Hot dial  */
        PARAM_HOT_DIAL = true;
        /*	A2DP OVER IC  */
        PARAM_A2DP_OVER_IC = true;
        /*	VOX PRIORITY - (Vox has priority over phone signaling)  */
        PARAM_VOX_PRIORITY = true;
        /*	IC to Phone - The headset can simultaneously communicate with both a cellular phone and a remote intercom  */
        PARAM_IC_TO_PHONE = false;
        /*	LANGUAGE_ENGLISH */
        LANGUAGE_ENGLISH = true;
        /*	LANGUAGE_SPANISH  */
        LANGUAGE_SPANISH = true;
        /*	LANGUAGE_FRENCH  */
        LANGUAGE_FRENCH = true;
        /*	LANGUAGE_GERMAN  */
        LANGUAGE_GERMAN = true;
        /*	LANGUAGE_ITALIAN  */
        LANGUAGE_ITALIAN = true;
        /*	LANGUAGE_RUSSIAN  */
        LANGUAGE_RUSSIAN = true;
        /*	LANGUAGE_PORTUGUESE  */
        LANGUAGE_PORTUGUESE = true;
        /*	LANGUAGE_JAPANESE  */
        LANGUAGE_JAPANESE = false;
        /*	LANGUAGE_DUTCH  */
        LANGUAGE_DUTCH = true;
        DEVICE_DISPLAY_NAME = R.string.q3_name;
    }

    /**
     * Louis offers only English, French, German and Italian. Spanish is off here, unlike every
     * other configuration.
     */
    private static void setLouisConfiguration() {
        if(DEBUG){Log.d(TAG, "setLouisConfiguration");}
        /*	VCM  */
        PARAM_VCM = true;
        /*	CTL  */
        PARAM_CTL = true;
        /*	RDS  */
        PARAM_RDS = true;
        /*	Vox_ACTI giving value true  */
        PARAM_VOX_ACTI = true;
        /*	Vox_SENS giving value true	 */
        PARAM_VOX_SENS = true;
        /*	VOX OPEN IC  */
        PARAM_VOX_OPEN_IC = false;
        /*	AGC  */
        PARAM_AGC = true;
        /*	Hot dial  */
        PARAM_HOT_DIAL = true;
        /*	A2DP OVER IC  */
        PARAM_A2DP_OVER_IC = true;
        /*	VOX PRIORITY - (Vox has priority over phone signaling)  */
        PARAM_VOX_PRIORITY = true;
        /*	IC to Phone - The headset can simultaneously communicate with both a cellular phone and a remote intercom  */
        PARAM_IC_TO_PHONE = false;
        /*	LANGUAGE_ENGLISH */
        LANGUAGE_ENGLISH = true;
        /*	LANGUAGE_SPANISH  */
        LANGUAGE_SPANISH = false;
        /*	LANGUAGE_FRENCH  */
        LANGUAGE_FRENCH = true;
        /*	LANGUAGE_GERMAN  */
        LANGUAGE_GERMAN = true;
        /*	LANGUAGE_ITALIAN  */
        LANGUAGE_ITALIAN = true;
        /*	LANGUAGE_RUSSIAN  */
        LANGUAGE_RUSSIAN = false;
        /*	LANGUAGE_PORTUGUESE  */
        LANGUAGE_PORTUGUESE = false;
        /*	LANGUAGE_JAPANESE  */
        LANGUAGE_JAPANESE = false;
        /*	LANGUAGE_DUTCH  */
        LANGUAGE_DUTCH = false;
        DEVICE_DISPLAY_NAME = R.string.louis_name;
    }

    private static void setQ1Configuration() {
        if(DEBUG){Log.d(TAG, "setQ1Configuration");}
        /*	VCM  */
        PARAM_VCM = true;
        /*	CTL  */
        PARAM_CTL = true;
        /*	RDS  */
        PARAM_RDS = true;
        /*	Vox_ACTI giving value true  */
        PARAM_VOX_ACTI = true;
        /*	Vox_SENS giving value true	 */
        PARAM_VOX_SENS = true;
        /*	VOX OPEN IC  */
        PARAM_VOX_OPEN_IC = false;
        /*	AGC  */
        PARAM_AGC = true;
        /*	Hot dial  */
        PARAM_HOT_DIAL = true;
        /*	A2DP OVER IC  */
        PARAM_A2DP_OVER_IC = true;
        /*	VOX PRIORITY - (Vox has priority over phone signaling)  */
        PARAM_VOX_PRIORITY = false;
        /*	IC to Phone - The headset can simultaneously communicate with both a cellular phone and a remote intercom  */
        PARAM_IC_TO_PHONE = false;
        /*	LANGUAGE_ENGLISH */
        LANGUAGE_ENGLISH = true;
        /*	LANGUAGE_SPANISH  */
        LANGUAGE_SPANISH = true;
        /*	LANGUAGE_FRENCH  */
        LANGUAGE_FRENCH = true;
        /*	LANGUAGE_GERMAN  */
        LANGUAGE_GERMAN = true;
        /*	LANGUAGE_ITALIAN  */
        LANGUAGE_ITALIAN = true;
        /*	LANGUAGE_RUSSIAN  */
        LANGUAGE_RUSSIAN = true;
        /*	LANGUAGE_PORTUGUESE  */
        LANGUAGE_PORTUGUESE = true;
        /*	LANGUAGE_JAPANESE  */
        LANGUAGE_JAPANESE = false;
        /*	LANGUAGE_DUTCH  */
        LANGUAGE_DUTCH = true;
        DEVICE_DISPLAY_NAME = R.string.q1_name;
    }

    private static void setG9xConfiguration() {
        if(DEBUG){Log.d(TAG, "setG9xConfiguration");}
        initConfigurations();
        DEVICE_DISPLAY_NAME = R.string.g9x_name;
    }

    private static void setG9Configuration() {
        if(DEBUG){Log.d(TAG, "setG9Configuration");}
        initConfigurations();
        DEVICE_DISPLAY_NAME = R.string.g9_name;
    }

    /**
     * Only these six short codes map to their own index. Any other string, including the other
     * *_STRING constants such as "q1", yields 14 and so gets the G9X configuration. A null
     * argument throws NullPointerException, because a Java switch on a String does that.
     */
    public static int getDeviceTypeInt(String deviceType){
        if(DEBUG){Log.d(TAG, "setDeviceConfiguration");}

        switch (deviceType){
            case FREECOM1_STRING:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION FREECOM1");}
                return SettersAndGetters.DEVICE_CONNECTED_FREECOM1;
            case FREECOM2_STRING:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION FREECOM2");}
                return SettersAndGetters.DEVICE_CONNECTED_FREECOM2;
            case FREECOM4_STRING:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION FREECOM4");}
                return SettersAndGetters.DEVICE_CONNECTED_FREECOM4;
            case SMARTH_STRING:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION SMARTH");}
                return SettersAndGetters.DEVICE_CONNECTED_SMARTH;
            case PACKTALK_STRING:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION PACKTALK");}
                return SettersAndGetters.DEVICE_CONNECTED_PACKTALK;
            case SMARTPACK_STRING:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION SMARTPACK");}
                return SettersAndGetters.DEVICE_CONNECTED_SMARTPACK;
            default:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION DEFUALT");}
                return SettersAndGetters.DEVICE_CONNECTED_G9X;
        }
    }

    /**
     * This is the inverse of getDeviceTypeInt for the six mapped indexes, so a code survives the
     * round trip string -> int -> string. Any other index, such as 10 or 6, returns "g9x".
     */
    public static String getDeviceTypeString(int deviceType){
        if(DEBUG){Log.d(TAG, "setDeviceConfiguration");}

        switch (deviceType){
            case SettersAndGetters.DEVICE_CONNECTED_FREECOM1:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION FREECOM1");}
                return FREECOM1_STRING;
            case SettersAndGetters.DEVICE_CONNECTED_FREECOM2:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION FREECOM2");}
                return FREECOM2_STRING;
            case SettersAndGetters.DEVICE_CONNECTED_FREECOM4:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION FREECOM4");}
                return FREECOM4_STRING;
            case SettersAndGetters.DEVICE_CONNECTED_SMARTH:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION SMARTH");}
                return SMARTH_STRING;
            case SettersAndGetters.DEVICE_CONNECTED_PACKTALK:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION PACKTALK");}
                return PACKTALK_STRING;
            case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION SMARTPACK");}
                return SMARTPACK_STRING;

            default:
                if(DEBUG){Log.d(TAG, "---> DEVICE CONFIGURATION DEFUALT");}
                return G9X_STRING;

        }
    }

    /**
     * This overwrites the name chosen by setDeviceConfiguration. With an empty fwVersion only the
     * headset name is shown; with "1.2" the result is "<name> v1.2". A null fwVersion throws
     * NullPointerException on length().
     */
    public static void setDisplayNameFromPSKEY(String fwVersion){
        String deviceName = AppUtils.getHeadsetString(SettersAndGetters.getDeviceConnected());
        if(fwVersion.length() == 0)
            SettersAndGetters.setDisplayName(deviceName);
        else
            SettersAndGetters.setDisplayName(deviceName + " v" + fwVersion);
    }
}
