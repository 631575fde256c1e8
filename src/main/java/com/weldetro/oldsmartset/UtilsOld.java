/*
 * Static helpers that turn raw device bytes into numbers and strings, encode a two-decimal FM
 * station value as two byte-sized halves and back, classify a device by its name or serial text,
 * and wrap a few Android tasks: hiding the keyboard, reading a saved bundle int, dismissing a
 * dialog, switching the app locale and closing the shared Bluetooth socket. The class keeps no
 * state of its own; it reads and writes static state held in SettersAndGetters and
 * BluetoothServiceClass. The station helpers chain together: takeBeforePointShort and
 * takeAfterPointShort each rebuild the hex string through beforeAndAfterDotCombinedToHex and parse
 * their half with hexToInt, and twoDecToHexAndThenToString joins two such halves back into a
 * decimal string.
 */
package com.weldetro.oldsmartset;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothSocket;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.weldetro.bluetooth.BluetoothServiceClass;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.utils.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;

/**
 * The old parts of the scala old app
 */

public class UtilsOld {

    // Debug
    private static final String TAG = "UTILS OLD";
    /**
     * Every Log.d call in the class is gated on this flag, so turning it off removes all logging
     * without changing any result.
     */
    private static final boolean DEBUG = Debug.DEBUG_UTILS_OLD;

    // ____________________________________BYTE_VALUE_FIX__________________________________
    private static final int BYTE_BORDER  = 128; // max byte val is 127

    // _______________________________changeByteToInt__
    public static int [] changeByteToInt (byte[] bytes_data, int length)
    {
        // Each byte is widened with sign extension, so a byte of 0xF0 becomes -16, not 240;
        // ByteValueChacker maps such values back to the 0..255 range.
        if (DEBUG) Log.d(TAG,"changeByteToInt");

        // The result has exactly length entries; a length larger than bytes_data throws
        // ArrayIndexOutOfBoundsException in the loop, and a length of 0 gives an empty array.
        int [] int_data = new int[length];

        for (int i=0 ; i < length ; i++)
        {
            int_data[i] = bytes_data[i];
        }

        return int_data;
    } // end changeByteToInt ---------------------------------------------------------------------------

    // _______________________twoDecToHexAndThenToString__
    public static String  twoDecToHexAndThenToString (short data_mi_di, short data_li_di)
    {
        // Rebuilds one number from two byte-sized halves, with the second argument as the
        // high-order hex pair: li 0x34 and mi 0x12 give "34" + "12" = "3412", parsed as 13330 and
        // returned as "13330".
        if (DEBUG) Log.d(TAG,"twoDecToHexAndThenToString");

        String hex_MI = "00";
        String hex_LI = "00";

        // Masking with 0xFF keeps only the low byte, so a negative short such as -1 formats as
        // "ff" rather than a sign-extended value.
        if ((data_li_di & 0x000000FF) == 0) // the checker need this
        {
            hex_LI = "00";
        }
        else
        {
            // %02x pads single digits, so 0x05 becomes "05" and every half is two characters long,
            // which keeps the two pairs aligned when joined.
            hex_LI = String.format(Locale.US, "%02x", data_li_di & 0x000000FF);
        }

        if ((data_mi_di & 0x000000FF) == 0) // the checker need this
        {
            hex_MI = "00";
        }
        else
        {
            hex_MI = String.format(Locale.US, "%02x", data_mi_di & 0x000000FF);
        }

        if (DEBUG) Log.d(TAG,"-----> hex_LI : " + hex_LI);

        if (DEBUG) Log.d(TAG,"-----> hex_MI : " + hex_MI);

        // Order matters: the LI pair goes first, so it supplies the high hex digits of the parsed
        // value.
        String hex_to_int = hex_LI + hex_MI;

        int int_ans = hexToInt(hex_to_int,hex_to_int.length());

        return String.valueOf(int_ans);
    } // end twoDecToHexAndThenToString ---------------------------------------------------------------

