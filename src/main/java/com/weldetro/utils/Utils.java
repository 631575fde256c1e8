/*
 * Converts, classifies and formats data for a Bluetooth headset companion app, using only static
 * methods. FM stations and text are packed into and out of device byte arrays: takeBeforePointInt
 * and takeAfterPointInt split a station's value in hundredths into a high and a low byte, and
 * twoDecToHexAndThenToDouble joins such a pair again. Many methods read or write the static stores
 * in SettersAndGetters and ServiceStructures. The version checks store flags that
 * getDeviceVersionString reads back, and decideHsConnectionStatus condenses headset flags into one
 * status code. Call order matters in two places: the version checks must run before
 * getDeviceVersionString, and currentTouchSoundCheck must run before setTouchSoundCheck can
 * restore saved sound settings.
 */
package com.weldetro.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.widget.ToggleButton;

import com.weldetro.bluetooth.BluetoothHeadSetUtils;
import com.weldetro.bluetooth.BluetoothServiceClass;
import com.weldetro.cardoremotecontrol.Packetier;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.cardoremotecontrol.SplashScreenTaskFragment;
import com.weldetro.dialogs.ConnectingProgressDialogFragment;
import com.weldetro.structures.ServiceStructures;
import com.cardoapps.smartset.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Every member is static; besides its own three public int fields, the class changes state held in
 * SettersAndGetters, ServiceStructures and the two dialog fragments.
 */
public class Utils {

	// INITIAL

	private final static String TAG = "UTILS";
	/**
	 * When true, the guarded debug log calls run; several methods below also log without this
	 * guard.
	 */
	private final static boolean D = Debug.DEBUG_UTILS;
	/**
	 * Half the span of a byte: ByteValueChacker adds it twice, that is 256, to turn a negative
	 * signed byte into its unsigned value.
	 */
	private final static int BYTE_BORDER = 128; // VALUE 128 !!!!

	public static final int NULL_VALUE = 0xff;

	// USED TO CHECK IF STRING IS TO LONG
	private final static int STRING_TO_LONG_DEFUALT = 13;

	// TO SAVE CURRENT TOUCH SOUNDS ON THE DEVICE
	public static int currentSettings1 = 0;
	/**
	 * The three saved values start at 0 and are only filled by currentTouchSoundCheck.
	 */
	public static int currentSettings2 = 0;
	public static int currentSettings3 = 0;

	// MEMBER FUNCTIONS

	// TRY TO SAVE THE ON CREATE BUNDLE
	public static int BundleStateSave(Bundle savedInstanceState, String var) {

		// Only reads the bundle: it returns the int stored under var, or -1 when the bundle is
		// null or has no such key, so callers can treat -1 as no saved state.
		if (D)
			Log.d(TAG, "BundleStateSave");

		if (savedInstanceState != null) {
			return savedInstanceState.getInt(var, -1);
		}
		return -1;
	}

	/* CONVERT STRING TO DECIMAL ARRAY */
	public static byte[] convertStringToDecimalArray(String userInput) {

		// Builds one byte per char and pads to an even length with a trailing zero: "abc" gives
		// {97, 98, 99, 0} and "ab" gives {97, 98}. Each char keeps only its low eight bits.
		byte[] answer;

		// An odd length gets one extra slot; Java already fills a new array with 0, so the later
		// write to that slot repeats the default.
		if ((userInput.length() & 1) == 0) {
			/* EVEN */
			answer = new byte[userInput.length()];
		} else {
			/* ODD */
			answer = new byte[userInput.length() + 1];
		}

		for (int i = 0; i < userInput.length(); i++) {
			answer[i] = (byte) userInput.charAt(i);
		}

		// True only for odd input, where the last slot is the padding byte.
		if (answer.length != userInput.length()) {
			answer[userInput.length()] = 0;
		}
		if (D)
			Log.d(TAG, "convertStringToDecimalArray ---> answer - " + answer);
		return answer;
	}

	/* CONVERT DECIMAL ARRAY TO STRING */
	public static String convertDecimalArrayToString(byte[] decArray,
			int arraySize) {

		// Reads the first arraySize bytes and drops every zero byte wherever it sits, so the
		// padding added by convertStringToDecimalArray vanishes and gaps close up; arraySize must
		// not exceed decArray.length.
		String answer = "";

		for (int i = 0; i < arraySize; i++) {
			if (decArray[i] != 0) {
				// The byte is widened with its sign, so only values 1 to 127 come out as the
				// matching ASCII char.
				int decAcsii = decArray[i];

				answer = answer + (char) decAcsii;

			}
		}
		if (D)
			Log.d(TAG, "convertDecimalArrayToString ---> answer - " + answer);
		return answer;
	}

	/* VOLUME PSKEY - MAKE VOLUME ARRAY FROM BYTE ARRAY */
	public static int[] makeVolumeArrayFromByteArray(byte[] byteArray,
			int arraySize) {

		// Skips the first byte and copies the next arraySize - 1 bytes as signed ints: byteArray
		// {9, 3, 5} with arraySize 3 gives {3, 5}. arraySize must be at least 1 and at most
		// byteArray.length.
		int[] answer = new int[arraySize - 1];

		int sourceIndex = 1;

		for (int i = 0; i < answer.length; i++) {

			answer[i] = byteArray[sourceIndex];
			sourceIndex++;
		}
		return answer;
	}

	/* VOLUME PSKEY - MAKE BYTE ARRAY FROM VOLUME ARRAY */
	public static byte[] makeByteArrayFromVolumeArray(int volumeArray[]) {

		// The output length comes from the volume mode count in SettersAndGetters, not from
		// volumeArray, so volumeArray needs at least that many entries; each int keeps only its
		// low eight bits. No leading byte is written, so this output is one shorter than the array
		// makeVolumeArrayFromByteArray reads for the same count.
		byte[] answer = new byte[SettersAndGetters.getVolumeModesTotal()];

		int sourceIndex = 0;

		for (int i = 0; i < answer.length; i++) {

			answer[i] = (byte) volumeArray[sourceIndex];

			sourceIndex++;
		}

		return answer;
	}

	/* FM STATION PSKEY - CHANGE ARRAY TO BYTE ARRAY */
	public static byte[] makeByteArrayFromFmStationArray(double[] fmStation) {

		// Produces 15 bytes: a fixed header 0, 0, 1 followed by six stations of two bytes each at
		// indices 3-4, 5-6 up to 13-14, so fmStation needs at least six entries. Each station is
		// written high byte first.
		byte[] answer = new byte[15];

		int sourceIndex = 0;
		// A FIRST BIT BYTE IS FOR STATION NUMBERS
		answer[0] = (byte) 0;
		answer[1] = (byte) 0;
		answer[2] = (byte) 1;

		// Example for 88.5: beforeAndAfterDotCombinedToHex gives "2292" (8850 in hex), so
		// answer[i] becomes 0x22 = 34 and answer[i + 1] becomes 0x92, stored as the signed byte
		// -110.
		for (int i = 3; i < answer.length; i = i + 2) {

			answer[i + 1] = (byte) takeAfterPointInt(fmStation[sourceIndex]);
			answer[i] = (byte) takeBeforePointInt(fmStation[sourceIndex]);

			sourceIndex++;
		}

		if (D)
			Log.d(TAG, "makeByteArrayFromFmStationArray ---> answer - "
					+ answer);
		return answer;
	}

	/* FM STATION PSKEY - CHANGE BYTE ARRAY TO FM STATION ARRAY */
	public static double[] makeFmStationArrayFromByteArray(byte[] byteArray,
			int arraySize) {

		// Reverses makeByteArrayFromFmStationArray: it skips the three header bytes and reads six
		// high/low pairs from index 3, so byteArray needs at least 15 bytes.
		double[] answer = new double[6];

		int arrayCou = 3;

		for (int i = 0; i < answer.length; i++) {

			// The low byte at index + 1 is passed first because twoDecToHexAndThenToDouble puts
			// its first argument in bits 0 to 7; bytes 34 and -110 become 0x2292 = 8850, the
			// station 88.5.
			short decDigits1 = byteArray[arrayCou + 1];
			short decDIgits2 = byteArray[arrayCou];

			answer[i] = twoDecToHexAndThenToDouble(decDigits1, decDIgits2);

			arrayCou = arrayCou + 2;
			if (D)
				Log.d(TAG, "makeFmStationArrayFromByteArray --> index - " + i
						+ " station " + answer[i]);
		}

		return answer;
	}

