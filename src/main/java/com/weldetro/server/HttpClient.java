/*
 * Sends a JSON string as a form-encoded POST to one of seven endpoints and returns the response
 * body as text. postJsonData picks the endpoint from its boolean flags, wraps the JSON in a single
 * "json" form field, writes it, then reads the whole reply line by line. Any failure along the way
 * is caught, printed and turned into a null return.
 */
package com.weldetro.server;

import android.util.Log;

import com.weldetro.utils.Debug;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpClient {
    private static final String TAG = "Http Client";
    private static final boolean D = Debug.DEBUG_SERVER_HTTP_CLIENT;

    /**
     * Each URL is the base address, read at every request from the system property
     * server.base.url (default BASE_URL), followed by the call's own path.
     */
    private static final String BASE_URL = "https://community.server.example/headsets/smartset/";
    private static String URL_REGISTER = "savedata/format/json";
    private static String URL_SW_VER = "getfwversions/format/json";

    private static String URL_STATISTICS = "save-device-history-data/format/json";
    private static String URL_QUICK_GUIDE = "get-manuals-url/format/json";
    private static String URL_QUICK_GUIDE_LANGUAGES = "get-manuals-languages/format/json";

    private static String URL_READ_SPEED_DIAL = "getspeeddialnumber/format/json";
    private static String URL_WRITE_SPEED_DIAL = "setSpeedDialNumber/format/json";


    /**
     * Flags are checked in parameter order and the first true one wins, so passing register and
     * statistics both true posts to the register path; all false posts to the firmware-version
     * path.
     */
    public String postJsonData(String in, boolean isItRegisterMode, boolean isItStatisticsMode, boolean isItQuickGuideMode, boolean isItQuickGuideLanguagesMode, boolean isItSpeedDialRead, boolean isItSpeedDialWrite) {

        if (D) Log.d(TAG, "postJsonData");

        try {
            StringBuffer response = new StringBuffer();

            if (D) Log.d(TAG, "---> Sending data");
            if (D) Log.d(TAG, "---> Data: [" + in + "]");

            URL url;
            String base = System.getProperty("server.base.url", BASE_URL);

            if (isItRegisterMode) //Register new user
                url = new URL(base + URL_REGISTER);
            else if (isItStatisticsMode) //Register headset statistics
                url = new URL(base + URL_STATISTICS);
            else if (isItQuickGuideMode) //Get quick guide
                url = new URL(base + URL_QUICK_GUIDE);
            else if (isItQuickGuideLanguagesMode) //Get quick guide languages
                url = new URL(base + URL_QUICK_GUIDE_LANGUAGES);
            else if (isItSpeedDialRead) //Get Speed Dial Number
                url = new URL(base + URL_READ_SPEED_DIAL);
            else if (isItSpeedDialWrite) //Set Speed Dial Number
                url = new URL(base + URL_WRITE_SPEED_DIAL);
            else //get SW info
                url = new URL(base + URL_SW_VER);

            // For example, {"a":1} becomes json=%7B%22a%22%3A1%7D; the encoded text is pure ASCII,
            // so the byte count used for Content-Length equals its length.
            byte[] bytes = ("json=" + URLEncoder.encode(in, "UTF-8")).getBytes("UTF-8");
            // Form-encoded, so a '+', '&' or '%' in the JSON reaches the server as it is.
            int bytesLength = bytes.length;

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setDoOutput(true);
            // A 3xx reply is not followed; it is read as it is, from this same connection.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Content-Length", Integer.toString(bytesLength ));
            urlConnection.setUseCaches(false);

            OutputStream os = null;
            try {
                os = urlConnection.getOutputStream();
                DataOutputStream wr = new DataOutputStream(os);
                wr.write(bytes);
            } catch (Exception e) {
                if (os != null)
                    os.close();
            }

            // Throws for HTTP status 400 and above, which the outer catch turns into null.
            InputStream in2 = urlConnection.getInputStream();
            StringBuilder buffer = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in2));

                String line = "";

                // readLine drops line endings, so each line gets "\n" back; a reply "ok" with no
                // newline is returned as "ok\n".
                while ((line = reader.readLine()) != null) {
                    buffer.append(line+"\n");
                }
            } finally {
                // Runs even if reading throws, so the stream and connection are released before
                // the error reaches the outer catch.
                in2.close();
                urlConnection.disconnect();
            }
            response.append(buffer.toString());

            return response.toString();

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
}