    // ___________________________________________________________hex to int and char to int____
    private static int hexToInt(String sChars, int num_of_chars) {
        // Parses the first num_of_chars characters as base-16 digits, accepting both upper and
        // lower case: "2A" gives 2*16 + 10 = 42. An empty string gives 0, and since other
        // characters are skipped, "2-A" also gives 42.
        if (DEBUG) Log.d(TAG,"hexToInt");

        int intValue = 0;
        for (int i = 0; i < num_of_chars; ++i) {
            // Each accepted digit shifts the running value one hex place left (times 16) before
            // adding; long inputs can overflow int without any error.
            if (sChars.charAt(i) <= '9' && sChars.charAt(i) >= '0')
                intValue = ((sChars.charAt(i) - 48) + intValue * 16);
            else if (sChars.charAt(i) >= 'A' && sChars.charAt(i) <= 'F')
                intValue = (((sChars.charAt(i) - 65) + 10) + intValue * 16);
            else if (sChars.charAt(i) >= 'a' && sChars.charAt(i) <= 'f')
                intValue = (((sChars.charAt(i) - 97) + 10) + intValue * 16);
            // any other character is skipped
        }
        return intValue;
    } // end hexToInt -----------------------------------------------------------------------------

    // _____________________________two_dec_from_Hz_double_to_dec_____________________________
    public static double convertStringStationToDouble(String string_station)
    {
        // Turns the device's station text, written without a decimal point, into the value shown
        // to the user by dividing by 100: "9870" gives 98.7.
        if (DEBUG) Log.d(TAG,"convertStringStationToDouble");

        double station;

        try
        {
            station = Double.parseDouble(string_station);
        }
        catch (NumberFormatException exc)
        {
            if (DEBUG) Log.d(TAG,"-----> NumberFormatException !!!!");
            // Pre-multiplying by 100 cancels the division below, so unparsable or null-free
            // non-numeric text yields exactly FM_STATION_WORLDWIDE_DEFAULT.
            station = SettersAndGetters.FM_STATION_WORLDWIDE_DEFAULT * 100.0; // for the division later
        }

        station = station / 100.0;

        return station;

    } // end convertStringStationToDouble ---------------------------------------------------------------------

    // ____________takes the first half of the hex string of the combined station value ___
    public static short takeBeforePointShort (Double DoubleHz)
    {
        // Returns the high half of the encoded station: 87.9 encodes to hex "2256", this takes
        // "22" and returns 34.
        if (DEBUG) Log.d(TAG,"takeBeforePointShort");

        short short_before_ans;

        // take before dot (before string and hex)
        String hex_before_dot = beforeAndAfterDotCombinedToHex(DoubleHz);

        // For an odd-length hex string the integer division gives the shorter part here, so "abc"
        // yields "a" and the extra digit goes to the second half.
        String hex_before_dot_without_zero = hex_before_dot.substring(0, hex_before_dot.length() / 2);

        short_before_ans = (short)
                hexToInt(hex_before_dot_without_zero,hex_before_dot_without_zero.length());

        return (short_before_ans);
    }

    // ____________takes the second half of the hex string of the combined station value ____
    public static short takeAfterPointShort (Double DoubleHz)
    {
        // Returns the low half of the same encoding: for 87.9 the hex "2256" gives "56", returned
        // as 86; with takeBeforePointShort this splits one station into two byte-sized values.
        if (DEBUG) Log.d(TAG,"takeAfterPointShort");

        short short_after_ans;

        // take after dot (after string and hex)
        String hex_after_dot = beforeAndAfterDotCombinedToHex(DoubleHz);

        // Starts at the same midpoint as takeBeforePointShort, so the two halves together cover
        // every hex digit exactly once.
        String hex_after_dot_without_zero = hex_after_dot.substring(hex_after_dot.length() / 2, hex_after_dot.length());

        short_after_ans =
                (short) hexToInt(hex_after_dot_without_zero,hex_after_dot_without_zero.length());

        return (short_after_ans);
    }

