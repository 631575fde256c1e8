/*
 * Mutable holder for the phone and headset details that JsonUtil.toJSon(PersonInfo) turns into a
 * request: a PersonInfo wraps one Data, which holds one User and an array of Headset entries.
 * JsonUtil reads the mobile ID first and then walks every headset, so data, user and the array
 * must all be set before serializing.
 */
package com.weldetro.server;

public class PersonInfo {
    private Data data;
    private String special_key;
    private String verification;
    
    public Data getData() {
        return data;
    }

    public void setData(Data d) {
        this.data = d;
    }

    public String getSpecialKey() {
        return special_key;
    }

    public void setSpecialKey(String key) {
        this.special_key = key;
    }

    public String getVerification() {
        return verification;
    }
    
    public void setVerification(String verification) {
        this.verification = verification;
    }

    /**
     * Data, Headset and User are inner (non-static) classes, so each instance needs an enclosing
     * PersonInfo, for example info.new Data().
     */
    public class Data {
        private User user_data;
        /**
         * Must hold at least one entry, because JsonUtil reads element 0 directly before it loops
         * over all of them.
         */
        private Headset headset_data[];

        public User getUserData() {
            return user_data;
        }

        public void setUserData(User user) {
            this.user_data = user;
        }

        public Headset[] getHeadsetData() {
            return headset_data;
        }

        public void setHeadsetData(Headset[] headset) {
            this.headset_data = headset;
        }
    }

    public class Headset {
        /**
         * Both fields start as empty strings, so a headset whose setters were never called still
         * serializes with string values.
         */
        private String hs_serial_num = "";	// HS Serial & Firmware number
        private String firmware_version = "";

        public String getHsSerialNum() {
            return hs_serial_num;
        }

        public void setHsSerialNum(String serial_num) {
            this.hs_serial_num = serial_num;
        }

        public String getFirmwareVersion() {
            return firmware_version;
        }

        public void setFirmwareVersion(String version) {
            this.firmware_version = version;
        }
    }

    public class User {
        /**
         * JsonUtil sends this as smartphone_id and also stores it as the salt it hashes into the
         * verification field.
         */
        private String mobile_id; 	// Mobile serial number
        private String app_version;	// Application version
        private String user_email; 	// User email
        private String app_signature; // Application signature

        public String getMobileID() {
            return mobile_id;
        }

        public void setMobileID(String id) {
            this.mobile_id = id;
        }

        public String getAppVersion() {
            return app_version;
        }

        public void setAppVersion(String version) {
            this.app_version = version;
        }

        public String getUserEmail() {
            return user_email;
        }

        public void setUserEmail(String email) {
            this.user_email = email;
        }

        public String getAppSignature() {
            return app_signature;
        }

        public void setAppSignature(String signature) {
            this.app_signature = signature;
        }
    }
}