	/*
	 * FM STATION - BUILD THE STATION FROM THE BYTE BEFORE THE DOT (HIGH) AND
	 * THE BYTE AFTER THE DOT (LOW)
	 */
	public static double makeFmStationFromTwoByte(byte beforDot, byte afterDot) {

		// The arguments are swapped on the call so afterDot lands in the low eight bits and
		// beforDot in the high eight bits, the byte order makeByteArrayFromFmStationArray writes.
		short decDigits1 = beforDot;
		short decDIgits2 = afterDot;

		return twoDecToHexAndThenToDouble(decDIgits2, decDigits1);

	}

	/*
	 * FM STATION DEVELOP FUNCION
	 */
	public static double twoDecToHexAndThenToDouble(short decDigits1,
			short decDIgits2) {

		// Masking with 0xff undoes the sign extension of bytes held in shorts, so -110 counts as
		// 146; the joined value always lies between 0 and 65535.
		int decArray = (((int) decDigits1) & 0xff)
				| ((((int) decDIgits2) & 0xff) << 8);

		// hexToInt parses this text straight back, so intPara equals decArray; the station is that
		// integer read as hundredths, so 8850 gives 88.5.
		String hexString = Integer.toHexString(decArray);

		// SOMETIMES A STRING ARRIVE AS A DIGITS NOT LETTERS SO WE NEED ALSO
		// CHECK IF IS NUMBER
		int intPara;

		intPara = Utils.hexToInt(hexString, hexString.length());

		double ansaer;

		try {
			String stationString = String.valueOf(intPara);

			ansaer = Double.parseDouble(stationString);

		} catch (NumberFormatException e) {
			if (D)
				Log.d(TAG, "-----> NumberFormatException !!!!");
			// Fallback: the region default from SettersAndGetters is scaled by 100 so the division
			// below returns that default itself.
			ansaer = SettersAndGetters.getParamFmRegionDefaultValue() * 100.0;
		}

		return (ansaer / 100);
	}

	/*
	 * UPDATE THE iNT BEFORE THE DOT.USED TO UPDATE FM STATIONS
	 */
	public static int takeBeforePointInt(Double content) {

		if (D)
			Log.d(TAG, "takeBeforePointShort");
		// Takes the first half of the hex text of the station in hundredths, rounding the half
		// down for odd lengths: "2292" gives "22" = 34, and 10.0 gives "3e8", whose first part "3"
		// is 3.
		String contentInString = beforeAndAfterDotCombinedToHex(content);

		String indexHex = contentInString.substring(0,
				contentInString.length() / 2);

		return Utils.hexToInt(indexHex, indexHex.length());

	}

	/*
	 * CHECK IF TEMP ARRAY IS NULL. CHECK EACH VAVLE IN ARRAY
	 */
	public static boolean isFmTempArrayEmpty() {

		// True only when every slot of the temporary station array still holds
		// FM_STATIONS_TEMP_DEFAULT, and also when the array has no slots; the first differing slot
		// ends the scan with false.
		for (int i = 0; i < SettersAndGetters.getParamTempFmStations().length; i++) {

			if (SettersAndGetters.getParamTempFmStation(i) != SettersAndGetters.FM_STATIONS_TEMP_DEFAULT) {
				return false;
			}
		}
		return true;
	}

	/*
	 * UPDATE THE iNT AFTER THE DOT.USED TO UPDATE FM STATIONS
	 */
	public static int takeAfterPointInt(Double content) {

		if (D)
			Log.d(TAG, "takeAfterPointShort");

		String contentInString = beforeAndAfterDotCombinedToHex(content);

		// Takes the remaining hex digits: "2292" gives "92" = 146 and "3e8" gives "e8" = 232. With
		// takeBeforePointInt the two parts rebuild the value as high * 256 + low (3 * 256 + 232 =
		// 1000) only while the hex text has at most four digits, that is for stations up to
		// 655.35.
		String indexHex = contentInString.substring(
				contentInString.length() / 2, contentInString.length());

		return Utils.hexToInt(indexHex, indexHex.length());
	}

	/*
	 * BEFORE AND AFTER DOT
	 */
	public static String beforeAndAfterDotCombinedToHex(Double content) {

		if (D)
			Log.d(TAG, "beforeAndAfterDotCombinedToHex");

		// For a Double printed in plain decimal form, the digits around the dot are joined and one
		// fractional digit is padded with a zero, so the integer is the value in hundredths: 88.5
		// becomes "8850" and 88.55 stays "8855".
		String contentInString = String.valueOf(content);

		int indexDot = contentInString.indexOf(".");

		String arrayPart1 = contentInString.substring(0, indexDot);

		String arrayPart2 = contentInString.substring(indexDot + 1,
				contentInString.length());

		String arrayPart3;

		// One fractional digit means tenths, so a zero is appended; two digits already mean
		// hundredths. With three or more digits the joined number is no longer in hundredths.
		if (arrayPart2.length() == 1) {
			arrayPart3 = "0";
		} else {
			arrayPart3 = "";
		}
		String stationArrayString = arrayPart1 + arrayPart2 + arrayPart3;

		int stationArrayInt = 0;

		try {
			// If the joined digits don't parse, for example when the Double prints in scientific
			// notation such as "1.0E10", the value stays 0 and the method returns "0".
			stationArrayInt = Integer.valueOf(stationArrayString);

		} catch (NumberFormatException e) {
			if (D)
				Log.d(TAG, "beforeAndAfterDotCombinedToHex : NumberFormatException !!!!");

		}

		// Lowercase hex without leading zeros: 8850 gives "2292" and 1000 gives "3e8", which is
		// why the callers split by half the length.
		String hexString = Integer.toHexString(stationArrayInt);

		if (D)
			Log.d(TAG, "-----> Hex answer : " + hexString);

		return hexString;

	}

	/* CONVERT BDADRESS BYTE ARRAY TO STRING */
	public static String byteArrayToBdadress(byte[] BDADRESS) {
		// Formats each byte except index 3 as two lowercase hex digits joined by colons: {0x00,
		// 0x1a, 0x7f, 0x99, 0x02, 0xc4} gives "00:1a:7f:02:c4". The colon is left out only after
		// the last index.
		String ans = "";

		for (int i = 0; i < BDADRESS.length; i++) {

			if (i == 3)
				continue;

			// Masking with 0xFF makes a negative byte print as two digits from 80 to ff instead of
			// a sign-extended eight-digit string.
			String dec = Integer.toHexString(BDADRESS[i] & 0xFF);

			if (dec.length() < 2) {
				dec = "0" + dec;
			}

			if (i == BDADRESS.length - 1) {
				ans = ans + dec;
			} else {
				ans = ans + dec + ":";
			}
		}
		return ans;
	}

	/* CONVERT BDADRESS BYTE ARRAY TO STRING */
	public static String byteArrayToGroupingBdadress(byte[] BDADRESS) {

		// Same formatting as byteArrayToBdadress, but the text starts with a fixed three-octet
		// prefix, so a 6-byte input yields eight groups: the prefix plus five formatted bytes.
		String ans = "00:0A:9b:";

		for (int i = 0; i < BDADRESS.length; i++) {

			if (i == 3)
				continue;

			String dec = Integer.toHexString(BDADRESS[i] & 0xFF);

			if (dec.length() < 2) {
				dec = "0" + dec;
			}

			if (i == BDADRESS.length - 1) {
				ans = ans + dec;
			} else {
				ans = ans + dec + ":";
			}
		}
		return ans;
	}

	/*
	 * GET A BDACDRESS STRING ===> THE BDADRESS HAS 2 PARTS A FIRST PART 3 BYTES
	 * LEFT => OUI SECOND PART AFTER.. THE :::
	 * 
	 * THIS FUNCTION GET A BDADRESS PART AND RETURN IT AS STRING
	 */
	public static String bdadressToStringPart(int index, String deviceAdress) {

		// Collects characters between colons; each time a group reaches two characters it is
		// counted, and the group whose zero-based count equals index is returned, so "00:1A:2B"
		// with index 1 gives "1A". An index past the last group returns the leftover text, which
		// is empty when every group has two characters.
		int cou = 0;

		String part = "";

		for (int i = 0; i < deviceAdress.length(); i++) {

			// A colon discards any group shorter than two characters, so a lone character is never
			// counted.
			if (deviceAdress.charAt(i) == ':') {
				part = "";
			} else {
				part = part + deviceAdress.charAt(i);

				if (part.length() == 2) {

					if (cou == index) {
						break;
					} else {
						part = "";
						cou++;
					}

				}
			}
		}
		return part;
	}