    // _____take before and after dot of NON Hz dec to combined string and to hex ________________________
    public static String beforeAndAfterDotCombinedToHex(Double double_hz)
    {
        // Removes the decimal point and reads the digits as one decimal integer, then renders it
        // in lowercase hex: 87.9 becomes "87" and "90", combined "8790", integer 8790, hex "2256".
        if (DEBUG) Log.d(TAG,"beforeAndAfterDotCombinedToHex");

        int int_ans_fm_station; // hex to int

        // convert from double to string to string (separate and combined)
        String string_two_dec = String.valueOf(double_hz);

        // Relies on String.valueOf producing a dot; a value the Double formatter writes in
        // exponent form still contains a dot, but its digits would not form a valid station.
        int index_of_dot = string_two_dec.indexOf(".");

        String string_before_dot = string_two_dec.substring(0, index_of_dot);

        String string_after_dot = string_two_dec.substring(index_of_dot + 1, string_two_dec.length());

        // this is for case that the number after point is digit and not two
        if (string_after_dot.length() == 1) // for cases like 87.9 -> 8790
        {
            string_after_dot = string_after_dot + "0";
        }

        String string_combined = string_before_dot + string_after_dot;

        try
        {
            int_ans_fm_station = Integer.valueOf(string_combined);

        } catch (NumberFormatException exc)
        {
            if (DEBUG) Log.d(TAG,"beforeAndAfterDotCombinedToHex : NumberFormatException !!!!");
            // A combined string that does not fit an int falls back to 0, which encodes as hex
            // "0".
            int_ans_fm_station = 0; // min value
        }

        // combined before and after point dec to hex
        String hex_fm_station = Integer.toHexString(int_ans_fm_station);

        if (DEBUG) Log.d(TAG,"-----> Hex answer : " + hex_fm_station);

        return (hex_fm_station);

    }

    // _______________________________convertHotNumberStringToAnswer__________________________________________

    public static String convertHotNumberStringToAnswer (byte[] byte_data, int length)
    {
        // Builds the number text from bytes that hold one digit value each, appending each byte in
        // decimal: bytes {PLUS_ID, 9, 7, 2, IGNORE} give "+972".
        if (DEBUG) Log.d(TAG,"convertHotNumberStringToAnswer");

        String hot_dial_num_string = "";

        if (DEBUG) Log.d(TAG,"-----> " + Arrays.toString(byte_data));

        int place_marker;

        // A length of 0 or less skips all processing and returns the empty string.
        if (length > 0)
        {
            place_marker = 0;
            // check for '+' at phone number beginning
            if (byte_data[place_marker] == SettersAndGetters.HOT_DIAL_PLUS_ID)
            {
                hot_dial_num_string = hot_dial_num_string + "+";
                place_marker ++;

            }

            // convert data to hot dial string, until HOT_DIAL_IGNORE to prevent null ---------
            for (int i=place_marker ;i < length ; i++) // for on hot dial number
            {
                try
                {
                    // HOT_DIAL_IGNORE marks the end of the number, so any bytes after it are not
                    // read.
                    if (byte_data[i] != SettersAndGetters.HOT_DIAL_IGNORE)
                    {
                        hot_dial_num_string = hot_dial_num_string + byte_data[i];
                    }
                    else
                    {
                        break;
                    }
                }  catch (ArrayIndexOutOfBoundsException e) // for prevent crash
                {
                    if (DEBUG) Log.d(TAG,"convertHotNumberStringToAnswer -- catch");
                    break;
                }
            } // end for on hot dial number
        } // if (length > 0)

        return hot_dial_num_string;
    } // end convertHotNumberStringToAnswer ---------------------------------------------------------------

    // _______________________________convertHotNumberStringToAnswerNew_________________________________________

    public static String convertHotNumberStringToAnswerNew (byte[] byte_data, int length)
    {
        // Produces the same kind of number text as convertHotNumberStringToAnswer, but maps each
        // byte to a character: the plus marker becomes '+' at any position and a digit value d
        // becomes the character '0' + d, so byte 7 becomes '7'.
        if (DEBUG) Log.d(TAG,"convertHotNumberStringToAnswerNew");

        String hot_dial_num_string = "";
        // temp starts zero-filled; zero serves as the end marker for the second loop.
        byte[] temp = new byte[length];

        if (DEBUG) Log.d(TAG,"-----> " + Arrays.toString(byte_data));

        if (length > 0)
        {
            // convert data to hot dial string, until HOT_DIAL_IGNORE to prevent null ---------
            for (int i=0 ;i < length ; i++)
            {
                try
                {
                    if (byte_data[i] == SettersAndGetters.HOT_DIAL_PLUS_ID)
                    {
                        temp[i] = '+';
                    }else if (byte_data[i] != SettersAndGetters.HOT_DIAL_IGNORE)
                    {
                        // Adding '0' moves a digit value 0..9 into the ASCII digit range; values
                        // outside 0..9 become other characters.
                        temp[i] = (byte) (byte_data[i] + '0');
                    }
                    else
                    {
                        break;
                    }
                }  catch (ArrayIndexOutOfBoundsException e) // for prevent crash
                {
                    if (DEBUG) Log.d(TAG,"convertHotNumberStringToAnswer -- catch");
                    break;
                }
            } // end for on length

            if (DEBUG) Log.d(TAG,"temp -----> " + Arrays.toString(temp));

            // After a break the remaining temp entries are still 0, and this loop stops at the
            // first of them.
            for (int i=0;i < length;i++)
            {
                if (temp[i] == 0)
                {
                    break;
                }

                // Each stored byte is turned back into a one-character string and appended, so the
                // output keeps the order of the input bytes.
                String ans = Character.toString((char)temp[i]);

                if (DEBUG) Log.d(TAG,"ans -----> " + ans);

                hot_dial_num_string = hot_dial_num_string + ans;
            } // end for on temp
        } // if (length > 0)

        if (DEBUG) Log.d(TAG,"hot_dial_num_string -----> " + hot_dial_num_string);

        return hot_dial_num_string;
    } // end convertHotNumberStringToAnswerNew ---------------------------------------------------------------

