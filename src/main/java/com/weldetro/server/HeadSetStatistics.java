/*
 * Holds a headset statistics record as plain data: a verification string next to a Data wrapper,
 * which in turn holds a DeviceStatistics with string fields for the app version, app signature,
 * serial number, firmware version, device type, date, time and the statistics payload. The types
 * do no checking and no conversion; each getter returns the stored value.
 */
package com.weldetro.server;

public class HeadSetStatistics {

    private Data data;
    private String verification;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getVerification() {
        return verification;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing HeadSetStatistics, as in outer.new
     * Data().
     */
    public class Data {

        private DeviceStatistics deviceStatistics;

        public DeviceStatistics getDeviceStatistics() {
            return deviceStatistics;
        }

        public void setDeviceStatistics(DeviceStatistics deviceStatistics) {
            this.deviceStatistics = deviceStatistics;
        }
    }

    /**
     * Also a non-static inner class; it is created through an enclosing HeadSetStatistics
     * instance, not through Data.
     */
    public class DeviceStatistics {

        private String app_ver;
        private String app_sig;
        private String serial_number;
        private String fw_csr_ver;
        private String device_type;
        private String stats_date;
        private String stats_time;
        private String stats_data;

        public String getApp_ver() {
            return app_ver;
        }

        public void setApp_ver(String app_ver) {
            this.app_ver = app_ver;
        }

        public String getApp_sig() {
            return app_sig;
        }

        public void setApp_sig(String app_sig) {
            this.app_sig = app_sig;
        }

        /**
         * The only getter that replaces null, returning "" when no serial number was set; the
         * others can return null.
         */
        public String getSerial_number() {
            return serial_number != null ? serial_number : "";
        }

        public void setSerial_number(String serial_number) {
            this.serial_number = serial_number;
        }

        public String getFw_csr_ver() {
            return fw_csr_ver;
        }

        public void setFw_csr_ver(String fw_csr_ver) {
            this.fw_csr_ver = fw_csr_ver;
        }

        public String getDevice_type() {
            return device_type;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        public String getStats_date() {
            return stats_date;
        }

        public void setStats_date(String stats_date) {
            this.stats_date = stats_date;
        }

        public String getStats_time() {
            return stats_time;
        }

        public void setStats_time(String stats_time) {
            this.stats_time = stats_time;
        }

        public String getStats_data() {
            return stats_data;
        }

        public void setStats_data(String stats_data) {
            this.stats_data = stats_data;
        }
    }
}