	/* CHANGE A BYTE ARRAY TO A FRIENDLY NAME */
	public static String byteArrayToFriendlyNameO2O(byte[] devicesName) {

		// Byte 0 holds a character-set code, byte 1 is skipped and the remaining bytes are the
		// name; input shorter than two bytes gives an empty name.
		String ans = "";
		int len;
		int charSet;

		if (devicesName.length < 2) {
			len = 0;
			charSet = 0;
		} else {
			len = devicesName.length - 2;
			// ByteValueChacker reads the code as unsigned, so a byte of -1 is seen as 255, never
			// as a negative case.
			charSet = ByteValueChacker(devicesName[0]);
		}
		byte[] nameInDec = new byte[len];

		int index1 = 0;
		for (int i = 2; i < devicesName.length; i++) {
			nameInDec[index1] = devicesName[i];
			index1++;
		}

		/* ENCODE DECODE */

		if (len > 0) {

			// Codes 8 and 9 decode the body as UTF-16BE, two bytes per char; any other code maps
			// each nonzero byte to one char of value 0 to 255, so zero padding is dropped.
			switch (charSet) {
			case 8:
			case 9: {
				Charset encDescription = Charset.forName("UTF-16BE");
				ans = new String(nameInDec, encDescription);
				break;
			}
			default: {
				for (int i = 0; i < len; i++) {
					if (nameInDec[i] != 0) {

						int decAcsii = nameInDec[i];
						char asciiChar = Character
								.toString((char) ByteValueChacker(decAcsii))
								.charAt(0);

						ans = ans + asciiChar;
					}
				}
				break;
			}
			}
		}
		if (D)
			Log.d(TAG, "-----> byteArrayToFriendlyNameO2O Friendly NAME - "
					+ ans);
		return ans;
	}

	/* CHECK IF STRING IS TOO LOOONG AND BREAK IT AT THE FIRST SPACE */
	public static String checkIfStringIsToLongAndChange(String content) {

		String answer;

		// Only strings longer than 13 chars that contain a space change: the first space becomes a
		// newline, so "Hello big world" (15 chars) becomes "Hello" and "big world" on two lines;
		// later spaces stay.
		if (content.length() > STRING_TO_LONG_DEFUALT) {

			if (content.contains(" ")) {

				int index = content.indexOf(" ");

				String part1 = content.substring(0, index);
				String part2 = content.substring(index + 1, content.length());

				answer = part1 + "\n" + part2;

			} else {
				answer = content;
			}
		} else {
			answer = content;
		}

		return answer;

	}

	/* CONVERT HEX TO INT */
	public static int hexToInt(String s, int len) {
		// Reads the first len chars as hex digits of either case and skips any other char without
		// resetting, so "1g2" gives 0x12 = 18; len must not exceed s.length(). More than eight
		// digits overflow and keep only the low 32 bits.
		int ans = 0;

		for (int i = 0; i < len; i++) {
			/* IF NUMBER */
			if (s.charAt(i) <= '9' & s.charAt(i) >= '0') {
				ans = ans * 16 + (s.charAt(i) - '0');
			}
			/* IF LETTER UPERCASW */
			else if (s.charAt(i) >= 'A' & s.charAt(i) <= 'F') {
				ans = ans * 16 + (s.charAt(i) - 'A') + 10;
			}
			/* IF LETTER LOWERCASE */
			else if (s.charAt(i) >= 'a' & s.charAt(i) <= 'f') {
				ans = ans * 16 + (s.charAt(i) - 'a') + 10;
			}
		}
		return ans;
	}

	/* GET GLOW EFFECT BITMAP */
	public static Bitmap glowAffect(Context context, int resId) {

		Log.d(TAG, "glowAffect");
		int radius = 15;
		int color = Color.rgb(191, 190, 190);
		// decodeResource returns null for a resource it can't decode, and the calls below would
		// then throw.
		Bitmap b = BitmapFactory.decodeResource(context.getResources(),
				resId);
		// The alpha mask is drawn with an outer blur in light grey, which paints only outside the
		// shape's edges; the source is then drawn on top at the same (1, 1) offset so the glow
		// sits behind it.
		Bitmap bmAlpha = b.extractAlpha();
		// The canvas is one pixel wider and taller than the source, so the one-pixel offset keeps
		// the whole source inside it; blur that reaches past this border is cut off.
		Bitmap glow = Bitmap.createBitmap(b.getWidth() + 1,
				b.getHeight() + 1, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(glow);
		Paint p = new Paint();
		p.setColor(color);
		p.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.OUTER));
		canvas.drawBitmap(bmAlpha, 1, 1, p);
		canvas.drawBitmap(b, 1, 1, null);