    // _______________________________convertSerialIdStringToAnswer_________________________________________

    public static String convertSerialIdStringToAnswer (byte[] byte_data, int length)
    {
        // Reads the serial id from index 1 onward because index 0 holds an identifier, appending
        // each byte as a signed decimal number until HOT_DIAL_IGNORE or the end: {id, 1, 23, -5,
        // IGNORE} gives "123-5".
        if (DEBUG) Log.d(TAG,"convertSerialIdStringToAnswer");

        String serial_id_string = "";

        int place_marker = 1; // because id is at 0

        // convert data to serial id string, until HOT_DIAL_IGNORE to prevent null ---------
        for (int i=place_marker ;i < length ; i++) // for on serial id
        {
            try
            {
                // Multi-digit and negative bytes append several characters, so the output length
                // does not match the number of bytes read.
                if (byte_data[i] != SettersAndGetters.HOT_DIAL_IGNORE)
                {
                    serial_id_string = serial_id_string + byte_data[i];
                }
                else
                {
                    break;
                }
            }  catch (ArrayIndexOutOfBoundsException e) // for prevent crash
            {
                if (DEBUG) Log.d(TAG,"-----> convertSerialIdStringToAnswer -- catch");
                // A length larger than the array stops the loop at the array end and returns the
                // text built so far.
                break;
            }
        } // end for on serial id

        return serial_id_string;
    } // end convertSerialIdStringToAnswer ---------------------------------------------------------------




    // _______________________________________check if Cardo____

    public static  boolean decideCardo(String serial_id_answer)
    {
        // Accepts the serial text only if characters 0-1 equal "00", 3-4 equal "0A" and 6-7 equal
        // "9B"; characters 2, 5 and 8 are not compared, so "00x0Ax9Bx" returns true.
        if (DEBUG) Log.d(TAG,"decideCardo  :  " + serial_id_answer);

        String cut_to_checker_A_String = ""; // for holder
        String cut_to_checker_0 = ""; // for holder
        String cut_to_checker_A_Byte = ""; // for holder

        // The length of at least 9 guards the substring calls; shorter text returns false without
        // any comparison.
        if (serial_id_answer.length() >= 9)
        {
            cut_to_checker_A_String = serial_id_answer.substring(0,2); // in the 1-2 byte must be 00

            cut_to_checker_0 = serial_id_answer.substring(3,5); // in the 4-5 byte must be 0A
            cut_to_checker_A_Byte = serial_id_answer.substring(6,8); // in the 7-8 byte must be 9B
        }
        else
        {
            if (DEBUG) Log.d(TAG,"-----> false");
            return false;
        }

        // equals is case-sensitive here, so "0a" or "9b" in the text does not match.
        if ((cut_to_checker_A_String.equals("00")) && (cut_to_checker_0.equals("0A"))
                && (cut_to_checker_A_Byte.equals("9B")))
        {
            if (DEBUG) Log.d(TAG,"-----> true");
            return true;
        }
        else
        {
            if (DEBUG) Log.d(TAG,"-----> false");
            return false;
        }

    } // end decideCardo

