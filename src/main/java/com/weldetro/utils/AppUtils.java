/*
 * Static helpers that convert between Java values and the byte layouts exchanged with a headset,
 * derive connection and firmware flags from shared state, and map device ids and short codes to
 * display text. FM frequencies travel as the frequency times 100, split into a high and a low
 * byte; names and strings travel as byte runs, and group members as a 16-bit mask. Each encode and
 * decode pair here must keep the same byte order. Status and version methods read
 * SettersAndGetters and ServiceStructures and write their results back there, so the firmware flag
 * methods have to run before getDeviceVersionString reads the flags. The currentSettings fields
 * carry a snapshot of three system sound settings from currentTouchSoundCheck to a later
 * setTouchSoundCheck(false).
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

public class AppUtils {

	private static final String TAG = "UTILS";
	/**
	 * Every log call in the class is wrapped in a check of this flag, so nothing is logged when it
	 * is false.
	 */
	private static final boolean D = Debug.DEBUG_UTILS;
	public static final int NULL_VALUE = 0xff;
	/**
	 * Adding this twice to a negative byte value adds 256, which turns the signed value into its
	 * unsigned 0..255 form.
	 */
	private static final int BYTE_BORDER = 0x80;
	/**
	 * Snapshot of the dialing tone, sound effects and lock screen sound settings.
	 * currentTouchSoundCheck fills it and setTouchSoundCheck writes it back when its flag is
	 * false; all three stay 0 until a snapshot is taken.
	 */
	public static int currentSettings1 = 0, currentSettings2 = 0, currentSettings3 = 0;
	/**
	 * Display names longer than this many characters get their first space turned into a line
	 * break.
	 */
	private static final int STRING_TO_LONG_DEFUALT = 13;

	/**
	 * Returns the int stored under deviceTitle, or -1 both when the bundle is null and when the
	 * key is absent, so callers cannot tell those two cases apart.
	 */
	public static int BundleStateSave(Bundle savedInstanceState, String deviceTitle) {
		if (D)
			Log.d(TAG, "BundleStateSave");
		if (savedInstanceState != null) {
			return savedInstanceState.getInt(deviceTitle, -1);
		} else {
			return -1;
		}
	}

	/**
	 * Each char keeps only its low 8 bits, and the array is padded to an even length. "abc"
	 * becomes {0x61, 0x62, 0x63, 0x00}, while "ab" stays two bytes with no terminator.
	 */
	public static byte[] convertStringToDecimalArray(String msg) {

		int decDataArrLen = 0;
		if ((msg.length() & 1) == 0) {
			decDataArrLen = msg.length();
		} else {
			decDataArrLen = msg.length() + 1;
		}
		byte[] answer = new byte[decDataArrLen];

		for (int i = 0; i < msg.length(); i++) {
			answer[i] = (byte) msg.charAt(i);
		}

		// The padding byte at index msg.length() exists only for odd lengths, and it is zero like
		// the rest of a new array.
		if (decDataArrLen != msg.length()) {
			answer[msg.length()] = 0x00;
		}
		if (D)
			Log.d(TAG, "convertStringToDecimalArray ---> answer - " + answer);
		return answer;
	}

	/**
	 * Reads only the first playerNum bytes, so playerNum must not exceed decData.length. Every
	 * zero byte is dropped wherever it sits rather than ending the string. The byte-to-char cast
	 * sign-extends, so bytes 0x80..0xFF become chars U+FF80..U+FFFF.
	 */
	public static String convertDecimalArrayToString(byte[] decData, int playerNum) {
		String answer = "";
		for (int i = 0; i < playerNum; i++) {
			if (decData[i] != 0) {
				char c = (char) decData[i];
				answer += c;
			}
		}
		if (D)
			Log.d(TAG, "convertDecimalArrayToString ---> answer - " + answer);
		return answer;
	}

	/**
	 * Skips the byte at index 0 and copies arr[1] through arr[len - 1], giving len - 1 values; len
	 * must be at least 1 and at most arr.length. Values are sign-extended, so 0xF6 arrives as -10.
	 */
	public static int[] makeVolumeArrayFromByteArray(byte[] arr, int len) {
		int answer[] = new int[len - 1];
		int bType = 1;
		for (int i = 0; i < len - 1; i++) {
			answer[i] = arr[bType];
			bType++;
		}
		return answer;
	}

	/**
	 * The output length comes from the shared volume mode count, not from arr, so arr must hold at
	 * least that many entries. Each int keeps only its low 8 bits.
	 */
	public static byte[] makeByteArrayFromVolumeArray(int[] arr) {
		int len = SettersAndGetters.getVolumeModesTotal();
		byte[] answer = new byte[len];
		int tmp = 0;

		for (int i = 0; i < len; i++) {
			answer[i] = (byte) arr[tmp];
			tmp++;
		}
		return answer;
	}

	/**
	 * The layout is three fixed header bytes followed by six two-byte stations, high byte first,
	 * so arr must hold at least six frequencies.
	 */
	public static byte[] makeByteArrayFromFmStationArray(double[] arr) {
		byte[] answer = new byte[15]; // 3 header bytes + 6 stations * 2 bytes
		int tmp = 0;
		answer[0] = 0x0;
		answer[1] = 0x0;
		answer[2] = 0x1;
		// Runs six passes with i = 3, 5, 7, 9, 11, 13 while tmp walks arr from 0 to 5. For 98.5
		// the hundredths value 9850 is 0x267A, so answer[i] gets 0x26 and answer[i + 1] gets 0x7A.
		for (int i = 3; i < (answer.length); i += 2) { // 3->5....
			answer[i + 1] = (byte) takeAfterPointInt(arr[tmp]);
			answer[i] = (byte) takeBeforePointInt(arr[tmp]);

			tmp++;
		}
		if (D)
			Log.d(TAG, "makeByteArrayFromFmStationArray ---> answer - " + answer);
		return answer;
	}

	/**
	 * Inverse of makeByteArrayFromFmStationArray: reads the six byte pairs starting at index 3,
	 * high byte first, so arr must be at least 15 bytes long. The pair 0x26, 0x7A decodes to 98.5.
	 */
	public static double[] makeFmStationArrayFromByteArray(byte[] arr, int len) {
		double answer[] = new double[6];
		int tmp = 3;
		for (int i = 0; i < answer.length; i++) {
			// The low byte is passed first because the decoder takes (low, high), which matches
			// the order the encoder writes.
			answer[i] = twoDecToHexAndThenToDouble((short) arr[tmp + 1], (short) arr[tmp]);
			tmp += 2;
			if (D)
				Log.d(TAG, "makeFmStationArrayFromByteArray --> index - " + i + " station "
						+ answer[i]);
		}
		return answer;
	}

	/**
	 * Swaps its arguments into the (low, high) order the decoder expects.
	 */
	public static double makeFmStationFromTwoByte(byte highByte, byte lowByte) {

		return twoDecToHexAndThenToDouble((short) lowByte, (short) highByte);

	}

	/**
	 * The first argument is the low byte and the second is the high byte.
	 * (0x7A, 0x26) gives 0x267A = 9850, then 98.5 after dividing by 100. The hex text round trip
	 * leaves the integer unchanged.
	 */
	public static double twoDecToHexAndThenToDouble(short lowByte, short highByte) {
		// Masking with 0xff undoes the sign extension from the short casts. Without it a byte such
		// as 0x9C would arrive as -100 and set every upper bit of the combined value.
		String result = Integer.toHexString(((lowByte & 0xff) | ((highByte & 0xff) << 8)));
		int finalAns = hexToInt(result, result.length());
		double dAns = 0;

		try {
			dAns = Double.parseDouble(String.valueOf(finalAns));
		} catch (NumberFormatException nef) {
			if (D)
				Log.d(TAG, "-----> NumberFormatException !!!!");
			// The region default is scaled up by 100 so that the division below brings it back to
			// the default itself.
			dAns = (SettersAndGetters.getParamFmRegionDefaultValue() * 100);
		}
		// The wire value counts hundredths, so 10800 becomes 108.0.
		dAns = dAns / 100;
		return dAns;

	}

	/**
	 * Returns the high half of the hex text of the frequency in hundredths, which is the byte
	 * placed first on the wire. For 98.5 the text is "267a" and this gives 0x26 = 38. With
	 * odd-length text, such as "3b6" for 9.5, the high half is the shorter "3".
	 */
	public static int takeBeforePointInt(Double num) {
		if (D)
			Log.d(TAG, "takeBeforePointShort");
		int tmp = 0;
		String s = beforeAndAfterDotCombinedToHex(num);
		s = s.substring(0, s.length() / 2);
		tmp = hexToInt(s, s.length());
		return tmp;
	}

	/**
	 * True when every temporary station still holds FM_STATIONS_TEMP_DEFAULT, and also when the
	 * temporary array is empty.
	 */
	public static boolean isFmTempArrayEmpty() {
		for (int i = 0; i < SettersAndGetters.getParamTempFmStations().length; i++) {
			if (SettersAndGetters.getParamTempFmStation(i) != SettersAndGetters.FM_STATIONS_TEMP_DEFAULT) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the low half of the same hex text that takeBeforePointInt splits. For 98.5, "267a"
	 * yields 0x7A = 122, and for 9.5, "3b6" yields 0xB6.
	 */
	public static int takeAfterPointInt(Double num) {
		if (D)
			Log.d(TAG, "takeAfterPointShort");
		int tmp = 0;
		String s = beforeAndAfterDotCombinedToHex(num);
		s = s.substring(s.length() / 2, s.length());
		tmp = hexToInt(s, s.length());
		return tmp;

	}

	/**
	 * Builds the frequency in hundredths by joining the digits before and after the decimal point,
	 * padding a single fraction digit with a zero: 98.5 gives "98" + "50" = 9850, returned as
	 * "267a". Only one or two fraction digits keep the factor of 100; 98.125 would give 98125.
	 */
	public static String beforeAndAfterDotCombinedToHex(Double dnum) {
		if (D)
			Log.d(TAG, "beforeAndAfterDotCombinedToHex");
		String answer = "", s = "";
		int tmp = 0;

		s = String.valueOf(dnum);
		int dotIndex = s.indexOf(".");

		answer = s.substring(0, dotIndex);

		// Double.toString always includes a point for finite values, so dotIndex is found. In
		// exponent form such as "1.0E7" the joined text holds an 'E' and fails to parse.
		s = s.substring(dotIndex + 1, s.length());

		if (s.length() == 1) {
			s = s + "0";
		}
		answer = answer + s;

		try {
			tmp = Integer.valueOf(answer);
		} catch (NumberFormatException nef) {
			if (D)
				Log.d(TAG, "beforeAndAfterDotCombinedToHex : NumberFormatException !!!!");
		}

		answer = Integer.toHexString(tmp);

		if (D)
			Log.d(TAG, "-----> Hex answer : " + answer);
		return answer;
	}

	/**
	 * Formats each byte except the one at index 3 as two lowercase hex digits joined by colons, so
	 * {0x01, 0x02, 0x03, 0x55, 0x0A, 0x0B, 0x0C} gives "01:02:03:0a:0b:0c". A colon follows each
	 * kept byte other than the one at the final index.
	 */
	public static String byteArrayToBdadress(byte[] arr) {

		String hex = "";
		for (int i = 0; i < arr.length; i++) {
			if (i != 3) {
				String part = Integer.toHexString(0xff & arr[i]);
				// Integer.toHexString drops leading zeros, so without this pad 0x0A would come out
				// as "a".
				if (part.length() < 2)
					part = "0" + part;

				if (i == arr.length - 1) {
					hex += part;
				} else {
					hex += part + ":";
				}

			}
		}
		return hex;

	}

	/**
	 * Formats bytes the same way as byteArrayToBdadress, with index 3 skipped, but starts from a
	 * fixed three-part prefix, so the bytes supply only the parts after it.
	 */
	public static String byteArrayToGroupingBdadress(byte[] arr) {

		String hex = "00:0A:9b:";
		for (int i = 0; i < arr.length; i++) {
			if (i != 3) {
				String part = Integer.toHexString(0xff & arr[i]);
				if (part.length() < 2)
					part = "0" + part;

				if (i == arr.length - 1) {
					hex += part;
				} else {
					hex += part + ":";
				}

			}
		}
		return hex;

	}
	
	/**
	 * Returns the two-character group at zero-based position numOfPartToReturn; position 1 of
	 * "AA:BB:CC" is "BB". Colons only reset a partial group, so every two non-colon characters
	 * count as one group. Past the last group the result is "", or a single trailing character if
	 * one is left over.
	 */
	public static String bdadressToStringPart(int numOfPartToReturn, String Bdadress){
		
		String str = "";
		int stopSamble = 0;
		for (int i = 0; i < Bdadress.length(); i++) {
			if (Bdadress.charAt(i) == ':') {
				str = "";
			} else {
				str += Bdadress.charAt(i);
				if (str.length() == 2) {
					if(stopSamble == numOfPartToReturn){
						return str;
					}else{
						stopSamble +=1;
						str = "";
					}
				}

			}
		}
		return str;
	}

	/**
	 * Byte 0 is a status value, byte 1 is skipped, and the name starts at byte 2. Arrays shorter
	 * than two bytes give "".
	 */
	public static String byteArrayToFriendlyNameO2O(byte[] arr) {
		int strLen = 0;
		byte[] conArr = null;
		int tmpIndex = 0;
		String s = "";
		int tmpFirstByte = 0;
		if (arr.length >= 2) {
			strLen = arr.length - 2;
			// Read as unsigned so that a status byte above 0x7F compares as 128..255 instead of as
			// a negative number.
			tmpFirstByte = ByteValueChacker(arr[0]);
		}
		conArr = new byte[strLen];

		for (int i = 2; i < arr.length; i++) {
			conArr[tmpIndex] = arr[i];
			tmpIndex += 1;
		}
		if (strLen > 0) {
			// name status 8 and 9 carry the name as UTF-16BE
			if (tmpFirstByte == 8 || tmpFirstByte == 9) {

				Charset charset = Charset.forName("UTF-16BE");
				s = new String(conArr, charset);

			} else {
				// Other status values treat each non-zero byte as one character, and zero bytes
				// are dropped wherever they appear.
				for (int j = 0; j < strLen; j++) {
					if (conArr[j] != 0) {
						int currentByte = conArr[j];
						// A negative byte plus 256 gives its unsigned value, so 0xE9 (-23) becomes
						// 233, the character U+00E9.
						if (currentByte < 0) {
							currentByte = BYTE_BORDER + currentByte;
							currentByte = BYTE_BORDER + currentByte;
						}
						s += Character.toString((char) currentByte);
					}
				}
			}

		}
		if (D)
			Log.d(TAG, "-----> byteArrayToFriendlyNameO2O Friendly NAME - " + s);
		return s;
	}

	/**
	 * Only the first space is replaced, and only when the name is longer than 13 characters.
	 * "Abcdefg Hijklmn" (15 characters) becomes "Abcdefg" and "Hijklmn" on two lines, while a long
	 * name with no space is returned unchanged.
	 */
	public static String checkIfStringIsToLongAndChange(String friendlyName) {
		String tmpString = friendlyName;
		if (friendlyName.length() > STRING_TO_LONG_DEFUALT) {
			if (friendlyName.contains(" ")) {
				int index = friendlyName.indexOf(" ");
				tmpString = friendlyName.substring(0, index) + "\n"
						+ friendlyName.substring(index + 1, friendlyName.length());
			}
		}
		return tmpString;

	}

	/**
	 * Parses the first len characters as hex digits of either case; 48, 65 and 97 are the codes of
	 * '0', 'A' and 'a'. Non-hex characters are skipped without shifting, so "2x6" gives 0x26 = 38.
	 * More than eight digits overflow the int and wrap.
	 */
	public static int hexToInt(String hex, int len) {
		int finalAns = 0;
		for (int i = 0; i < len; i++) {
			if (hex.charAt(i) <= '9' && hex.charAt(i) >= '0') {
				finalAns = finalAns * 16 + hex.charAt(i) - 48;
			} else if (hex.charAt(i) >= 'A' && hex.charAt(i) <= 'F') {
				finalAns = finalAns * 16 + hex.charAt(i) - 65 + 10;
			} else if (hex.charAt(i) >= 'a' && hex.charAt(i) <= 'f') {
				finalAns = finalAns * 16 + hex.charAt(i) - 97 + 10;
			}
		}
		return finalAns;
	}

	/**
	 * Returns a new bitmap one pixel larger in each direction. The source's alpha mask is drawn
	 * first with a grey outer blur of radius 15, then the original image goes on top, and both are
	 * offset by one pixel.
	 */
	public static Bitmap glowAffect(Context context, int idResource) {
		if (D)
			Log.d(TAG, "glowAffect");

		// your color glow
		int glowColor = Color.rgb(191, 190, 190); // grey glow
		// source bitmap to apply the glow
		Bitmap source_dup = BitmapFactory.decodeResource(context.getResources(), idResource);
		// extract the alpha from the source bitmap
		Bitmap alpha = source_dup.extractAlpha();
		// new bitmap what will be containing our glowed source bitmap
		Bitmap glow = Bitmap.createBitmap(source_dup.getWidth() + 1, source_dup.getHeight() + 1,
				Bitmap.Config.ARGB_8888);
		// canvas generate the glownow
		Canvas canvas = new Canvas(glow);
		// the paint containing the blur style and color
		Paint ptBlur = new Paint();
		ptBlur.setColor(glowColor);
		ptBlur.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.OUTER));
		// generate the glow
		canvas.drawBitmap(alpha, 1, 1, ptBlur);

		// put the original image into it
		canvas.drawBitmap(source_dup, 1, 1, null);

		return glow;
	}

	/**
	 * Picks the on or off background drawable to match isOn.
	 */
	public static void changeBackgroungToggle(ToggleButton toggle, boolean isOn) {
		if (isOn) {
			toggle.setBackgroundResource(R.drawable.device_setting_toggle_on);
		} else {
			toggle.setBackgroundResource(R.drawable.device_setting_toggle_off);
		}
	}

	/**
	 * Closes the input stream, then the output stream, then the socket held in
	 * BluetoothServiceClass.pesonalSocket. Each step catches its own exception, so a failure in
	 * one does not stop the later closes. The static field keeps its reference to the closed
	 * socket.
	 */
	public static void resetBluetoothConnection() {
		if (D)
			Log.d(TAG, "resetBluetoothConnection");
		BluetoothSocket tmpSocket = BluetoothServiceClass.pesonalSocket;
		if (tmpSocket != null) {
			InputStream tmpIn = null;
			OutputStream tmpOut = null;
			try {
				tmpIn = tmpSocket.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				tmpOut = tmpSocket.getOutputStream();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (tmpIn != null) {
				try {
					tmpIn.close();
				} catch (Exception e) {
				}
			}

			if (tmpOut != null) {
				try {
					tmpOut.close();
				} catch (Exception e) {
				}
			}
			if (tmpSocket != null) {
				try {
					tmpSocket.close();
				} catch (Exception e) {
				}
			}

		}

	}

	/**
	 * Derives one status code from the shared Bluetooth and headset flags and stores it with
	 * setHsConnectionStatus. Bluetooth off gives 2. A connected headset gives 1 when a packet was
	 * received, else 6. With no connection but at least one headset, it gives 5 when isCardo and
	 * isAppSupported both hold, 4 when only isCardo holds, and 3 otherwise.
	 */
	public static void decideHsConnectionStatus() {
		if (D)
			Log.d(TAG, "decideHsConnectionStatus");

		boolean isBlutoothOn = SettersAndGetters.getBluetoothState();
		boolean isHsConneted = SettersAndGetters.getHsConneted();
		boolean isCardo = SettersAndGetters.getHsIsCardo();
		boolean isAppSupported = SettersAndGetters.getHsIsAppSupported();
		boolean recievedPacket = SettersAndGetters.getHsRecievedPacket();
		int tmpNumOfConnectedHS = SettersAndGetters.getNumberOfConnectedHS();

		int tmpNum = BluetoothHeadSetUtils.getNumOfConnectedDevices();
		// Takes the smaller of the stored count and the live profile count; a stored 2 with 1
		// reported device gives 1.
		if (tmpNum < tmpNumOfConnectedHS) {
			tmpNumOfConnectedHS = tmpNum; // never count more headsets than the profile reports
		}

		if (!isBlutoothOn) {
			SettersAndGetters.setHsConnectionStatus(2); // Bluetooth is off
		} else {
			if (!isHsConneted) {
				if (D)
					Log.d(TAG, "--->  1");
				if (tmpNumOfConnectedHS > 0) {
					if (D)
						Log.d(TAG, "--->  1.1");
					if (isCardo) {
						if (D)
							Log.d(TAG, "--->  1.1.1");
						if (isAppSupported) {
							if (D)
								Log.d(TAG, "--->  1.1.1.1");

							SettersAndGetters.setHsConnectionStatus(5);
						} else {
							if (D)
								Log.d(TAG, "--->  1.1.1.2");

							SettersAndGetters.setHsConnectionStatus(4);

						}
					} else {

						if (D)
							Log.d(TAG, "--->  1.1.2");

						SettersAndGetters.setHsConnectionStatus(3);
					}
				} else {
					if (D)
						Log.d(TAG, "--->  1.2");
					// With no headset present, the last disconnect reason picks the code: 0 or 4
					// give 0, 1 gives 8, 2 gives 9, 3 gives 10, 5 gives 12, and any other reason
					// falls back to 0.
					if (ServiceStructures.getDisconnectReason() == 0
							|| ServiceStructures.getDisconnectReason() == 4) {
						if (D)
							Log.d(TAG, "--->  1.2.1");
						SettersAndGetters.setHsConnectionStatus(0);
					} else {
						if (D)
							Log.d(TAG, "--->  1.2.2");
						if (ServiceStructures.getDisconnectReason() == 1) {
							SettersAndGetters.setHsConnectionStatus(8);
						} else if (ServiceStructures.getDisconnectReason() == 2) {
							SettersAndGetters.setHsConnectionStatus(9);
						} else if (ServiceStructures.getDisconnectReason() == 3) {
							SettersAndGetters.setHsConnectionStatus(10);
						} else if (ServiceStructures.getDisconnectReason() == 5) {
							SettersAndGetters.setHsConnectionStatus(12);
						} else {
							SettersAndGetters.setHsConnectionStatus(0);
						}
					}

				}
			} else {
				if (D)
					Log.d(TAG, "--->  2");
				if (recievedPacket) {
					if (D)
						Log.d(TAG, "--->  2.1");
					SettersAndGetters.setHsConnectionStatus(1); // HS is connected and Cardo
				} else {
					if (D)
						Log.d(TAG, "--->  2.2");
					SettersAndGetters.setHsConnectionStatus(6);
				}

			}
		}

	}

	/**
	 * True when characters 0-1, 3-4 and 6-7 equal three fixed two-character groups; characters 2
	 * and 5 are not checked. The comparison is case-sensitive, so a group written with lowercase
	 * hex letters does not match. Strings shorter than 9 characters give false.
	 */
	public static boolean decideCardo(String inserted_bdadress) {

		if (D)
			Log.d(TAG, "decideCardo  :  " + inserted_bdadress);

		if (inserted_bdadress.length() >= 9) {
			String tmp1 = inserted_bdadress.substring(0, 2);

			String tmp2 = inserted_bdadress.substring(3, 5);

			String tmp3 = inserted_bdadress.substring(6, 8);

			if (tmp1.equals("00") && tmp2.equals("0A") && tmp3.equals("9B")) {

				if (D)
					Log.d(TAG, "-----> true");

				return true;
			}

		}

		if (D)
			Log.d(TAG, "-----> false");
		return false;
	}

	/**
	 * Tests the name case-insensitively, in turn, against a 5-character prefix, four 3-character
	 * prefixes that each end in a space, and then a list of exact names.
	 */
	public static boolean decideIfSupportedAppDevices(String friendlyName) {
		if (D)
			Log.d(TAG, "decideIfSupportedAppDevices  :  " + friendlyName);

		if (friendlyName.length() >= 5 && friendlyName.substring(0, 5).equalsIgnoreCase("SRC V")) {
			if (D)
				Log.d(TAG, "-----> true");

			return true;
		}

		if (friendlyName.length() >= 3) {
			if (friendlyName.substring(0, 3).equalsIgnoreCase("PT ")) {
				return true;
			} else if (friendlyName.substring(0, 3).equalsIgnoreCase("SP ")) {
				return true;
			} else if (friendlyName.substring(0, 3).equalsIgnoreCase("FC ")) {
				return true;
			} else if (friendlyName.substring(0, 3).equalsIgnoreCase("HC ")) {
				return true;
			}
		}
		// The list is split by length so that the 10-character prefix check only runs on names
		// long enough for substring(0, 10). The shorter-name branch also accepts four names that
		// the first list lacks.
		if (friendlyName.length() >= 10) {
			if (friendlyName.equalsIgnoreCase("scala rider G9")
					|| friendlyName.equalsIgnoreCase("cardo SHO-1")
					|| friendlyName.equalsIgnoreCase("PACKTALK")
					|| friendlyName.equalsIgnoreCase("SMARTPACK")
					|| friendlyName.equalsIgnoreCase("PACKTALK v2.0")
					|| friendlyName.equalsIgnoreCase("Louis Edition")
					|| friendlyName.equalsIgnoreCase("scala rider G9x")
					|| friendlyName.equalsIgnoreCase("scala rider Qz")
					|| friendlyName.equalsIgnoreCase("scala rider Q1")
					|| friendlyName.equalsIgnoreCase("scala rider Q3")
					|| friendlyName.substring(0, 10).equalsIgnoreCase("SRC-System")) {

				if (D)
					Log.d(TAG, "-----> true");

				return true;
			} else {

				if (D)
					Log.d(TAG, "-----> false");
				return false;

			}
		} else {
			if (friendlyName.equalsIgnoreCase("scala rider G9")
					|| friendlyName.equalsIgnoreCase("cardo SHO-1")
					|| friendlyName.equalsIgnoreCase("scala rider Q1")
					|| friendlyName.equalsIgnoreCase("scala rider Q3")
					|| friendlyName.equalsIgnoreCase("PACKTALK")
					|| friendlyName.equalsIgnoreCase("SMARTPACK")
					|| friendlyName.equalsIgnoreCase("PACKTALK v2.0")
					|| friendlyName.equalsIgnoreCase("scala rider G9x")
					|| friendlyName.equalsIgnoreCase("Louis Edition")
					|| friendlyName.equalsIgnoreCase("scala rider Qz")
					|| friendlyName.equalsIgnoreCase("FREECOM1")
					|| friendlyName.equalsIgnoreCase("FREECOM2")
					|| friendlyName.equalsIgnoreCase("FREECOM4")
					|| friendlyName.equalsIgnoreCase("SMARTH")) {

				if (D) Log.d(TAG, "-----> true");
				
				return true;
			} else {
				if (D)
					Log.d(TAG, "-----> false");
				return false;
			}
		}

	}

	/**
	 * Sets the flag only for DEVICE_CONNECTED_PACKTALK with version at least 7 and subversion at
	 * least 2, each tested on its own: 7.2 and 8.5 pass, 8.1 does not. Every other path writes
	 * false, so the flag is always overwritten.
	 */
	public static void isPacktalk20Version() { // checking for 1.0/2.0 version

		if (D)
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

		} else { // default
			SettersAndGetters.setIsPacktalk20(false);
		}

	}

	/**
	 * Sets the flag only for DEVICE_CONNECTED_PACKTALK running exactly 7.2.10 and writes false in
	 * every other case; getDeviceVersionString reads the result.
	 */
	public static void isPacktalkVersion7_2_10() {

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

	/**
	 * Sets the flag only for DEVICE_CONNECTED_SMARTPACK running exactly 7.2.11, and false in every
	 * other case.
	 */
	public static void isSmartpackVersion7_2_11() {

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

	/**
	 * Same exact-match pattern for DEVICE_CONNECTED_PACKTALK at 7.2.12.
	 */
	public static void isPacktalkVersion7_2_12() {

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

	/**
	 * Same exact-match pattern for DEVICE_CONNECTED_SMARTPACK at 7.2.12.
	 */
	public static void isSmartpackVersion7_2_12() {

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

	/**
	 * The flag ends up true for DEVICE_CONNECTED_PACKTALK with version at least 7 and subversion
	 * at least 3, each tested on its own, and false in all other cases.
	 */
	public static void isPacktalk2_5Version() {

		if (D)
			Log.d(TAG, "isPacktalk20Version");

		if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK) {
			if (SettersAndGetters.getSwVersion() >= 7) {
				if (SettersAndGetters.getSwSubversion() >= 3) {
					if (SettersAndGetters.getSwRevision() == 1002
							|| SettersAndGetters.getSwRevision() == 1003) {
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

	/**
	 * True only for DEVICE_CONNECTED_SMARTPACK with version at least 7 and subversion at least 3,
	 * each compared separately; false otherwise.
	 */
	public static void isSmartpack2_5Version() {

		if (D)
			Log.d(TAG, "isSmartpack2_5Version");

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

	/**
	 * Maps one alternate advertised name, matched case-insensitively, to a name found in both
	 * exact-name lists of decideIfSupportedAppDevices. Any other name is returned as is.
	 */
	public static String changeShoeiNameIfNeeded(String friendlyName) {
		if (D)
			Log.d(TAG, "changeShoeiNameIfNeeded  :  " + friendlyName);

		if (friendlyName.equalsIgnoreCase("cardo shoei one")) {
			return "cardo SHO-1";
		} else {
			return friendlyName;
		}
	}

	/**
	 * Returns the first account name that matches the platform email pattern, in the order
	 * AccountManager lists accounts, or null when none matches.
	 */
	public static String getCurrentMainEmailAdress(Context context) {

		final Pattern pattern = Patterns.EMAIL_ADDRESS;

		for (Account account : AccountManager.get(context).getAccounts()) {
			if (pattern.matcher(account.name).matches()) {
				return account.name;
			}
		}
		return null;
	}

	/**
	 * Accepts at most 18 characters: '+' or '*' only as the first character, '-' only at index 3
	 * or 7, and digits everywhere else. "123-456-7890" passes, "12-345" fails on the dash at index
	 * 2, and an empty string passes.
	 */
	public static boolean isPhoneNumberLegal(String number) {

		if (number.length() <= 18) {
			for (int i = 0; i < number.length(); i++) {
				if ((number.charAt(i) == '+' && i == 0)
						|| (String.valueOf(number.charAt(i)).equals("*") && i == 0)
						|| (number.charAt(i) == '-' && (i == 3 || i == 7))) {
					if (D)
						Log.d(TAG, "Legel +");
				} else if (!Character.isDigit(number.charAt(i))) {
					return false;
				}
			}
			return true;
		} else {
			if (D)
				Log.d(TAG, "isPhoneNumberLegal NO");
			return false;
		}
	}

	/**
	 * Converts a signed byte value to its unsigned form by adding 256 to negatives: -1 gives 255
	 * and -128 gives 128, while non-negative values are returned unchanged.
	 */
	public static int ByteValueChacker(int b) {

		if (b < 0) {
			b = BYTE_BORDER + b;
			b = BYTE_BORDER + b;
		}

		return b;
	}

	/**
	 * The status is recomputed last so that it reflects the freshly reset flags instead of the
	 * values from before the reset.
	 */
	public static void resetAllParams() {
		if (D)
			Log.d(TAG, "resetAllParams");
		ServiceStructures.resetServiceParamas();
		SettersAndGetters.resetDeviceParams();
		DeviceConfiguration.resetDeviceConfiguration();
		AppUtils.decideHsConnectionStatus();

	}

	/**
	 * Sets the finish_time flag on both connecting screens; finishAllConnectDialogsFalse clears
	 * the same two flags.
	 */
	public static void finishAllConnectDialogsTrue() {
		if (D)
			Log.d(TAG, "finishAllConnectDialogsTrue");
		SplashScreenTaskFragment.finish_time = true;
		ConnectingProgressDialogFragment.finish_time = true;
	}

	public static void finishAllConnectDialogsFalse() {
		if (D)
			Log.d(TAG, "finishAllConnectDialogsFalse");

		SplashScreenTaskFragment.finish_time = false;
		ConnectingProgressDialogFragment.finish_time = false;
	}

	/**
	 * Returns the package's version name with a leading "v", so a version name X becomes "vX".
	 */
	public static String getVersionName(PackageManager pckManager, String packageName) {
		if (D)
			Log.d(TAG, "getVersionName");

		PackageInfo packageInfo = null;
		try {
			packageInfo = pckManager.getPackageInfo(packageName, 0);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "v" + packageInfo.versionName;
	}

	/**
	 * Maps the language constant to a two-letter code, with English and any unknown value giving
	 * "en". It then updates the activity's resource configuration in place, so later resource
	 * lookups use that locale.
	 */
	public static void setAppLangLocal(Activity activity, int language) {
		if (D)
			Log.d(TAG, "setAppLangAction");

		String currentLanguage = "en";// default
		switch (language) {
			case SettersAndGetters.FRENCH:
				if (D) Log.d(TAG, "---->  language FRENCH");
				currentLanguage = "fr";
				break;
			case SettersAndGetters.SPANISH:
				if (D) Log.d(TAG, "---->  language SPANISH");
				currentLanguage = "es";
				break;
			case SettersAndGetters.GERMAN:
				if (D) Log.d(TAG, "---->  language GERMAN");
				currentLanguage = "de";
				break;
			case SettersAndGetters.ITALIAN:
				if (D) Log.d(TAG, "---->  language ITALIAN");
				currentLanguage = "it";
				break;
			case SettersAndGetters.PORTUGUESE:
				if (D) Log.d(TAG, "---->  language PORTUGUESE");
				currentLanguage = "pt";
				break;
			case SettersAndGetters.RUSSIAN:
				if (D) Log.d(TAG, "---->  language RUSSIAN");
				currentLanguage = "ru";
				break;
			case SettersAndGetters.CHINESE:
				if (D) Log.d(TAG, "---->  language CHINESE");
				currentLanguage = "zh";
				break;
			case SettersAndGetters.JAPANESE:
				if (D) Log.d(TAG, "---->  language JAPANESE");
				currentLanguage = "ja";
				break;
			case SettersAndGetters.ENGLISH:
				if (D) Log.d(TAG, "----> language ENGLISH");
				break;
			default:
				if (D) Log.d(TAG, "---->  default");
				break;
		}
		Resources res = activity.getResources();
		// Change locale settings in the app.
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		// Lower-casing under Locale.ENGLISH keeps the code independent of the casing rules of the
		// current default locale.
		conf.locale = new Locale(currentLanguage.toLowerCase(Locale.ENGLISH));
		res.updateConfiguration(conf, dm);

	}

	/**
	 * Does nothing on API level 23 and up. With currentCheck true it writes 0 to the dialing tone,
	 * sound effect and lock screen sound settings. With false it writes back the values last saved
	 * by currentTouchSoundCheck, so that snapshot must be taken before muting, or the restore
	 * writes 0s. Failed writes are only logged.
	 */
	@SuppressWarnings("deprecation")
	public static void setTouchSoundCheck(ContentResolver contentResolver, boolean currentCheck) {
		if (D)
			Log.d(TAG, "setTouchSoundCheck");
		if (Build.VERSION.SDK_INT >= 23) return;
		if (currentCheck) {
			if (!(Settings.System.putInt(contentResolver, Settings.System.DTMF_TONE_WHEN_DIALING, 0)))
				if (D)
					Log.d(TAG, "---> Error setting 1");
			if (!(Settings.System.putInt(contentResolver, Settings.System.SOUND_EFFECTS_ENABLED, 0)))
				if (D)
					Log.d(TAG, "---> Error setting 2");
			// The lock screen sound setting is addressed by its raw key name instead of a Settings
			// constant.
			if (!(Settings.System.putInt(contentResolver, "lockscreen_sounds_enabled", 0)))
				if (D)
					Log.d(TAG, "---> Error setting 3");

		} else {// set back all to previous value
			if (!(Settings.System.putInt(contentResolver, Settings.System.DTMF_TONE_WHEN_DIALING, currentSettings1)))
				if (D)
					Log.d(TAG, "---> Error setting 1");
			if (!(Settings.System.putInt(contentResolver, Settings.System.SOUND_EFFECTS_ENABLED, currentSettings2)))
				if (D)
					Log.d(TAG, "---> Error setting 2");
			if (!(Settings.System.putInt(contentResolver, "lockscreen_sounds_enabled", currentSettings3)))
				if (D)
					Log.d(TAG, "---> Error setting ");
		}

		if (D)
			Log.d(TAG, "setTouchSoundCheck current1 "
					+ Settings.System.getInt(contentResolver, Settings.System.DTMF_TONE_WHEN_DIALING,
							0));
		if (D)
			Log.d(TAG, "setTouchSoundCheck current2 "
					+ Settings.System.getInt(contentResolver, Settings.System.SOUND_EFFECTS_ENABLED, 0));
		if (D)
			Log.d(TAG, "setTouchSoundCheck current3 "
					+ Settings.System.getInt(contentResolver, "lockscreen_sounds_enabled",
							0));

	}

	/**
	 * Saves the current values of the three sound settings into the currentSettings fields, using
	 * 0 for a missing setting. Like setTouchSoundCheck, it is skipped on API level 23 and up.
	 */
	@SuppressWarnings("deprecation")
	public static void currentTouchSoundCheck(ContentResolver contentResolver) {
		if (D)
			Log.d(TAG, "currentTouchSoundCheck");
		if (Build.VERSION.SDK_INT >= 23) return;
		currentSettings1 = Settings.System.getInt(contentResolver, Settings.System.DTMF_TONE_WHEN_DIALING, 0);
		currentSettings2 = Settings.System.getInt(contentResolver, Settings.System.SOUND_EFFECTS_ENABLED, 0);
		currentSettings3 = Settings.System.getInt(contentResolver,
				"lockscreen_sounds_enabled", 0);
		if (D)
			Log.d(TAG, "currentTouchSoundCheck1 " + currentSettings1);
		if (D)
			Log.d(TAG, "currentTouchSoundCheck1 " + currentSettings2);
		if (D)
			Log.d(TAG, "currentTouchSoundCheck1 " + currentSettings3);

	}

	/**
	 * Turns member ids into a bit mask with bit n set for id n, and returns the lower 16 bits as
	 * [high byte, low byte]. Ids {0, 3, 9} give 0x0209, so [2, 9]. Duplicates set the same bit, an
	 * empty list gives [0, 0], and ids of 16 or more fall outside the two bytes.
	 */
	public static ArrayList<Integer> getMemberIdIntegersToBytes(ArrayList<Integer> integerModeMemberIds) {

		int memberId = 0;
		int i = 0;
		// set all bits according to members id
		for (i = 0; i < integerModeMemberIds.size(); i++) {
			// Java masks the shift count to five bits, so an id of 32 sets bit 0 again.
			memberId = memberId | (1 << (integerModeMemberIds.get(i)));
		}

		ArrayList<Integer> memberIDBytes = new ArrayList<Integer>();
		memberIDBytes.add(((memberId) >> 8) & 0xff);
		memberIDBytes.add((memberId & 0xff));

		return memberIDBytes;
	}

	/**
	 * Builds the same mask as getMemberIdIntegersToBytes but returns it as a byte array, so bytes
	 * of 0x80 and above read back as negative values.
	 */
	public static byte[] getMemberIdIntegersToBytesArray(ArrayList<Integer> integerModeMemberIds) {
		int memberId = 0;
		byte tmpByteArr[] = new byte[2];
		// set all bits according to members id
		for (int i = 0; i < integerModeMemberIds.size(); i++) {
			memberId = memberId | (1 << (integerModeMemberIds.get(i)));
		}

		tmpByteArr[0] = (byte) (((memberId) >> 8) & 0xff);
		tmpByteArr[1] = (byte) (memberId & 0xff);

		return tmpByteArr;
	}

	/**
	 * Firmware version and subversion are compared separately, so 7.3 and 8.4 qualify while 8.1
	 * does not.
	 */
	public static boolean isSupportSpeedDial() { // Freecom and SmartH, or PackTalk and SmartPack with firmware 7.3 and up
		if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM1
			|| SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM2
			|| SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_FREECOM4
			|| SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH
			|| ((SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK
				|| SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK)
				&& SettersAndGetters.getSwVersion() >= 7
				&& SettersAndGetters.getSwSubversion() >= 3
				)) {
			return true;
		}
		return false;
	}

	/**
	 * Looks up the display name resource for a device id through the shared application context;
	 * unknown ids get the packtalk string.
	 */
	public static String getHeadsetString(int deviceId) {
		String ans = "";
		if (D) Log.d(TAG, "getHeadsetString");
		switch (deviceId) {
			case SettersAndGetters.DEVICE_CONNECTED_SHUBERT:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_SHUBERT");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.shubert_name);
				break;
			case SettersAndGetters.DEVICE_CONNECTED_G9:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_G9");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.g9_name);
				break;
			case SettersAndGetters.DEVICE_CONNECTED_G9X:
				if (D) Log.d(TAG, "----> DEVICE_CONNECTED_G9X");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.g9x_name);
				break;
			case SettersAndGetters.DEVICE_CONNECTED_URBAN:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_URBAN");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.urban_name);
				break;
			case SettersAndGetters.DEVICE_CONNECTED_PACKTALK:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_PACKTALK");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.packtalk);
				break;
			case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_SMARTPACK");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.smartpack);
				break;
			case SettersAndGetters.DEVICE_CONNECTED_FREECOM1:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM1");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.freecom1);
				break;
			case SettersAndGetters.DEVICE_CONNECTED_FREECOM2:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM2");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.freecom2);
				break;
			case SettersAndGetters.DEVICE_CONNECTED_FREECOM4:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM4");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.freecom4);
				break;
			case SettersAndGetters.DEVICE_CONNECTED_SMARTH:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_SMARTH");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.smarth);
				break;
			case SettersAndGetters.DEVICE_CONNECTED_Q1:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_Q1");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.q1_name);
				break;
			case SettersAndGetters.DEVICE_CONNECTED_Q3:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_Q3");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.q3_name);
				break;
			case SettersAndGetters.DEVICE_CONNECTED_QZ:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_QZ");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.qz_name);
				break;
			case SettersAndGetters.DEVICE_CONNECTED_SHOEI:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_SHOEI");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.shoei_name);
				break;
			case SettersAndGetters.DEVICE_CONNECTED_LOUIS:
				if (D) Log.d(TAG, "----> DEVICE_CONNECTED_LOUIS");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.louis_name);
				break;
			case SettersAndGetters.DEVICE_CONNECTED_SRC_PRO:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_SRC_PRO");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.src_pro_name);
				break;
			default:
				if (D) Log.d(TAG, "---->  default");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.packtalk);
				break;
		}

		return ans;

	}

	/**
	 * Returns the short product code for a device id. DEVICE_CONNECTED_G9 and DEVICE_CONNECTED_G9X
	 * both give "g9x", so a round trip through convertInitialHeadsetStringToDeviceID turns G9 into
	 * G9X. Unknown ids give "pt".
	 */
	public static String getHeadsetInitialString(int deviceId) {
		String ans = "";

		if (D) Log.d(TAG, "getHeadsetString");
		switch (deviceId) {
			case SettersAndGetters.DEVICE_CONNECTED_SHUBERT:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_SHUBERT");
				ans = "src";
				break;
			case SettersAndGetters.DEVICE_CONNECTED_G9:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_G9");
				ans = "g9x";
				break;
			case SettersAndGetters.DEVICE_CONNECTED_G9X:
				if (D) Log.d(TAG, "----> DEVICE_CONNECTED_G9X");
				ans = "g9x";
				break;
			case SettersAndGetters.DEVICE_CONNECTED_URBAN:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_URBAN");
				ans = "m1";
				break;
			case SettersAndGetters.DEVICE_CONNECTED_PACKTALK:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_PACKTALK");
				ans = "pt";
				break;
			case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_SMARTPACK");
				ans = "pl";
				break;
			case SettersAndGetters.DEVICE_CONNECTED_FREECOM1:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM1");
				ans = "freecom1";
				break;
			case SettersAndGetters.DEVICE_CONNECTED_FREECOM2:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM2");
				ans = "freecom2";
				break;
			case SettersAndGetters.DEVICE_CONNECTED_FREECOM4:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM4");
				ans = "freecom4";
				break;
			case SettersAndGetters.DEVICE_CONNECTED_SMARTH:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_SMARTH");
				ans = "hc";
				break;
			case SettersAndGetters.DEVICE_CONNECTED_Q1:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_Q1");
				ans = "q1";
				break;
			case SettersAndGetters.DEVICE_CONNECTED_Q3:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_Q3");
				ans = "q3";
				break;
			case SettersAndGetters.DEVICE_CONNECTED_QZ:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_QZ");
				ans = "q0";
				break;
			case SettersAndGetters.DEVICE_CONNECTED_SHOEI:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_SHOEI");
				ans = "sho1";
				break;
			case SettersAndGetters.DEVICE_CONNECTED_LOUIS:
				if (D) Log.d(TAG, "----> DEVICE_CONNECTED_LOUIS");
				ans = "qlouis";
				break;
			case SettersAndGetters.DEVICE_CONNECTED_SRC_PRO:
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_SRC_PRO");
				ans = "srcspro";
				break;
			default:
				if (D) Log.d(TAG, "---->  default");
				ans = "pt";
				break;
		}

		return ans;

	}

	/**
	 * Maps a short product code to its display name resource. Codes match case-sensitively, a null
	 * code throws in the string switch, and unknown codes get the packtalk string.
	 */
	public static String convertInitialHeadsetStringToHeadsetFullNameString(String initialProductString) {
		String ans = "";

		if (D) Log.d(TAG, "getHeadsetString");
		switch (initialProductString) {
			case "src":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_SHUBERT");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.shubert_name);
				break;
			case "g9":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_G9");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.g9_name);
				break;
			case "g9x":
				if (D) Log.d(TAG, "----> DEVICE_CONNECTED_G9X");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.g9x_name);
				break;
			case "m1":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_URBAN");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.urban_name);
				break;
			case "pt":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_PACKTALK");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.packtalk);
				break;
			case "pl":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_SMARTPACK");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.smartpack);
				break;
			case "freecom1":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM1");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.freecom1);
				break;
			case "freecom2":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM2");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.freecom2);
				break;
			case "freecom4":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM4");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.freecom4);
				break;
			case "hc":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_SMARTH");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.smarth);
				break;
			case "q1":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_Q1");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.q1_name);
				break;
			case "q3":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_Q3");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.q3_name);
				break;
			case "q0":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_QZ");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.qz_name);
				break;
			case "sho1":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_SHOEI");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.shoei_name);
				break;
			case "qlouis":
				if (D) Log.d(TAG, "----> DEVICE_CONNECTED_LOUIS");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.louis_name);
				break;
			case "srcspro":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_SRC_PRO");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.src_pro_name);
				break;
			default:
				if (D) Log.d(TAG, "---->  default");
				ans = SettersAndGetters.getApplicationContext().getResources().getString(R.string.packtalk);
				break;
		}

		return ans;

	}
	/**
	 * Inverse of getHeadsetInitialString. An unknown code maps to DEVICE_CONNECTED_G9X here, while
	 * convertInitialHeadsetStringToHeadsetFullNameString names it with the packtalk string.
	 */
	public static int convertInitialHeadsetStringToDeviceID(String initialProductString){
		if (D) Log.d(TAG, "getHeadsetString");
		switch (initialProductString) {
			case "src":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_SHUBERT");
				return SettersAndGetters.DEVICE_CONNECTED_SHUBERT;
			case "g9":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_G9");
				return SettersAndGetters.DEVICE_CONNECTED_G9;
			case "g9x":
				if (D) Log.d(TAG, "----> DEVICE_CONNECTED_G9X");
				return SettersAndGetters.DEVICE_CONNECTED_G9X;
			case "m1":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_URBAN");
				return SettersAndGetters.DEVICE_CONNECTED_URBAN;
			case "pt":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_PACKTALK");
				return SettersAndGetters.DEVICE_CONNECTED_PACKTALK;
			case "pl":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_SMARTPACK");
				return SettersAndGetters.DEVICE_CONNECTED_SMARTPACK;
			case "freecom1":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM1");
				return SettersAndGetters.DEVICE_CONNECTED_FREECOM1;
			case "freecom2":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM2");
				return SettersAndGetters.DEVICE_CONNECTED_FREECOM2;
			case "freecom4":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_FREECOM4");
				return SettersAndGetters.DEVICE_CONNECTED_FREECOM4;
			case "hc":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_SMARTH");
				return SettersAndGetters.DEVICE_CONNECTED_SMARTH;
			case "q1":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_Q1");
				return SettersAndGetters.DEVICE_CONNECTED_Q1;
			case "q3":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_Q3");
				return SettersAndGetters.DEVICE_CONNECTED_Q3;
			case "q0":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_QZ");
				return SettersAndGetters.DEVICE_CONNECTED_QZ;
			case "sho1":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_SHOEI");
				return SettersAndGetters.DEVICE_CONNECTED_SHOEI;
			case "qlouis":
				if (D) Log.d(TAG, "----> DEVICE_CONNECTED_LOUIS");
				return SettersAndGetters.DEVICE_CONNECTED_LOUIS;
			case "srcspro":
				if (D) Log.d(TAG, "---->  DEVICE_CONNECTED_SRC_PRO");
				return SettersAndGetters.DEVICE_CONNECTED_SRC_PRO;
			default:
				if (D) Log.d(TAG, "---->  default");
				return SettersAndGetters.DEVICE_CONNECTED_G9X;
		}
	}

	/**
	 * Maps a language tag to its localized display name. Tags match case-sensitively, including
	 * region and script forms such as "pt-BR" and "zh-hans", and anything unlisted falls back to
	 * English.
	 */
	public static String getLanguageFromInitial(String initialLan) {
		String ans = "";

		if (D) Log.d(TAG, "getLanguageFromInitial");
		switch (initialLan) {
			case "en":
				ans = SettersAndGetters.getApplicationContext().getString(R.string.lang_english);
				break;
			case "he":
				ans = SettersAndGetters.getApplicationContext().getString(R.string.lang_hebrew);
				break;
			case "fr":
				ans = SettersAndGetters.getApplicationContext().getString(R.string.lang_french);
				break;
			case "es":
				ans = SettersAndGetters.getApplicationContext().getString(R.string.lang_spanish);
				break;
			case "it":
				ans = SettersAndGetters.getApplicationContext().getString(R.string.lang_italian);
				break;
			case "de":
				ans = SettersAndGetters.getApplicationContext().getString(R.string.lang_german);
				break;
			case "ja":
				ans = SettersAndGetters.getApplicationContext().getString(R.string.lang_japanese);
				break;
			case "ru":
				ans = SettersAndGetters.getApplicationContext().getString(R.string.lang_russian);
				break;
			case "pt-BR":
				ans = SettersAndGetters.getApplicationContext().getString(R.string.lang_portuguese);
				break;
			case "zh-hans":
				ans = SettersAndGetters.getApplicationContext().getString(R.string.lang_chinese);
				break;
			case "nl":
				ans = SettersAndGetters.getApplicationContext().getString(R.string.lang_dutch);
				break;
			case "fi":
				ans = SettersAndGetters.getApplicationContext().getString(R.string.lang_finnish);
				break;
			case "sv":
				ans = SettersAndGetters.getApplicationContext().getString(R.string.lang_swedish);
				break;
			default:
				if (D) Log.d(TAG, "---> default - " + initialLan);
				ans = SettersAndGetters.getApplicationContext().getString(R.string.lang_english);
				break;
		}

		return ans;
	}

	/**
	 * Builds a version label from the flags that the isPacktalk... and isSmartpack... methods set,
	 * so those must run for the current firmware first. Device types the switch does not handle
	 * keep the empty initial value.
	 */
	public static String getDeviceVersionString(int deviceConnected) {
		String ans = "";

		switch (deviceConnected) {
			case SettersAndGetters.DEVICE_CONNECTED_FREECOM1:
			case SettersAndGetters.DEVICE_CONNECTED_FREECOM2:
			case SettersAndGetters.DEVICE_CONNECTED_FREECOM4:
			case SettersAndGetters.DEVICE_CONNECTED_SMARTH:
				ans = "";
				break;
			case SettersAndGetters.DEVICE_CONNECTED_PACKTALK:
				// Without the 2.0 flag the label is "1.0". With it, the exact 7.2.10 flag is
				// tested before 7.2.12, and when neither is set the label is "2.5".
				if(SettersAndGetters.getIsPacktalk20()){
					// if 2.0
					if (SettersAndGetters.getIsPacktalk_7_2_10()) {
						ans = "2.0";
					} else if (SettersAndGetters.getIs_packtalk_7_2_12()) {
						ans = "2.2";
					} else {
						ans = "2.5";
					}
					// if 1.0
				}else{
					ans = "1.0";
				}
				break;
			case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK:
				// The exact 7.2.11 flag is tested before 7.2.12, and when neither is set the label
				// is "2.5".
				if (SettersAndGetters.getIsSmartpack_7_2_11()) {
					ans = "2.1";
				} else if (SettersAndGetters.getIs_smartpack_7_2_12()) {
					ans = "2.2";
				} else {
					ans = "2.5";
				}
				break;
		}
		return ans;
	}

	/**
	 * Exact-match flag for DEVICE_CONNECTED_PACKTALK at 7.2.23, written false on every other path.
	 */
	public static void isPacktalkVersion7_2_23() {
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

	/**
	 * Exact-match flag for DEVICE_CONNECTED_SMARTPACK at 7.2.23, written false on every other
	 * path.
	 */
	public static void isSmartpackVersion7_2_23() {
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

	/**
	 * Writes two lowercase hex digits per byte with no separators: {0x0A, 0xFF} gives "0aff", and
	 * an empty array gives "".
	 */
	public static String byteArrayToHexString(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			int tmpInt = b[i] & 0xff;
			// Pads values below 0x10, which toHexString would render as a single digit.
			if (tmpInt < 0x10)
				sb.append("0");
			sb.append(Integer.toHexString(tmpInt));
		}
		return sb.toString();
	}

	/**
	 * Stores the key number in ServiceStructures before the request packet is built.
	 */
	public static void getPskeyFromHs() {
		ServiceStructures.setPskey_number(37);
		Packetier.packetCreatorGetPskeyFromHS();
	}

	/**
	 * Maps a document type code to its label; codes other than 0 to 3 give "".
	 */
	public static String getDocTypeString(int type) {
		switch (type) {
			case 1:
				return "TOTURIAL";
			case 0:
				return "QUICKGUIDE";
			case 3:
				return "USERGUIDE";
			case 2:
				return "DATASHEET";
		}
		return "";
	}

	/**
	 * Maps a page type code to its file kind label; codes other than 0 to 2 give "".
	 */
	public static String getPageTypeString(int type) {
		switch (type) {
			case 1:
				return "html";
			case 0:
				return "pdf";
			case 2:
				return "flash";
		}
		return "";
	}

}