		return glow;
	}

	/* CHANGE THE SETTING TOGGLES BACKGROUNDS */
	public static void changeBackgroungToggle(ToggleButton toggle,
			boolean toggleState) {

		// Only the background drawable changes; the button's checked state is left as the caller
		// set it.
		if (toggleState) {

			toggle.setBackgroundResource(R.drawable.device_setting_toggle_on);
		} else {
			toggle.setBackgroundResource(R.drawable.device_setting_toggle_off);
		}
	}

	/* FUNCTION TO CLOSE ALL BLUETOOTH CONNECTION */
	public static void resetBluetoothConnection() {

		// Closes the shared socket from BluetoothServiceClass in three steps: input stream, output
		// stream, then the socket. Each step has its own try so one failure doesn't stop the rest;
		// errors are ignored and the static socket field keeps its value.
		Log.d(TAG, "resetBluetoothConnection");

		/*
		 * CLOSE ALL SOCKET ,OPPNE STREAM AND OUT STREAM
		 */
		BluetoothSocket tmp = BluetoothServiceClass.pesonalSocket;

		if (tmp != null) {

			InputStream inputStream = null;
			OutputStream outputStream = null;

			// Getting a stream can throw on a socket that is already closed; the variable then
			// stays null and its close step is skipped.
			try {
				inputStream = tmp.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				outputStream = tmp.getOutputStream();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) {
				}
			}

			if (tmp != null) {

				try {
					tmp.close();
				} catch (Exception e) {
				}

			}
		}
	}

	// CHECK AND SET THE HEADSET CONNECTION STATUS
	public static void decideHsConnectionStatus() {

		// Condenses the headset flags in SettersAndGetters, the device count from
		// BluetoothHeadSetUtils and the disconnect reason in ServiceStructures into one status
		// code, stored with setHsConnectionStatus.
		Log.d(TAG, "decideHsConnectionStatus");

		final boolean bluetoothStatus = SettersAndGetters.getBluetoothState();

		final boolean connedted = SettersAndGetters.getHsConneted();

		final boolean cardocConnection = SettersAndGetters.getHsIsCardo();

		final boolean cardoSupportedApp = SettersAndGetters
				.getHsIsAppSupported();

		final boolean checkIfHsAnswered = SettersAndGetters
				.getHsRecievedPacket();

		// The count used below is the smaller of the count stored in SettersAndGetters and the
		// count BluetoothHeadSetUtils reports: 2 stored and 1 reported gives 1.
		int cardoTimer = SettersAndGetters.getNumberOfConnectedHS();

		final int bluetoothA2dpNumberOfHS = BluetoothHeadSetUtils
				.getNumOfConnectedDevices();

		if (bluetoothA2dpNumberOfHS < cardoTimer) {
			cardoTimer = bluetoothA2dpNumberOfHS;
		}

		// Bluetooth off gives status 2 whatever else holds; otherwise the connected flag splits
		// the tree, then the count, then the headset-type and app-support flags, and with no
		// headsets the stored disconnect reason.
		if (bluetoothStatus) {

			if (!connedted) {
				Log.d(TAG, "--->  1");
				// With at least one headset but no connection: 5 when the headset-type and
				// app-support flags are both true, 4 when only the headset-type flag is, and 3
				// when the headset-type flag is false.
				if (cardoTimer > 0) {
					Log.d(TAG, "--->  1.1");

					if (cardocConnection) {
						Log.d(TAG, "--->  1.1.1");

						if (cardoSupportedApp) {
							Log.d(TAG, "--->  1.1.1.1");

							/*
							 * IF HEadSET CONNECTED WAITING FOR MSG
							 */
							SettersAndGetters.setHsConnectionStatus(5);

						} else {
							Log.d(TAG, "--->  1.1.1.2");
							/*
							 * HS IS NOT SUPPORTED APP
							 */
							SettersAndGetters.setHsConnectionStatus(4);
						}

					}
					// CONNECTED TO NOT CARDO HS
					else {
						Log.d(TAG, "--->  1.1.2");
						SettersAndGetters.setHsConnectionStatus(3);
					}
				}

				// CARDO TIMER == 0
				else {
					Log.d(TAG, "--->  1.2");

					// Disconnect reasons map as 0 or 4 to status 0, 1 to 8, 2 to 9, 3 to 10, 5 to
					// 12, and any other value to 0.
					if (ServiceStructures.getDisconnectReason() == 0
							|| ServiceStructures.getDisconnectReason() == 4) {

						Log.d(TAG, "--->  1.2.1");
						/*
						 * 0 - DO NOTHING
						 * 
						 * 4 - FIRST TIME CONNECTING PROBLEM
						 */
						// ITS THE FIRST CONNECTION OR CAME HERE AFTER
						// OPENING
						// BLUETOOTH OR GPS
						SettersAndGetters.setHsConnectionStatus(0);

					} else {
						Log.d(TAG, "--->  1.2.2");

						if (ServiceStructures.getDisconnectReason() == 1) {

							SettersAndGetters
									.setHsConnectionStatus(8);

						} else if (ServiceStructures.getDisconnectReason() == 2) {

							SettersAndGetters
									.setHsConnectionStatus(9);

						} else if (ServiceStructures.getDisconnectReason() == 3) {

							SettersAndGetters
									.setHsConnectionStatus(10);

						} else if (ServiceStructures.getDisconnectReason() == 5) {

							SettersAndGetters
									.setHsConnectionStatus(12);
						} else {
							/* SETTING DISCONNECTED */
							SettersAndGetters
									.setHsConnectionStatus(0);

						}
					}
				}

			}

			// IF CONNECTED CHECK IF RECIEVED RESPONSE
			/* CONNECTED TO PROPER HS */
			else {
				Log.d(TAG, "--->  2");
				// Once connected, only the received-packet flag decides: 1 when a packet arrived,
				// 6 while still waiting.
				if (checkIfHsAnswered) {
					Log.d(TAG, "--->  2.1");

					/*
					 * IF HEadSET CONNECTED THE SERVce RECIEVED RESPONSE CHECK
					 * IF HEADSET TYPE
					 */
					SettersAndGetters.setHsConnectionStatus(1);

				} else {

					Log.d(TAG, "--->  2.2");
					/*
					 * WAITING FOR AN ANSWER
					 */
					SettersAndGetters.setHsConnectionStatus(6);

				}
			}

		} else {// BLUETOOTH STATUS FALSE

			SettersAndGetters.setHsConnectionStatus(2);
		}

	}

	/* DECIDE IF CARDO DEVICE BASED ON BDADRESS */
	public static boolean decideCardo(String deviceAdress) {

		// Compares the first three colon-separated octets against a fixed prefix,
		// case-sensitively, so the same octets in lowercase give false. Text shorter than 9 chars
		// returns false before any substring call.
		Log.d(TAG, "decideCardo  :  " + deviceAdress);

		if (deviceAdress.length() >= 9) {
			String part1 = deviceAdress.substring(0, 2);
			String part2 = deviceAdress.substring(3, 5);
			String part3 = deviceAdress.substring(6, 8);

			if (part1.equals("00") & part2.equals("0A") & part3.equals("9B")) {

				Log.d(TAG, "-----> true");
				return true;
			} else {
				Log.d(TAG, "-----> false");
				return false;
			}
		} else {
			Log.d(TAG, "-----> false");
			return false;
		}

	}

	/* DECIDE IF IT IS CARDO DEVICE BASED ON NAME */
	public static boolean decideIfSupportedAppDevices(String deviceName) {

		// A name is accepted first by prefix, ignoring case: one five-character prefix and four
		// three-character prefixes that end in a space. Names matching none of these fall through
		// to an exact-name check.
		Log.d(TAG, "decideIfSupportedAppDevices  :  " + deviceName);

		if (deviceName.length() >= 5) {
			String part1 = deviceName.substring(0, 5);
			if (part1.equalsIgnoreCase("SRC V")) {

				Log.d(TAG, "-----> true");
				return true;

			}
		}
		if (deviceName.length() >= 3) {
			String part1 = deviceName.substring(0, 3);
			if (part1.equalsIgnoreCase("PT ")) {
				return true;
			}
		}
		if (deviceName.length() >= 3) {
			String part1 = deviceName.substring(0, 3);
			if (part1.equalsIgnoreCase("SP ")) {
				return true;
			}
		}
		if (deviceName.length() >= 3) {
			String part1 = deviceName.substring(0, 3);
			if (part1.equalsIgnoreCase("FC ")) {
				return true;
			}
		}

		if (deviceName.length() >= 3) {
			String part1 = deviceName.substring(0, 3);
			if (part1.equalsIgnoreCase("HC ")) {
				return true;
			}
		}

		// The exact-name list is chosen by length: names of 10 or more chars use the first list,
		// which also accepts any name whose first 10 chars equal a fixed prefix, and shorter names
		// use the second. A name can only match in the list for its own length, so a new exact
		// name must go into that list.
		if (deviceName.length() >= 10) {

			if (deviceName.equalsIgnoreCase("scala rider G9")
					|| deviceName.equalsIgnoreCase("cardo SHO-1")
					|| deviceName.equalsIgnoreCase("PACKTALK")
					|| deviceName.equalsIgnoreCase("SMARTPACK")
					|| deviceName.equalsIgnoreCase("PACKTALK v2.0")
					|| deviceName.equalsIgnoreCase("Louis Edition")
					|| deviceName.equalsIgnoreCase("scala rider G9x")
					|| deviceName.equalsIgnoreCase("scala rider Qz")
					|| (deviceName.equalsIgnoreCase("scala rider Q1"))
					|| (deviceName.equalsIgnoreCase("scala rider Q3"))
					|| (deviceName.substring(0, 10)
							.equalsIgnoreCase("SRC-System"))) {

				Log.d(TAG, "-----> true");
				return true;

			} else {

				Log.d(TAG, "-----> false");
				return false;
			}
		} else {
			if (deviceName.equalsIgnoreCase("scala rider G9")
					|| deviceName.equalsIgnoreCase("cardo SHO-1")
					|| deviceName.equalsIgnoreCase("scala rider Q1")
					|| deviceName.equalsIgnoreCase("scala rider Q3")
					|| deviceName.equalsIgnoreCase("PACKTALK")
					|| deviceName.equalsIgnoreCase("SMARTPACK")
					|| deviceName.equalsIgnoreCase("PACKTALK v2.0")
					|| deviceName.equalsIgnoreCase("scala rider G9x")
					|| deviceName.equalsIgnoreCase("Louis Edition")
					|| deviceName.equalsIgnoreCase("scala rider Qz")
					|| deviceName.equalsIgnoreCase("FREECOM1")
					|| deviceName.equalsIgnoreCase("FREECOM2")
					|| deviceName.equalsIgnoreCase("FREECOM4")
					|| deviceName.equalsIgnoreCase("SMARTH")) {

				Log.d(TAG, "-----> true");
				return true;

			} else {

				Log.d(TAG, "-----> false");
				return false;
			}

		}
	}

	/* FUNCTION THAT TEST IS PACKTALK 2.0 VERSION = ( 7_2 AND ABOVE ) */
	public static void isPacktalk20Version() {

		// Stores true only for the matching device type with software version at least 7 and
		// subversion at least 2. The two numbers are compared separately, so version 8 with
		// subversion 0 stores false.
		Log.d(TAG, "isPacktalk20Version");

		if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK) {

			if (SettersAndGetters.getSwVersion() >= 7) {
				if (SettersAndGetters.getSwSubversion() >= 2) {
					SettersAndGetters.setIsPacktalk20(true);
				} else {
					SettersAndGetters.setIsPacktalk20(false);
				}
			} else {
				SettersAndGetters.setIsPacktalk20(false);
			}
		} else {
			SettersAndGetters.setIsPacktalk20(false);
		}
	}

	// SW Version 7 Sub Version 2 Revision 10
	public static void isPacktalkVersion7_2_10() {

		// Stores true only for exactly version 7, subversion 2, revision 10 on the matching device
		// type; every other case, another device type included, stores false, so the flag is
		// rewritten on each call.
		if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK) {
			if (SettersAndGetters.getSwVersion() == 7) {
				if (SettersAndGetters.getSwSubversion() == 2) {
					if (SettersAndGetters.getSwRevision() == 10) {
						SettersAndGetters.setIsPacktalk_7_2_10(true);
					} else {
						SettersAndGetters.setIsPacktalk_7_2_10(false);
					}
				} else {
					SettersAndGetters.setIsPacktalk_7_2_10(false);
				}
			} else {
				SettersAndGetters.setIsPacktalk_7_2_10(false);
			}
		} else {
			SettersAndGetters.setIsPacktalk_7_2_10(false);
		}
	}

	// SW Version 7 Sub Version 2 Revision 11
	public static void isSmartpackVersion7_2_11() {

		// Same exact-match pattern for revision 11 on the other device type;
		// getDeviceVersionString turns this flag into "2.1".
		if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK) {
			if (SettersAndGetters.getSwVersion() == 7) {
				if (SettersAndGetters.getSwSubversion() == 2) {
					if (SettersAndGetters.getSwRevision() == 11) {
						SettersAndGetters.setIsSmartpack_7_2_11(true);
					} else {
						SettersAndGetters.setIsSmartpack_7_2_11(false);
					}
				} else {
					SettersAndGetters.setIsSmartpack_7_2_11(false);
				}
			} else {
				SettersAndGetters.setIsSmartpack_7_2_11(false);
			}
		} else {
			SettersAndGetters.setIsSmartpack_7_2_11(false);
		}
	}

	// SW Version 7 Sub Version 2 Revision 12
	public static void isPacktalkVersion7_2_12() {

		// Exact match on revision 12 for the first device type; getDeviceVersionString reads this
		// flag to return "2.2".
		if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK) {
			if (SettersAndGetters.getSwVersion() == 7) {
				if (SettersAndGetters.getSwSubversion() == 2) {
					if (SettersAndGetters.getSwRevision() == 12) {
						SettersAndGetters.setIs_packtalk_7_2_12(true);
					} else {
						SettersAndGetters.setIs_packtalk_7_2_12(false);
					}
				} else {
					SettersAndGetters.setIs_packtalk_7_2_12(false);
				}
			} else {
				SettersAndGetters.setIs_packtalk_7_2_12(false);
			}
		} else {
			SettersAndGetters.setIs_packtalk_7_2_12(false);
		}
	}

	// SW Version 7 Sub Version 2 Revision 12
	public static void isSmartpackVersion7_2_12() {

		// Exact match on revision 12 for the second device type; this flag also leads
		// getDeviceVersionString to "2.2".
		if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK) {
			if (SettersAndGetters.getSwVersion() == 7) {
				if (SettersAndGetters.getSwSubversion() == 2) {
					if (SettersAndGetters.getSwRevision() == 12) {
						SettersAndGetters.setIs_smartpack_7_2_12(true);
					} else {
						SettersAndGetters.setIs_smartpack_7_2_12(false);
					}
				} else {
					SettersAndGetters.setIs_smartpack_7_2_12(false);
				}
			} else {
				SettersAndGetters.setIs_smartpack_7_2_12(false);
			}
		} else {
			SettersAndGetters.setIs_smartpack_7_2_12(false);
		}
	}

	/* FUNCTION THAT TEST IS PACKTALK 2.5 VERSION = ( 7_3 ) */
	public static void isPacktalk2_5Version() {

		// Stores true for the matching device type when version is at least 7 and subversion at
		// least 3, otherwise false; as in the checks above, the two numbers are tested separately.
		Log.d(TAG, "isPacktalk20Version");

		if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK) {

			if (SettersAndGetters.getSwVersion() >= 7) {
				if (SettersAndGetters.getSwSubversion() >= 3) {

					if ((SettersAndGetters.getSwRevision() == 1002)
							|| (SettersAndGetters.getSwRevision() == 1003)) {
						SettersAndGetters.setIs_packtalk_2_5(true);
					} else {
						SettersAndGetters.setIs_packtalk_2_5(true);
					}
				} else {
					SettersAndGetters.setIs_packtalk_2_5(false);
				}
			} else {
				SettersAndGetters.setIs_packtalk_2_5(false);
			}
		} else {
			SettersAndGetters.setIs_packtalk_2_5(false);
		}
	}

	/* FUNCTION THAT TEST IS SMARTPACK 2.5 VERSION = ( 7_3 ) */
	public static void isSmartpack2_5Version() {

		if (D)
			Log.d(TAG, "isSmartpack2_5Version");

		// Same rule of version at least 7 and subversion at least 3 for the other device type; the
		// flag is overwritten on every call.
		if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK) {

			if (SettersAndGetters.getSwVersion() >= 7) {
				if (SettersAndGetters.getSwSubversion() >= 3) {
					SettersAndGetters.setIs_smartpack_2_5(true);
				} else {
					SettersAndGetters.setIs_smartpack_2_5(false);
				}
			} else {
				SettersAndGetters.setIs_smartpack_2_5(false);
			}
		} else {
			SettersAndGetters.setIs_smartpack_2_5(false);
		}
	}

	/* CHANGE SHOEI ONE NAME TO SHO-1 */
	public static String changeShoeiNameIfNeeded(String name) {

		// Replaces one specific long name, matched ignoring case, with the short name that the
		// exact-name lists in decideIfSupportedAppDevices accept; any other name, different
		// spacing included, is returned unchanged.
		String ansaer = "";

		Log.d(TAG, "changeShoeiNameIfNeeded  :  " + name);

		if (name.equalsIgnoreCase("cardo shoei one")) {
			ansaer = "cardo SHO-1";
		} else {
			ansaer = name;
		}
		return ansaer;
	}

	// * VALIDATION METHODS *

	/* RETURN THE CURRENT MAIN E-MAIL ADRESS */
	public static String getCurrentMainEmailAdress(Context context) {

		// Returns the first account name, in the order AccountManager lists them, that matches the
		// platform email pattern, or null when none does, so callers must handle null.
		String possibleEmail = null;

		Pattern emailPattern = Patterns.EMAIL_ADDRESS;

		/* GET ACCOUNTS */
		Account[] accounts = AccountManager.get(context).getAccounts();

		/* CHECK FOR EMAIL ADRESS */
		/* CHECK IF NAME LEAGLE */
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				possibleEmail = account.name;
				break;
			}
		}
		return possibleEmail;
	}

	/* SETUP DEVICE LIST PHONE NUMBER CHECKER */
	public static boolean isPhoneNumberLegal(String phoneNumberString) {

		boolean ansaer;

		// Accepts at most 18 chars: index 0 may be '+' or '*', indices 3 and 7 may be '-', and
		// every other char must pass Character.isDigit; the empty string passes. "123-456-7890" is
		// legal, while "12-34" fails at index 2.
		if (phoneNumberString.length() <= 18) {
			ansaer = true;

			int len = phoneNumberString.length();

			for (int i = 0; i < len; i++) {

				/* PLUS SIGH */
				if ((phoneNumberString.charAt(i) == '+' & i == 0)
						|| (String.valueOf(phoneNumberString.charAt(i))
								.equals("*") & i == 0)
						|| (phoneNumberString.charAt(i) == '-' & (i == 3 || i == 7))) {
					if (D)
						Log.d(TAG, "Legel +");

				} else if (!Character.isDigit(phoneNumberString.charAt(i))) {
					ansaer = false;
					return ansaer;
				}

			}

		} else {
			if (D)
				Log.d(TAG, "isPhoneNumberLegal NO");
			ansaer = false;
		}

		return ansaer;

	}

	/* RESET ALL PARAMS USED WHEN NEEDED */
	public static void resetAllParams() {

		if (D)
			Log.d(TAG, "resetAllParams");

		// The three stores are reset before the status is recomputed, so decideHsConnectionStatus
		// reads the reset flags; reversing the order would leave a status built from old values.
		ServiceStructures.resetServiceParamas();

		SettersAndGetters.resetDeviceParams();

		DeviceConfiguration.resetDeviceConfiguration();

		decideHsConnectionStatus();

	}

	/* CHANGE TIMERS TO TRUE IF WE ALREADY HP AND WE NEED START DO APP */
	public static void finishAllConnectDialogsTrue() {

		if (D)
			Log.d(TAG, "finishAllConnectDialogsTrue");

		// Sets the shared finish flags of both dialog fragments to true;
		// finishAllConnectDialogsFalse below clears the same two flags.
		SplashScreenTaskFragment.finish_time = true;
		ConnectingProgressDialogFragment.finish_time = true;

	}

	/* CHANGE TIMERS TO FALSE IF NEED DELAY FOR TIMERS */
	public static void finishAllConnectDialogsFalse() {

		if (D)
			Log.d(TAG, "finishAllConnectDialogsFalse");

		SplashScreenTaskFragment.finish_time = false;
		ConnectingProgressDialogFragment.finish_time = false;

	}

	/* GET APP VERSION NAME */
	public static String getVersionName(PackageManager pm, String PACKAGE_NAME) {

		if (D)
			Log.d(TAG, "getVersionName");

		PackageInfo mPackageInfo = null;
		try {
			// The returned text is the package's versionName with a "v" in front.
			mPackageInfo = pm.getPackageInfo(PACKAGE_NAME, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return "v" + mPackageInfo.versionName;
	}

	/* SET THE APP LANGUAGE SELECTED BY THE USER */
	public static void setAppLangLocal(Activity act, int storeLanguage) {

		if (D)
			Log.d(TAG, "setAppLangAction");

		String language;

		// Maps the stored language constant to a two-letter code; an unknown constant falls back
		// to English.
		switch (storeLanguage) {
		case SettersAndGetters.ENGLISH: {
			if (D)
				Log.d(TAG, "----> language ENGLISH");

			language = "en";
			break;
		}
		case SettersAndGetters.SPANISH: {
			if (D)
				Log.d(TAG, "---->  language SPANISH");

			language = "es";
			break;
		}
		case SettersAndGetters.FRENCH: {
			if (D)
				Log.d(TAG, "---->  language FRENCH");

			language = "fr";
			break;
		}
		case SettersAndGetters.GERMAN: {
			if (D)
				Log.d(TAG, "---->  language GERMAN");

			language = "de";
			break;
		}
		case SettersAndGetters.ITALIAN: {
			if (D)
				Log.d(TAG, "---->  language ITALIAN");

			language = "it";
			break;
		}
		case SettersAndGetters.PORTUGUESE: {
			if (D)
				Log.d(TAG, "---->  language PORTUGUESE");

			language = "pt";
			break;
		}
		case SettersAndGetters.RUSSIAN: {
			if (D)
				Log.d(TAG, "---->  language RUSSIAN");

			language = "ru";
			break;
		}
		case SettersAndGetters.JAPANESE: {
			if (D)
				Log.d(TAG, "---->  language JAPANESE");

			language = "ja";
			break;
		}
		case SettersAndGetters.CHINESE: {
			if (D)
				Log.d(TAG, "---->  language CHINESE");

			language = "zh";
			break;
		}

		default: {

			if (D)
				Log.d(TAG, "---->  default");

			/* IMPORTANT !!!! THE DEFAULT IS ENGLISH */
			language = "en";
		}
		}

		Resources res = act.getResources();

		DisplayMetrics dm = res.getDisplayMetrics();

		Configuration conf = res.getConfiguration();
		// The new locale is written into the activity's current Configuration and applied with
		// updateConfiguration, so strings looked up afterwards use that language.
		Locale locale = new Locale(language.toLowerCase(Locale.ENGLISH));
		conf.locale = locale;
		res.updateConfiguration(conf, dm);

	}

	/* SET SETTING TOUCH SOUNDS */
	public static void setTouchSoundCheck(ContentResolver resolver, boolean set) {

		if (D)
			Log.d(TAG, "setTouchSoundCheck");

		// On API 23 and above nothing happens. Below that, set = true writes 0 to three system
		// sound settings and set = false writes back the values captured by
		// currentTouchSoundCheck, so that method must run before muting or the restore writes 0.
		if (Build.VERSION.SDK_INT >= 23) {

		} else {

			boolean set1 = false;
			boolean set2 = false;
			boolean set3 = false;

			if (set) {

				// putInt returns false when the write is refused; each failure is only logged, and
				// the remaining settings are still attempted.
				set1 = Settings.System.putInt(resolver, "dtmf_tone", 0x00);

				if (!set1) {
					if (D)
						Log.d(TAG, "---> Error setting 1");
				}

				set2 = Settings.System.putInt(resolver, "sound_effects_enabled",
						0x00);

				if (!set2) {
					if (D)
						Log.d(TAG, "---> Error setting 2");
				}

				set3 = Settings.System.putInt(resolver, "lockscreen_sounds_enabled",
						0x00);

				if (!set3) {
					if (D)
						Log.d(TAG, "---> Error setting 3");
				}
			} else {

				set1 = Settings.System.putInt(resolver, "dtmf_tone", currentSettings1);

				if (!set1) {
					if (D)
						Log.d(TAG, "---> Error setting 1");
				}

				set2 = Settings.System.putInt(resolver, "sound_effects_enabled",
						currentSettings2);

				if (!set2) {
					if (D)
						Log.d(TAG, "---> Error setting 2");
				}

				set3 = Settings.System.putInt(resolver, "lockscreen_sounds_enabled",
						currentSettings3);

				if (!set3) {
					if (D)
						Log.d(TAG, "---> Error setting ");
				}
			}

			// These read back the values actually stored, showing 0 when a setting is missing.
			if (D)
				Log.d(TAG, "setTouchSoundCheck current1 "
						+ Settings.System.getInt(resolver, "dtmf_tone", 0x00));

			if (D)
				Log.d(TAG, "setTouchSoundCheck current2 "
						+ Settings.System.getInt(resolver,
								"sound_effects_enabled", 0x00));

			Log.d(TAG, "setTouchSoundCheck current3 "
					+ Settings.System.getInt(resolver,
							"lockscreen_sounds_enabled", 0x00));
		}
	}

	/*
	 * CURRENT VALUES FOR TOUCH SOUNDS ON THE DEVICE !!!!!!!!!!! ONLY FOR DEVICES
	 * LOWER THEN android.os.Build.VERSION_CODES.M
	 */
	public static void currentTouchSoundCheck(ContentResolver resolver) {

		if (D)
			Log.d(TAG, "currentTouchSoundCheck");

		// Snapshot of the same three settings, each defaulting to 0 when absent; like
		// setTouchSoundCheck it does nothing on API 23 and above.
		if (Build.VERSION.SDK_INT >= 23) {

		} else {

			currentSettings1 = Settings.System.getInt(resolver, "dtmf_tone", 0x00);

			currentSettings2 = Settings.System.getInt(resolver,
					"sound_effects_enabled", 0x00);

			currentSettings3 = Settings.System.getInt(resolver,
					"lockscreen_sounds_enabled", 0x00);

			Log.d(TAG, "currentTouchSoundCheck1 " + currentSettings1);
			Log.d(TAG, "currentTouchSoundCheck1 " + currentSettings2);
			Log.d(TAG, "currentTouchSoundCheck1 " + currentSettings3);

		}
	}

	/**
	 * Builds a bitmask with one bit per member id and returns it as two ints, high byte first: ids
	 * {0, 3, 9} give 0x209, so the list is [2, 9]. Duplicate ids set the same bit, an empty list
	 * gives [0, 0], and ids 16 to 31 set bits that the masks drop.
	 */
	public static ArrayList<Integer> getMemberIdIntegersToBytes(
			ArrayList<Integer> memberID) {
		int tmpMemberId = 0;
		for (int i = 0; i < memberID.size(); i++) {
			tmpMemberId |= (1) << memberID.get(i);
		}
		int lowerByteOfIntMemberId = tmpMemberId & 0xff;
		int upperByteOfIntMemberId = (tmpMemberId >> 8) & 0xff;
		final ArrayList<Integer> tmpList = new ArrayList<Integer>();
		tmpList.add(upperByteOfIntMemberId);
		tmpList.add(lowerByteOfIntMemberId);
		return tmpList;
	}

	/**
	 * Same mask as getMemberIdIntegersToBytes, returned as a two-byte array; parts above 127
	 * become negative bytes, so an upper part of 0x80 is stored as -128.
	 */
	public static byte[] getMemberIdIntegersToBytesArray(
			ArrayList<Integer> memberID) {
		int tmpMemberId = 0;
		for (int i = 0; i < memberID.size(); i++) {
			tmpMemberId |= (1) << memberID.get(i);
		}
		int lowerByteOfIntMemberId = tmpMemberId & 0xff;
		int upperByteOfIntMemberId = (tmpMemberId >> 8) & 0xff;
		byte[] answerBytes = { (byte) upperByteOfIntMemberId,
				(byte) lowerByteOfIntMemberId };
		return answerBytes;
	}

	/* METHOD MEANS ALL SPEED DIAL DEVICES */
	public static boolean isSupportSpeedDial() {
		// True for four device types whatever their software version, or for two other types when
		// version is at least 7 and subversion at least 3, with the two numbers compared
		// separately.
		boolean isCardoFreeCom = (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1)
				|| (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM2)
				|| (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM4)
				|| (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH);

		return (
		// Cardo Freecom
		isCardoFreeCom ||
		// PACKTALK or SMARTPACK
		(((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK)
		|| (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK)) &&
		// VERSION 2.5 (7_3) OR ABOVE
		(SettersAndGetters.getSwVersion() >= 7)
				&& (SettersAndGetters.getSwSubversion() >= 3)));
	}

	/**
	 * Maps a device type constant to its display name from string resources, through the
	 * application context kept in SettersAndGetters; any unlisted type gets the same resource as
	 * the type whose short code is "pt".
	 */
	public static String getHeadsetString(int headsetType) {

		if (D)
			Log.d(TAG, "getHeadsetString");

		String ansaer;

		switch (headsetType) {

		case SettersAndGetters.DEVICE_CONNECTED_SHUBERT: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_SHUBERT");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.shubert_name);
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_G9: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_G9");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.g9_name);
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_Q1: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_Q1");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.q1_name);
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_SHOEI: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_SHOEI");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.shoei_name);
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_Q3: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_Q3");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.q3_name);
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_PACKTALK: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_PACKTALK");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.packtalk);
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_SMARTPACK");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.smartpack);
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_LOUIS: {
			if (D)
				Log.d(TAG, "----> DEVICE_CONNECTED_LOUIS");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.louis_name);
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_G9X: {
			if (D)
				Log.d(TAG, "----> DEVICE_CONNECTED_G9X");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.g9x_name);
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_QZ: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_QZ");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.qz_name);
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_URBAN: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_URBAN");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.urban_name);
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_SRC_PRO: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_SRC_PRO");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.src_pro_name);
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_FREECOM1: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM1");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.freecom1);
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_FREECOM2: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM2");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.freecom2);
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_FREECOM4: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM4");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.freecom4);
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_SMARTH: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_SMARTH");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.smarth);
			break;
		}

		default: {
			if (D)
				Log.d(TAG, "---->  default");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.packtalk);
		}
		}

		return ansaer;
	}

	/**
	 * Maps a device type to the short lowercase code that the two converters below accept;
	 * unlisted types also become "pt". Each listed code maps back to its own type through
	 * convertInitialHeadsetStringToDeviceID.
	 */
	public static String getHeadsetInitialString(int headsetType) {

		if (D)
			Log.d(TAG, "getHeadsetString");

		String ansaer;

		switch (headsetType) {
		case SettersAndGetters.DEVICE_CONNECTED_SHUBERT: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_SHUBERT");
			ansaer = "src";
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_G9: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_G9");
			ansaer = "g9";
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_Q1: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_Q1");
			ansaer = "q1";
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_SHOEI: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_SHOEI");
			ansaer = "sho1";
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_Q3: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_Q3");
			ansaer = "q3";
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_PACKTALK: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_PACKTALK");
			ansaer = "pt";
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_SMARTPACK");
			ansaer = "pl";
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_LOUIS: {
			if (D)
				Log.d(TAG, "----> DEVICE_CONNECTED_LOUIS");
			ansaer = "qlouis";
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_G9X: {
			if (D)
				Log.d(TAG, "----> DEVICE_CONNECTED_G9X");
			ansaer = "g9x";
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_QZ: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_QZ");
			ansaer = "q0";
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_URBAN: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_URBAN");
			ansaer = "m1";
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_SRC_PRO: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_SRC_PRO");
			ansaer = "srcspro";
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_FREECOM1: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM1");
			ansaer = "freecom1";
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_FREECOM2: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM2");
			ansaer = "freecom2";
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_FREECOM4: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM4");
			ansaer = "freecom4";
			break;
		}
		case SettersAndGetters.DEVICE_CONNECTED_SMARTH: {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_SMARTH");
			ansaer = "hc";
			break;
		}

		default: {
			if (D)
				Log.d(TAG, "---->  default");
			ansaer = "pt";
		}
		}

		return ansaer;
	}

	/**
	 * Maps a short code to the display name getHeadsetString gives for the same type. Matching is
	 * exact and case-sensitive, any other code gives the "pt" name, and a null code throws
	 * NullPointerException from the String switch.
	 */
	public static String convertInitialHeadsetStringToHeadsetFullNameString(
			String headset) {

		if (D)
			Log.d(TAG, "getHeadsetString");

		String ansaer;

		switch (headset) {
		case "g9x": {
			if (D)
				Log.d(TAG, "----> DEVICE_CONNECTED_G9X");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.g9x_name);
			break;
		}
		case "g9": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_G9");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.g9_name);
			break;
		}
		case "q1": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_Q1");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.q1_name);
			break;
		}
		case "q3": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_Q3");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.q3_name);
			break;
		}
		case "pt": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_PACKTALK");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.packtalk);
			break;
		}
		case "sho1": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_SHOEI");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.shoei_name);
			break;
		}
		case "pl": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_SMARTPACK");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.smartpack);
			break;
		}
		case "src": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_SHUBERT");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.shubert_name);
			break;
		}

		case "q0": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_QZ");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.qz_name);
			break;
		}
		case "qlouis": {
			if (D)
				Log.d(TAG, "----> DEVICE_CONNECTED_LOUIS");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.louis_name);
			break;
		}
		case "m1": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_URBAN");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.urban_name);
			break;
		}
		case "srcspro": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_SRC_PRO");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.src_pro_name);
			break;
		}
		case "freecom1": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM1");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.freecom1);
			break;
		}
		case "freecom2": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM2");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.freecom2);
			break;
		}
		case "freecom4": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM4");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.freecom4);
			break;
		}
		case "hc": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_SMARTH");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.smarth);
			break;
		}

		default: {
			if (D)
				Log.d(TAG, "---->  default");
			ansaer = SettersAndGetters.getApplicationContext().getResources()
					.getString(R.string.packtalk);
		}
		}

		return ansaer;
	}

	/**
	 * Reverses getHeadsetInitialString for every listed code. An unknown code returns the type of
	 * the "g9x" case, while the name converter above falls back to the "pt" name, so the two
	 * defaults describe different devices.
	 */
	public static int convertInitialHeadsetStringToDeviceID(String deviceName) {

		if (D)
			Log.d(TAG, "getHeadsetString");

		int ansaer;

		switch (deviceName) {
		case "g9x": {
			if (D)
				Log.d(TAG, "----> DEVICE_CONNECTED_G9X");
			ansaer = SettersAndGetters.DEVICE_CONNECTED_G9X;
			break;
		}
		case "g9": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_G9");
			ansaer = SettersAndGetters.DEVICE_CONNECTED_G9;
			break;
		}
		case "q1": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_Q1");
			ansaer = SettersAndGetters.DEVICE_CONNECTED_Q1;
			break;
		}
		case "q3": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_Q3");
			ansaer = SettersAndGetters.DEVICE_CONNECTED_Q3;
			break;
		}
		case "pt": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_PACKTALK");
			ansaer = SettersAndGetters.DEVICE_CONNECTED_PACKTALK;
			break;
		}
		case "sho1": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_SHOEI");
			ansaer = SettersAndGetters.DEVICE_CONNECTED_SHOEI;
			break;
		}
		case "pl": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_SMARTPACK");
			ansaer = SettersAndGetters.DEVICE_CONNECTED_SMARTPACK;
			break;
		}
		case "src": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_SHUBERT");
			ansaer = SettersAndGetters.DEVICE_CONNECTED_SHUBERT;
			break;
		}

		case "q0": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_QZ");
			ansaer = SettersAndGetters.DEVICE_CONNECTED_QZ;
			break;
		}
		case "qlouis": {
			if (D)
				Log.d(TAG, "----> DEVICE_CONNECTED_LOUIS");
			ansaer = SettersAndGetters.DEVICE_CONNECTED_LOUIS;
			break;
		}
		case "m1": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_URBAN");
			ansaer = SettersAndGetters.DEVICE_CONNECTED_URBAN;
			break;
		}
		case "srcspro": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_SRC_PRO");
			ansaer = SettersAndGetters.DEVICE_CONNECTED_SRC_PRO;
			break;
		}
		case "freecom1": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM1");
			ansaer = SettersAndGetters.DEVICE_CONNECTED_FREECOM1;
			break;
		}
		case "freecom2": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM2");
			ansaer = SettersAndGetters.DEVICE_CONNECTED_FREECOM2;
			break;
		}
		case "freecom4": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM4");
			ansaer = SettersAndGetters.DEVICE_CONNECTED_FREECOM4;
			break;
		}
		case "hc": {
			if (D)
				Log.d(TAG, "---->  DEVICE_CONNECTED_SMARTH");
			ansaer = SettersAndGetters.DEVICE_CONNECTED_SMARTH;
			break;
		}

		default: {
			if (D)
				Log.d(TAG, "---->  default");
			ansaer = SettersAndGetters.DEVICE_CONNECTED_G9X;
		}
		}

		return ansaer;
	}

	/**
	 * Maps a language code to its localized label. Matching is exact and case-sensitive, so codes
	 * here must look like "pt-BR" or "zh-hans"; the plain "pt" and "zh" that setAppLangLocal uses,
	 * like any other unknown code, return the English label.
	 */
	public static String getLanguageFromInitial(String language) {

		if (D)
			Log.d(TAG, "getLanguageFromInitial");

		String ansaer;

		switch (language) {
		case "en": {
			ansaer = SettersAndGetters.getApplicationContext().getString(
					R.string.lang_english);
			break;
		}
		case "es": {
			ansaer = SettersAndGetters.getApplicationContext().getString(
					R.string.lang_spanish);
			break;
		}
		case "fr": {
			ansaer = SettersAndGetters.getApplicationContext().getString(
					R.string.lang_french);
			break;
		}
		case "de": {
			ansaer = SettersAndGetters.getApplicationContext().getString(
					R.string.lang_german);
			break;
		}
		case "it": {
			ansaer = SettersAndGetters.getApplicationContext().getString(
					R.string.lang_italian);
			break;
		}
		case "pt-BR": {
			ansaer = SettersAndGetters.getApplicationContext().getString(
					R.string.lang_portuguese);
			break;
		}

		case "ru": {
			ansaer = SettersAndGetters.getApplicationContext().getString(
					R.string.lang_russian);
			break;
		}
		case "ja": {
			ansaer = SettersAndGetters.getApplicationContext().getString(
					R.string.lang_japanese);
			break;
		}
		case "he": {
			ansaer = SettersAndGetters.getApplicationContext().getString(
					R.string.lang_hebrew);
			break;
		}
		case "nl": {
			ansaer = SettersAndGetters.getApplicationContext().getString(
					R.string.lang_dutch);
			break;
		}
		case "sv": {
			ansaer = SettersAndGetters.getApplicationContext().getString(
					R.string.lang_swedish);
			break;
		}
		case "fi": {
			ansaer = SettersAndGetters.getApplicationContext().getString(
					R.string.lang_finnish);
			break;
		}
		case "zh-hans": {
			ansaer = SettersAndGetters.getApplicationContext().getString(
					R.string.lang_chinese);
			break;
		}

		default: {
			if (D)
				Log.d(TAG, "---> default - " + language);
			ansaer = SettersAndGetters.getApplicationContext().getString(
					R.string.lang_english);
			break;
		}
		}
		return ansaer;
	}

	/**
	 * Reads flags stored by the version-check methods, so those must have run for the current
	 * device first. First device type: "1.0" when the version-7.2-or-above flag is false,
	 * otherwise "2.0" for revision 10, "2.2" for revision 12, else "2.5". Second type: "2.1" for
	 * revision 11, "2.2" for revision 12, else "2.5". Other types give "".
	 */
	@NonNull
	public static String getDeviceVersionString(int deviceID) {
		switch (deviceID) {
		// PACKTALK
		case SettersAndGetters.DEVICE_CONNECTED_PACKTALK: {
			return SettersAndGetters.getIsPacktalk20() ? SettersAndGetters
					.getIsPacktalk_7_2_10() ? "2.0"
					: SettersAndGetters.getIs_packtalk_7_2_12() ? "2.2"
							: "2.5" : "1.0";
		}
		// SMARTPACK
		case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK: {
			return SettersAndGetters.getIsSmartpack_7_2_11() ? "2.1"
					: SettersAndGetters.getIs_smartpack_7_2_12() ? "2.2"
							: "2.5";
		}
		default: {
			return "";
		}
		}
	}

	// SW Version 7 Sub Version 2 Revision 23
	public static void isPacktalkVersion7_2_23() {

		// Exact match on version 7, subversion 2, revision 23 for the first device type; every
		// other case stores false.
		if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK) {
			if (SettersAndGetters.getSwVersion() == 7) {
				if (SettersAndGetters.getSwSubversion() == 2) {
					if (SettersAndGetters.getSwRevision() == 23) {
						SettersAndGetters.setIs_packtalk_7_2_23(true);
					} else {
						SettersAndGetters.setIs_packtalk_7_2_23(false);
					}
				} else {
					SettersAndGetters.setIs_packtalk_7_2_23(false);
				}
			} else {
				SettersAndGetters.setIs_packtalk_7_2_23(false);
			}
		} else {
			SettersAndGetters.setIs_packtalk_7_2_23(false);
		}
	}

	// SW Version 7 Sub Version 2 Revision 23
	public static void isSmartpackVersion7_2_23() {

		// The same revision 23 exact match for the second device type, again storing false in
		// every other case.
		if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK) {
			if (SettersAndGetters.getSwVersion() == 7) {
				if (SettersAndGetters.getSwSubversion() == 2) {
					if (SettersAndGetters.getSwRevision() == 23) {
						SettersAndGetters.setIs_smartpack_7_2_23(true);
					} else {
						SettersAndGetters.setIs_smartpack_7_2_23(false);
					}
				} else {
					SettersAndGetters.setIs_smartpack_7_2_23(false);
				}
			} else {
				SettersAndGetters.setIs_smartpack_7_2_23(false);
			}
		} else {
			SettersAndGetters.setIs_smartpack_7_2_23(false);
		}
	}

	/* bytes TO hex */
	public static String byteArrayToHexString(byte[] bytes) {

		// Writes two lowercase hex digits per byte, with a leading zero below 0x10, so {0x0A,
		// (byte) 0xFF} gives "0aff"; an empty array gives "".
		StringBuffer buf = new StringBuffer();
		for (byte aByte : bytes) {
			int intVal = aByte & 0xff;
			if (intVal < 0x10)
				buf.append("0");
			buf.append(Integer.toHexString(intVal));
		}
		return buf.toString();
	}

	/**
	 * Stores key number 37 in ServiceStructures before asking Packetier to build the request
	 * packet, so the number is already set when the packet creator runs.
	 */
	public static void getPskeyFromHs() {

		/* CREATE PACKDET TO GET PSKEY FROM THE HS */
		ServiceStructures.setPskey_number(37);
		Packetier.packetCreatorGetPskeyFromHS();

	}

	/**
	 * Turns a signed byte value into 0 to 255 by adding 256 to negatives: -1 gives 255 and -128
	 * gives 128. Non-negative input is returned as is, so values above 255 pass through unchanged.
	 */
	public static int ByteValueChacker(int currentValue) {
		if (currentValue < 0) {
			/*
			 * NEGATIVE BYTE - SHIFT TO THE UNSIGNED VALUE
			 */
			return currentValue + BYTE_BORDER + BYTE_BORDER;
		}
		return currentValue;

	}

	/**
	 * Maps document types 0 to 3 to fixed upper-case labels and any other value to an empty
	 * string.
	 */
	public static String getDocTypeString(int doctype) {
		switch (doctype) {
		case 0: {
			return "QUICKGUIDE";
		}
		case 1: {
			return "TOTURIAL";
		}
		case 2: {
			return "DATASHEET";
		}
		case 3: {
			return "USERGUIDE";
		}
		default:
			return "";
		}
	}

	/**
	 * Maps page types 0 to 2 to a format name; any other value gives an empty string.
	 */
	public static String getPageTypeString(int pagetype) {
		switch (pagetype) {
		case 0: {
			return "pdf";
		}
		case 1: {
			return "html";
		}
		case 2: {
			return "flash";
		}
		default:
			return "";
		}
	}

}