    // ______________________________________________check if scala rider G9__________
    public static  boolean decideG9(String device_name)
    {
        // True only for a case-insensitive match of the whole name; names with extra text such as
        // a trailing space return false.
        if (DEBUG) Log.d(TAG,"decideG9  :  " + device_name);

        // Check if "scala rider G9"
        if (device_name.equalsIgnoreCase("scala rider G9"))
        {
            if (DEBUG) Log.d(TAG,"-----> true");
            return true;
        }
        else // not scalarider G9
        {
            if (DEBUG) Log.d(TAG,"-----> false");
            return false;
        } // end else not scalarider G9
    } // end decideG9 -------------------------------------------------------------------------------------

    // ____________________________check if new ADk2___________________

    public static boolean decideNewADk2(String device_name)
    {
        // With CAIP version 1 the answer comes from the name list below; with any other version
        // every device name returns true.
        if (DEBUG) Log.d(TAG,"decideNewADk2  :  " + device_name);

        if (SettersAndGetters.getCaipHsVersion() == 1) // old CAIP version: decide by device name
        {
            // The ten-character prefix test needs at least ten characters for substring(0,10), so
            // shorter names are checked only against the full names.
            if (device_name.length() >= 10)
            {
                if ((device_name.equalsIgnoreCase("scala rider G9x")) ||
                        (device_name.equalsIgnoreCase("scala rider Q1")) ||
                        (device_name.equalsIgnoreCase("scala rider Q3")) ||
                        (device_name.substring(0,10).equalsIgnoreCase("SRC-System")))
                {
                    if (DEBUG) Log.d(TAG,"-----> VERSION_CAIP_OLD true");
                    return true;
                }
                else
                {
                    if (DEBUG) Log.d(TAG,"-----> VERSION_CAIP_OLD false");
                    return false;
                }
            }
            else
            {
                // Same full-name list as the branch above, just without the prefix test.
                if ((device_name.equalsIgnoreCase("scala rider G9x")) ||
                        (device_name.equalsIgnoreCase("scala rider Q1")) ||
                        (device_name.equalsIgnoreCase("scala rider Q3")))
                {
                    if (DEBUG) Log.d(TAG,"-----> VERSION_CAIP_OLD true");
                    return true;
                }
                else
                {
                    if (DEBUG) Log.d(TAG,"-----> VERSION_CAIP_OLD false");
                    return false;
                }
            }
        }
        else // any other CAIP version
        {
            if (DEBUG) Log.d(TAG,"-----> VERSION_CAIP_NEW true");
            return true;
        }
    } // end decideNewADk2 -------------------------------------------------------------------------------------

    // ____________________________check if supported devices by app___________________

    public static boolean decideIfSupportedAppDevices(String device_name)
    {
        // Returns true for a case-insensitive match of any listed full name, or, for names of ten
        // or more characters, when the first ten characters match the listed prefix.
        if (DEBUG) Log.d(TAG,"decideIfSupportedAppDevices  :  " + device_name);

        // The length check keeps substring(0,10) from throwing on short names; those names can
        // still match the full names in the else branch.
        if (device_name.length() >= 10)
        {
            if ((device_name.equalsIgnoreCase("scala rider G9")) ||
                    (device_name.equalsIgnoreCase("cardo SHO-1")) ||
                    (device_name.equalsIgnoreCase("scala rider G9x")) ||
                    (device_name.equalsIgnoreCase("scala rider Qz")) ||
                    (device_name.equalsIgnoreCase("scala rider Q1")) ||
                    (device_name.equalsIgnoreCase("scala rider Q3")) ||
                    (device_name.substring(0,10).equalsIgnoreCase("SRC-System")))
            {
                if (DEBUG) Log.d(TAG,"-----> true");
                return true;
            }
            else
            {
                if (DEBUG) Log.d(TAG,"-----> false");
                return false;
            }
        }
        else
        {
            if ((device_name.equalsIgnoreCase("scala rider G9")) ||
                    (device_name.equalsIgnoreCase("cardo SHO-1")) ||
                    (device_name.equalsIgnoreCase("scala rider G9x")) ||
                    (device_name.equalsIgnoreCase("scala rider Qz")) ||
                    (device_name.equalsIgnoreCase("scala rider Q1")) ||
                    (device_name.equalsIgnoreCase("scala rider Q3")))
            {
                if (DEBUG) Log.d(TAG,"-----> true");
                return true;
            }
            else
            {
                if (DEBUG) Log.d(TAG,"-----> false");
                return false;
            }
        }
    } // end decideIfSupportedAppDevices -------------------------------------------------------------------------

    // ____________________________check if the devices with old DFU___________________

    /**
     * tells by device name which devices use the old DFU
     */

    public static boolean decideDevicesWithOldDFU (String device_name)
    {
        // Compares only whole names, ignoring case; no name that returns true here returns true
        // from decideDevicesWithNoOldDFU, and a name in neither list returns false from both
        // methods.
        if (DEBUG) Log.d(TAG,"decideDevicesWithOldDFU  :  " + device_name);

        if ((device_name.equalsIgnoreCase("scala rider G9")) ||
                (device_name.equalsIgnoreCase("cardo SHO-1")) ||
                (device_name.equalsIgnoreCase("SRC V")) ||
                (device_name.equalsIgnoreCase("scala rider G4")) ||
                (device_name.equalsIgnoreCase("scala rider Q1")) ||
                (device_name.equalsIgnoreCase("scala rider Q3")))
        {
            if (DEBUG) Log.d(TAG,"-----> true");
            return true;
        } else
        {
            if (DEBUG) Log.d(TAG,"-----> false");
            return false;
        }
    } // end decideDevicesWithOldDFU -------------------------------------------------------------------------

    // ____________________________check if the devices with no old DFU___________________

    /**
     * tells by device name which devices do not use the old DFU
     */

    public static boolean decideDevicesWithNoOldDFU (String device_name)
    {
        // Returns true for either listed full name, or for a name of ten or more characters
        // starting with the listed prefix, ignoring case.
        if (DEBUG) Log.d(TAG,"decideDevicesWithNoOldDFU  :  " + device_name);

        // Guards substring(0,10); shorter names skip the prefix test and are compared only with
        // the full names.
        if (device_name.length() >= 10)
        {
            if ((device_name.equalsIgnoreCase("scala rider G9x")) ||
                    (device_name.equalsIgnoreCase("scala rider Qz")) ||
                    (device_name.substring(0,10).equalsIgnoreCase("SRC-System")))
            {
                if (DEBUG) Log.d(TAG,"-----> true");
                return true;
            }
            else
            {
                if (DEBUG) Log.d(TAG,"-----> false");
                return false;
            }
        }
        else
        {
            if ((device_name.equalsIgnoreCase("scala rider G9x")) ||
                    (device_name.equalsIgnoreCase("scala rider Qz")))
            {
                if (DEBUG) Log.d(TAG,"-----> true");
                return true;
            }
            else
            {
                if (DEBUG) Log.d(TAG,"-----> false");
                return false;
            }
        }
    } // end decideDevicesWithNoOldDFU -------------------------------------------------------------------------

    // ____________________________check if the devices is scala rider Q1 or Q3___________________

    public static boolean decideDevicesIfQL(String device_name)
    {
        // True for a case-insensitive match of exactly one of the two listed names; both also
        // appear in the decideDevicesWithOldDFU list.
        if (DEBUG) Log.d(TAG,"decideDevicesIfQL  :  " + device_name);

        if ((device_name.equalsIgnoreCase("scala rider Q1")) ||
                (device_name.equalsIgnoreCase("scala rider Q3")))
        {
            if (DEBUG) Log.d(TAG,"-----> true");
            return true;
        }
        else
        {
            if (DEBUG) Log.d(TAG,"-----> false");
            return false;
        }
    } // end decideDevicesIfQL -------------------------------------------------------------------------




    //========================================================================================================
    // _______________________________hide soft Keyboard_____________________________________
    public static void hideSoftKeyboard (Activity activity)
    {
        if (DEBUG) Log.d(TAG,"hideSoftKeyboard");

        // The input method service hides the keyboard by the window token of whichever view
        // currently has focus.
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // nothing to hide when no view has focus
        if (activity.getCurrentFocus() == null)
        {
            // Returning here avoids calling getWindowToken on a null view when nothing has focus.
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);

    } // end hideSoftKeyboard ------------------------------------------------------------------------

    // _______________________________reset Connection_____________________________________
    public static void resetBluetoothConnection()
    {
        if (DEBUG) Log.d(TAG,"resetBluetoothConnection");

        // Works on the socket held in the static field of BluetoothServiceClass; that field is not
        // changed here, so it still refers to the closed socket afterwards.
        BluetoothSocket localSocket = BluetoothServiceClass.pesonalSocket;

        if(localSocket != null)
        {
            InputStream localInputStream = null;

            OutputStream localOutputStream = null;

            // Each stream is fetched in its own try block, so failing to get one does not stop the
            // other from being fetched and closed.
            try
            {
                localInputStream = localSocket.getInputStream();

            }
            catch (IOException localIOException)
            {
                localIOException.printStackTrace();
            }

            try
            {
                localOutputStream = localSocket.getOutputStream();
            }
            catch (IOException localIOException)
            {
                localIOException.printStackTrace();
            }

            // Closing runs in order input stream, output stream, socket, each with errors
            // swallowed, so a failure at one step never skips the later ones.
            if (localInputStream != null)
            {

                try
                {
                    localInputStream.close();
                }
                catch (Exception ignored)
                {
                }
            }

            if (localOutputStream != null)
            {
                try
                {
                    localOutputStream.close();
                }
                catch (Exception ignored)
                {
                }
            }

            if (localSocket != null)
            {
                try
                {
                    localSocket.close();
                }
                catch (Exception ignored)
                {
                }
            }
        }
    } // end resetBluetoothConnection ------------------------------------------------------------------------------

    // _______________________________BundleStateSave_____________________________________

    /**
     *  --- for Bundle state --- (check for saved instances)
     *  check if bundle has got saved state int and return it.
     *  if not saved state return -1 that mean it fail.
     */

    public static int BundleStateSave (Bundle bundle, String whichSaveParameter)
    {
        // Returns the int stored under the given key, or -1 when the bundle is null or has no such
        // key; a stored value of -1 cannot be told apart from a missing one.
        if (DEBUG) Log.d(TAG,"BundleStateSave");

        // first check if bundle is not null
        if (bundle != null)
        {
            return (bundle.getInt(whichSaveParameter, -1));
        }
        else
        {
            return -1;
        }
    } // end BundleStateSave ------------------------------------------------------------------------------

    // ____________________________ALERT_DIALOG_PRIVATE_DISMISS_non-responsive-and-unpair-dialog______

    // for exception that will have desmiss -- UtilsOld.dismissAlertDialogPrivate(non_responsive_dialog)

    public static void dismissAlertDialogPrivate (AlertDialog alertDialog)
    {
        // A null dialog is ignored, so callers may pass a dialog that was never created.
        if (DEBUG) Log.d(TAG,"dismissAlertDialogPrivate");

        if (alertDialog != null)
        {
            alertDialog.dismiss();
        }
    }

    // _______________________________set App Lang_____________________________________

    /**
     *  int:
     //0 = English - Default
     //20 = Spanish
     //40 = France
     //60 = German
     //80 = Italian
     //100 = Portuguese
     //140 = Russian
     //160 = Japanese
     */
    public static void setAppLang(Activity activity, int language_id)
    {
        // Each known id first stores itself through SettersAndGetters.setAppLanguage and then sets
        // that language's locale on the activity's Resources configuration; ids not listed leave
        // both the stored language and the locale unchanged.
        if (DEBUG) Log.d(TAG,"setAppLang");

        Resources res;
        DisplayMetrics dm;
        Configuration conf;

        switch (language_id) {
            case SettersAndGetters.ENGLISH: // English - Default
                if (DEBUG) Log.d(TAG,"----> SharedPreferences language ENGLISH");

                // English stores the id and sets the English locale on these resources.
                SettersAndGetters.setAppLanguage(SettersAndGetters.ENGLISH);

                // The Configuration from getResources is changed in place and then applied with
                // updateConfiguration together with the current display metrics.
                res = activity.getResources();
                dm = res.getDisplayMetrics();
                conf = res.getConfiguration();
                conf.locale = new Locale("en".toLowerCase(Locale.ENGLISH));
                res.updateConfiguration(conf, dm);
                break;

            // Same steps as the English case with the "es" locale.
            case SettersAndGetters.SPANISH: // Spanish
                if (DEBUG) Log.d(TAG,"----> SharedPreferences language SPANISH");

                SettersAndGetters.setAppLanguage(SettersAndGetters.SPANISH);

                res = activity.getResources();
                dm = res.getDisplayMetrics();
                conf = res.getConfiguration();
                conf.locale = new Locale("es".toLowerCase(Locale.ENGLISH));
                res.updateConfiguration(conf, dm);
                break;

            // Same steps with the "fr" locale.
            case SettersAndGetters.FRENCH: // France
                if (DEBUG) Log.d(TAG,"----> SharedPreferences language FRENCH");

                SettersAndGetters.setAppLanguage(SettersAndGetters.FRENCH);

                res = activity.getResources();
                dm = res.getDisplayMetrics();
                conf = res.getConfiguration();
                conf.locale = new Locale("fr".toLowerCase(Locale.ENGLISH));
                res.updateConfiguration(conf, dm);
                break;

            // Same steps with the "de" locale.
            case SettersAndGetters.GERMAN: // German
                if (DEBUG) Log.d(TAG,"----> SharedPreferences language GERMAN");

                SettersAndGetters.setAppLanguage(SettersAndGetters.GERMAN);

                res = activity.getResources();
                dm = res.getDisplayMetrics();
                conf = res.getConfiguration();
                conf.locale = new Locale("de".toLowerCase(Locale.ENGLISH));
                res.updateConfiguration(conf, dm);
                break;

            // Same steps with the "it" locale.
            case SettersAndGetters.ITALIAN: // Italian
                if (DEBUG) Log.d(TAG,"----> SharedPreferences language ITALIAN");

                SettersAndGetters.setAppLanguage(SettersAndGetters.ITALIAN);

                res = activity.getResources();
                dm = res.getDisplayMetrics();
                conf = res.getConfiguration();
                conf.locale = new Locale("it".toLowerCase(Locale.ENGLISH));

                res.updateConfiguration(conf, dm);
                break;

            // Same steps with the "pt" locale.
            case SettersAndGetters.PORTUGUESE: // Portuguese
                if (DEBUG) Log.d(TAG,"----> SharedPreferences language PORTUGUESE");

                SettersAndGetters.setAppLanguage(SettersAndGetters.PORTUGUESE);

                res = activity.getResources();
                dm = res.getDisplayMetrics();
                conf = res.getConfiguration();
                conf.locale = new Locale("pt".toLowerCase(Locale.ENGLISH));

                res.updateConfiguration(conf, dm);
                break;

            // Same steps with the "ru" locale.
            case SettersAndGetters.RUSSIAN: // Russian
                if (DEBUG) Log.d(TAG,"----> SharedPreferences language RUSSIAN");

                SettersAndGetters.setAppLanguage(SettersAndGetters.RUSSIAN);

                res = activity.getResources();
                dm = res.getDisplayMetrics();
                conf = res.getConfiguration();
                conf.locale = new Locale("ru".toLowerCase(Locale.ENGLISH));

                res.updateConfiguration(conf, dm);
                break;

            // Same steps with the "ja" locale.
            case SettersAndGetters.JAPANESE: // Japanese
                if (DEBUG) Log.d(TAG,"----> SharedPreferences language JAPANESE");

                SettersAndGetters.setAppLanguage(SettersAndGetters.JAPANESE);

                res = activity.getResources();
                dm = res.getDisplayMetrics();
                conf = res.getConfiguration();
                conf.locale = new Locale("ja".toLowerCase(Locale.ENGLISH));

                res.updateConfiguration(conf, dm);
                break;

            default: // unknown id, nothing changed
                if (DEBUG) Log.d(TAG,"----> SharedPreferences default");
                break;
        }


    }

    // ___________________________ByteValueChacker ____
    /**
     *  maps a negative signed byte value to its unsigned value
     */

    public static int ByteValueChacker(int ByteValue)
    {
        // Adds BYTE_BORDER twice, that is 256, to a negative value to get its unsigned byte value:
        // -1 gives 255 and -128 gives 128.
        int local_byte;
        local_byte = ByteValue;

        if(local_byte<0)
        {
            local_byte=local_byte+BYTE_BORDER;
            local_byte=local_byte+BYTE_BORDER;
        }
        // Values of 0 or more are returned unchanged, including any above 255, so the result is in
        // 0..255 only when the input came from a single signed byte.
        return (local_byte);

    } // end ByteValueChacker
}
