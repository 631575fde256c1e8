/*
 * A settings screen lists five rows (app language, email registration, supported headsets,
 * background image, about) in a RecyclerView, and each tap opens a dialog for that row. Row taps
 * come back through the troubleshooting-screen callback, which is registered in onCreateView and
 * dispatches on the index held in ServiceStructures. Every dialog is stored in one static field so
 * that, after a rotation, onStop dismisses it and the next onCreateView opens the same row's
 * dialog again. Picking a language saves it, updates the resource locale, tells the activity and
 * replaces this fragment with a fresh instance. Picking a background image decodes, scales and
 * writes it to external storage on a worker thread, then records a preference flag.
 */
package com.weldetro.settingsfragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldetro.cardoremotecontrol.AnalyticsApplication;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.customobjects.TroubleshootingItem;
import com.weldetro.customobjects.TroubleshootingRecycleViewAdapter;
import com.weldetro.server.ServerUtils;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.weldetro.utils.ItemWasSelectedAtTroubleshootingScreenCallback;
import com.cardoapps.smartset.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FragmentSettingsAppNew extends Fragment implements ItemWasSelectedAtTroubleshootingScreenCallback {
	
		/**
		 * Gates every Log.d call in this class; the analytics Log.i runs regardless.
		 */
		private static final boolean D = Debug.DEBUG_FRAGMENT_SETTINGS_APP;
		private static final String TAG = "Fragment Settings App";

		/**
		 * Backing list for the adapter; it is filled in row order, so its index matches the row
		 * index constants below.
		 */
		private List<TroubleshootingItem> appItems = new ArrayList<TroubleshootingItem>();
		/**
		 * Row indexes as returned by ServiceStructures.getCurrentTroubleshootingItem; each value
		 * must match the position at which initializeData adds the row.
		 */
		private final static int setAppLanguage = 0;
		private final static int setEmail = 1;
		private final static int supportedHeadSets = 2;
		private final static int changeBackground = 3;
		private final static int about = 4;

		private RecyclerView recyclerView;
		private TextView title;
		private TroubleshootingRecycleViewAdapter adapter;

		/**
		 * These are static so they outlive the view: onSaveInstanceState sets the flag, and the
		 * next onCreateView opens the stored dialog's row again and clears the flag.
		 */
		public static boolean oriantaion_happened = false;
		/**
		 * Static, so the reference is shared by every instance, including the new instance
		 * languageChanger puts in place of this one.
		 */
		public static AlertDialog activeAlertDialog;
		/**
		 * Kept so that a new validation toast can cancel the one still showing, rather than
		 * queueing behind it.
		 */
		private static Toast activeToast;

		/**
		 * Set in onAttach from the host activity; languageChanger reports a language change
		 * through it.
		 */
		FragmentSettingsApp.OnLanguagePass languagePasser;

		@Override
		public void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
			if (D)
				Log.d(TAG, "onCreate +++");
			// A retained fragment is not destroyed on a configuration change, so onDestroy does
			// not clear activeAlertDialog during a rotation and the reopen logic in onCreateView
			// can still see it.
			setRetainInstance(true);

		}

		@Override
		public void onStart() {
			if (D)
				Log.d(TAG, "onStart +++");
			super.onStart();
		}

		@Override
		public void onResume() {

			if (D)
				Log.d(TAG, "onResume +++");
			super.onResume();
		}

		@Override
		public void onPause() {
			if (D)
				Log.d(TAG, "onPause ---");
			super.onPause();
		}

		@Override
		public void onStop() {
			if (D)
				Log.d(TAG, "onStop ---");
			// The dialog is dismissed but the reference is kept, so onCreateView can open it again
			// after rotation.
			if (activeAlertDialog != null) {
				activeAlertDialog.dismiss();
			}
			super.onStop();
		}

		@Override
		public void onDestroy() {

			if (D)
				Log.d(TAG, "onDestroy ---");
			if (activeAlertDialog != null) {
				activeAlertDialog = null;
			}

			super.onDestroy();
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {

			if (D)
				Log.d(TAG, "onSaveInstanceState ---");
			// This marks that the next onCreateView must open the dialog again if one is
			// stored.
			oriantaion_happened = true;
			super.onSaveInstanceState(outState);
		}

		@Override
		public void onAttach(Activity activity) {

			super.onAttach(activity);
			// The cast throws ClassCastException if the host activity does not implement
			// OnLanguagePass, so the fragment can only be attached to such an activity.
			languagePasser = (FragmentSettingsApp.OnLanguagePass) activity;
		}
		
		public void languagePass(int langID) {
			languagePasser.onLanguagePass(langID);
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Pairs with the registration made in onCreateView.
			ServiceStructures.unregisterToItemWasSelectedAtTroubleshootingScreenCallback(null);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			if (D)
				Log.d(TAG, "onCreateView +++");

			// Records this screen as the active general fragment before the view is built.
			SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_SETTINGS_APP);
			// Registration must come before any row is tapped, since taps reach this fragment only
			// through this callback.
			ServiceStructures.registerToItemWasSelectedAtTroubleshootingScreenCallback(this);
			View rootView = screenSetup(inflater, container);

			// The stored app language is applied before initViews, which reads the title and row
			// labels from resources.
			AppUtils.setAppLangLocal(getActivity(), SettersAndGetters.getAppLanguage());
			initViews(rootView);
			// Open again, for the new activity, the dialog of the last tapped row that onStop
			// dismissed before rotation. The flag is cleared even when no dialog is stored.
			if (oriantaion_happened) {
				// The reference is nulled first because each dialog method assigns its own new
				// dialog to it.
				if (activeAlertDialog != null) {
					activeAlertDialog = null;
					onItemWasSelectedAtTroubleshootingScreen();
				}
				oriantaion_happened = false;
			}
			// Runs on every view creation, including the one after a rotation.
			updateGoogleAnalytics();
			return rootView;
		}

		private View screenSetup(LayoutInflater inflater, ViewGroup container) {

			View rootView = null;
			if (D)
				Log.d(TAG, "screenSetup");

			// Cloning the inflater with an AppTheme wrapper gives the inflated views that theme
			// whatever theme the activity uses.
			final Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme);

			inflater = inflater.cloneInContext(contextThemeWrapper);

			// Both orientations inflate the same layout, so only the debug log differs.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (D)
					Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
				rootView = inflater.inflate(R.layout.fragment_settings_troubleshooting_layout, container, false);
			} else {
				if (D)
					Log.d(TAG, "---> ORIENTATION_PORTRAIT");
				rootView = inflater.inflate(R.layout.fragment_settings_troubleshooting_layout, container, false);
			}
			return rootView;
		}

		private void initViews(View view) {
			if (D)
				Log.d(TAG, "initViews");
			title = view.findViewById(R.id.troubleshooting_title);
			recyclerView = view.findViewById(R.id.troubleshootingRecycleView);

			title.setText(R.string.app_settings_title);

			// The scroll position is set before the manager is attached, so it is kept as a
			// pending scroll to the first row.
			LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
			layoutManager.scrollToPositionWithOffset(0,0);

			recyclerView.setLayoutManager(layoutManager);

			// Data is filled before the adapter is created so that the adapter receives a
			// populated list.
			initializeData();
			initializeAdapter();

		}

		/**
		 * The list is cleared and refilled rather than replaced, so the reference passed to the
		 * adapter in initializeAdapter stays the same. The two branches add the same five rows.
		 */
		private void initializeData() {
			if (appItems == null) {
				appItems = new ArrayList<>();
			}
			// Clearing first keeps repeated calls, such as the one after each tap, from stacking
			// duplicate rows.
			appItems.clear();
			if (SettersAndGetters.getHsConneted()) {
				// The language row's icon follows the currently stored language, so refilling the
				// list after a change shows the new flag.
				addAppCategory(R.string.app_settings_lang_title, getAppLangImage(SettersAndGetters.getAppLanguage()));
				addAppCategory(R.string.app_settings_email_title, R.drawable.app_settings_email_icon2);
				addAppCategory(R.string.app_settings_supported_headsets_title, R.drawable.app_settings_supported_hs_icon2);
				addAppCategory(R.string.app_settings_background_text, R.drawable.toolbar_icon_app_settings);
				addAppCategory(R.string.about_settings, R.drawable.app_settings_about_icon2);
			}else{
				addAppCategory(R.string.app_settings_lang_title, getAppLangImage(SettersAndGetters.getAppLanguage()));
				addAppCategory(R.string.app_settings_email_title, R.drawable.app_settings_email_icon2);
				addAppCategory(R.string.app_settings_supported_headsets_title, R.drawable.app_settings_supported_hs_icon2);
				addAppCategory(R.string.app_settings_background_text, R.drawable.toolbar_icon_app_settings);
				addAppCategory(R.string.about_settings, R.drawable.app_settings_about_icon2);
			}

		}

		/**
		 * Builds one row: the title is resolved from a string resource and the icon is wrapped in
		 * a new ImageView. Needs an attached activity, since both lookups go through
		 * getActivity().
		 */
		private void addAppCategory(int resId, int imagResID) {
			TroubleshootingItem ti = new TroubleshootingItem();
			ti.setCategoryTitle(getActivity().getResources().getString(resId));
			ImageView newImageView = new ImageView(getActivity());
			newImageView.setImageResource(imagResID);
			ti.setCategoryPicture(newImageView);
			appItems.add(ti);
		}

		/**
		 * Maps a language id to its flag drawable; an id that matches no case falls through to
		 * default and keeps the English flag set before the switch.
		 */
		public static int getAppLangImage(int lang_id) {

			int langId = lang_id;

			if (D)
				Log.d(TAG, "setAppLangAction");

			int imagResID = R.drawable.en;
			switch (langId) {
				case SettersAndGetters.ENGLISH:
					if (D)
						Log.d(TAG, "----> language ENGLISH");
					imagResID = R.drawable.en;
					break;
				case SettersAndGetters.SPANISH:
					if (D)
						Log.d(TAG, "---->  language SPANISH");
					imagResID = R.drawable.es;
					break;
				case SettersAndGetters.FRENCH:
					if (D)
						Log.d(TAG, "---->  language FRENCH");
					imagResID = R.drawable.fr;
					break;
				case SettersAndGetters.GERMAN:
					if (D)
						Log.d(TAG, "---->  language GERMAN");
					imagResID = R.drawable.de;
					break;
				case SettersAndGetters.ITALIAN:
					if (D)
						Log.d(TAG, "---->  language ITALIAN");
					imagResID = R.drawable.it;
					break;
				case SettersAndGetters.PORTUGUESE:
					if (D)
						Log.d(TAG, "---->  language PORTUGUESE");
					imagResID = R.drawable.pt;
					break;
				case SettersAndGetters.RUSSIAN:
					if (D)
						Log.d(TAG, "---->  language RUSSIAN");
					imagResID = R.drawable.ru;
					break;
				case SettersAndGetters.JAPANESE:
					if (D)
						Log.d(TAG, "---->  language JAPANESE");
					imagResID = R.drawable.jp;
					break;
				case SettersAndGetters.CHINESE:
					if (D)
						Log.d(TAG, "---->  language CHINESE");
					imagResID = R.drawable.china;
					break;

				default:
					if (D)
						Log.d(TAG, "---->  default");


			}

			return imagResID;
		}

		/**
		 * A new adapter is created on every view creation because the RecyclerView itself is new
		 * after each inflation.
		 */
		private void initializeAdapter() {
			adapter = new TroubleshootingRecycleViewAdapter(appItems);
			recyclerView.setAdapter(adapter);
		}

		private void updateGoogleAnalytics() {


			// Only the screen name is logged here; the cast requires the application context to be
			// an AnalyticsApplication.
			AnalyticsApplication application = (AnalyticsApplication) SettersAndGetters.getApplicationContext();

			Log.i(TAG, "Setting screen name: " + FragmentSettingsAppNew.TAG + " " + SettersAndGetters.getDisplayName());
		}
			/**
			 * Scales width and height by separate factors, so the aspect ratio is not kept: a
			 * 200x100 bitmap asked for 100x100 gets factors 0.5 and 1.0. The original bitmap is
			 * recycled, so the caller must not use it after this call.
			 */
			public Bitmap getResizedBitmap(Bitmap originalBitmap, int newWidth, int newHeight) {
				Bitmap bitmap = null;
				int width = originalBitmap.getWidth();

				int height = originalBitmap.getHeight();
				Matrix scaleMatrix = new Matrix();

				float scaleWidth = (((float)newWidth)/width);
				float scaleheight = (((float)newHeight)/height);


				scaleMatrix.postScale(scaleWidth, scaleheight);
				bitmap = Bitmap.createBitmap(originalBitmap, 0, 0, width, height, scaleMatrix, false);


				originalBitmap.recycle();

				return bitmap;

			}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);

			// IMAGE_PICK is the request code the custom background button passes to
			// startActivityForResult; a null intent ends the method with nothing saved.
			if (requestCode == IMAGE_PICK){
				if (data != null) {

					final Uri selectedImage = data.getData();

					// Decoding, scaling and writing the file are moved off the main thread;
					// shutdown lets the single queued task finish and then stops the thread.
					ExecutorService executor =  Executors.newSingleThreadExecutor();
					executor.execute(new Runnable() {
						@Override
						public void run() {


							try {
								// The application context is used throughout the task so that it
								// does not depend on the fragment still being attached when it
								// runs.
								final InputStream imageStream = SettersAndGetters.getApplicationContext().getContentResolver().openInputStream(selectedImage);
								final Bitmap selectedImageActual = BitmapFactory.decodeStream(imageStream);
								BitmapFactory.decodeStream(imageStream);
								imageStream.close();
								// An image that cannot be decoded leaves the stored background as it is.
								if (selectedImageActual == null) {
									return;
								}
								new BitmapDrawable(SettersAndGetters.getApplicationContext().getResources(), selectedImageActual);

								final File backgroundImageFile;
								// The file is written at a fixed name in the external storage
								// root, so each new pick overwrites the previous image.
								File rootDirectory = Environment.getExternalStorageDirectory();
								backgroundImageFile = new File(rootDirectory,"selectedImageByUser.png");
								FileOutputStream outputFileStream = null;
								try {
									outputFileStream = new FileOutputStream(backgroundImageFile);

									WindowManager wm = (WindowManager) SettersAndGetters.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
									wm.getDefaultDisplay();

									DisplayMetrics metrics = new DisplayMetrics();
									wm.getDefaultDisplay().getMetrics(metrics);

									// Scale the picked image to the screen width and center it vertically
									Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
									float bitmapwidth = selectedImageActual.getWidth();
									float bitmapHeight = selectedImageActual.getHeight();
									Canvas mBaseCanvas = new Canvas(bitmap);
									float scale = metrics.widthPixels /  bitmapwidth;
									float dx = (metrics.heightPixels - (bitmapHeight*scale)) / 2 ;
									float dy = 0 ;

									RectF rectf = new RectF();
									rectf.set(50, 50,350,350);
									Matrix matrix = new Matrix();
									// postTranslate takes x first, so dy (always 0) is the
									// horizontal shift and dx is the vertical one. preScale then
									// applies the scaling before that translation, so the offset
									// is in screen pixels.
									matrix.postTranslate(dy,dx);
									matrix.preScale(scale, scale);
									 matrix.mapRect(rectf);
									Paint customPainter = new Paint();
									customPainter.setFilterBitmap(true);
									mBaseCanvas.drawBitmap(selectedImageActual, matrix, customPainter);

									// PNG is lossless, so the quality value of 100 has no effect
									// on the output.
									bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputFileStream);
									outputFileStream.flush();
									outputFileStream.close();

									SharedPreferences preferances = SettersAndGetters.getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = preferances.edit();
									// This flag marks that a saved image exists; the default
									// button in changeBackgroundDialog resets it to an empty
									// string.
									editor.putString("background image", "image saved");
									editor.commit();
								}
								catch (Exception e){
									e.printStackTrace();
									if (outputFileStream != null) {
										try {
											outputFileStream.close();
										} catch (IOException closeException) {
											closeException.printStackTrace();
										}
									}
								}

							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					});
					executor.shutdown();
				}
			}
		}

		private static final int RESULT_OK = 0;
		/**
		 * Request code used both when starting the image picker and when checking the result.
		 */
		private static final int IMAGE_PICK = 10;
	@Override
	public void onItemWasSelectedAtTroubleshootingScreen() {
		// Dispatches on the index of the tapped row, or of the last tapped row when called from
		// onCreateView after a rotation. An index that matches no case opens no dialog but still
		// refreshes the list.
		switch (ServiceStructures.getCurrentTroubleshootingItem()) {
			case setAppLanguage:
				openAppLangSettingsDialog();
				break;
			case setEmail:
				startAppRegistrationDialog();
				break;
			case supportedHeadSets:
				openAppSupportedHeadsetsDialog();
				break;
			case changeBackground:
				changeBackgroundDialog();
				break;
			case about:
				aboutDialog();
				break;
		}
		// Rebuilding the rows refreshes the language flag icon, and notifyDataSetChanged redraws
		// the list from the same backing list.
		initializeData();
		adapter.notifyDataSetChanged();
	}

		private void changeBackgroundDialog() {
		if (D)
			Log.d(TAG, "rateUsDialog");



		AlertDialog.Builder backgroundAlert = new AlertDialog.Builder(getActivity());

		LayoutInflater layoutInflater = getActivity().getLayoutInflater();

		View backgroundView = layoutInflater.inflate(R.layout.dialog_change_background_image, null);

		TextView rateText = (TextView) backgroundView.findViewById(R.id.rate_us_title);
		rateText.setText(R.string.app_settings_background_text);

		final Button defaultButton = (Button) backgroundView.
				findViewById(R.id.default_button);
		final TextView defaultButtonText = (TextView) backgroundView.
				findViewById(R.id.default_title);
		final Button customBackgroundButton = (Button) backgroundView.
				findViewById(R.id.custom_button);
		final TextView customBackgroundButtonText = (TextView) backgroundView.
				findViewById(R.id.custom_title);



		// Choosing the default background clears the saved-image flag; the image file itself is
		// left in place.
		defaultButton.setOnClickListener(
				new Button.OnClickListener(){
					@Override
					public void onClick(View v) {
						SharedPreferences preferances = getContext().getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferances.edit();
						editor.putString("background image", "");
						editor.commit();



						if (activeAlertDialog != null) {
							activeAlertDialog.dismiss();
						}
						activeAlertDialog = null;

					}});

		// The picker result arrives later in onActivityResult, which is matched by IMAGE_PICK;
		// this dialog is dismissed without waiting for it.
		customBackgroundButton.setOnClickListener(
				new Button.OnClickListener(){
					@Override
					public void onClick(View v) {

						Intent imageSelectedByUserIntent = new Intent(Intent.ACTION_PICK);

						// Sets the type as image/*. This ensures only components of type image are selected
						imageSelectedByUserIntent.setType("image/*");

						//Pass the intent out to the system, and catch the result when an image from gallery is been picked and selected
						startActivityForResult(imageSelectedByUserIntent, IMAGE_PICK);

						if (activeAlertDialog != null) {
							activeAlertDialog.dismiss();
						}
						activeAlertDialog = null;

					}});

		backgroundAlert.setView(backgroundView);


		// Stored in the shared field so onStop can dismiss it and a rotation can reopen it.
		activeAlertDialog = backgroundAlert.create();




		activeAlertDialog.show();


		activeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
				ContextCompat.getColor(getActivity(), R.color.colorAccent));

	}

		private void openAppLangSettingsDialog() {
		if (D)
			Log.d(TAG, "openAppLangSettingsDialog");

		int selectedItem = 0;
		// Row order must match langIdDecide, since the tapped row index is used to look up the
		// language id.
		String[] langlist = new String[9];

		langlist[0] = getResources().getString(R.string.lang_english);
		langlist[1] = getResources().getString(R.string.lang_spanish);
		langlist[2] = getResources().getString(R.string.lang_french);
		langlist[3] = getResources().getString(R.string.lang_german);
		langlist[4] = getResources().getString(R.string.lang_italian);
		langlist[5] = getResources().getString(R.string.lang_portuguese);
		langlist[6] = getResources().getString(R.string.lang_russian);
		langlist[7] = getResources().getString(R.string.lang_japanese);
		langlist[8] = getResources().getString(R.string.lang_chinese);

		// Language ids for each row, in the same order as langlist; the matching id is passed to
		// languageChanger.
		final int[] langIdDecide = {0, 20, 40, 60, 80, 100, 140, 160, 180};

		// Index 0 is never tested, but selectedItem starts at 0, so English and any unmatched
		// stored id both preselect the first row. Example: a stored id of 40 stops the loop at i =
		// 2, so the third row is checked.
		for (int i = 8; i != 0; i--) {
			if (langIdDecide[i] == SettersAndGetters.getAppLanguage()) {
				selectedItem = i;
				break;
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Single-choice items do not close the dialog by themselves, so the listener cancels it
		// after applying the choice.
		builder.setSingleChoiceItems(langlist, selectedItem, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialogInterface, int indexSelected) {

				// Runs before the dialog closes; if the language differs, this also replaces the
				// fragment.
				languageChanger(langIdDecide[indexSelected]);
				dialogInterface.cancel();

				activeAlertDialog = null;

			}
		})
				//Cancels dialog
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						activeAlertDialog = null;

					}
				});


		LayoutInflater layoutInflater = getActivity().getLayoutInflater();

		// Inflate the dialog layout with the custom view
		View title = layoutInflater.inflate(R.layout.dialog_title, null);
		TextView tv = (TextView) title.findViewById(R.id.textView_title);
		tv.setText(R.string.app_settings_lang_title);
		builder.setCustomTitle(title);


		activeAlertDialog = builder.create();

		activeAlertDialog.show();

		activeAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
				.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

	}

		private void languageChanger(int languageId) {
		if (D)
			Log.d(TAG, "languegeChanger - " + languageId);
		final int langId = languageId;

		// Choosing the current language again does nothing, so the fragment is not replaced.
		if (SettersAndGetters.getAppLanguage() != langId) {
			if (D)
				Log.d(TAG, "---> not current lang , CHANGE");

			SettersAndGetters.setAppLanguage(langId);
			SharedPreferences preferances = getActivity().getApplicationContext().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferances.edit();
			editor.putInt("app_lang_key", langId);
			// commit writes synchronously, so the new language is stored before the locale change
			// and the fragment swap below.
			editor.commit();

			String language_code = getLanguageIdString(langId);


			if (D)
				Log.d(TAG, "---> language_code - " + language_code);


			//how to change application language

			Resources res = getActivity().getResources();
			DisplayMetrics dm = res.getDisplayMetrics();

			Configuration conf = res.getConfiguration();

			// The language code is lowercased with a fixed English locale, so the result does not
			// depend on the device's current locale.
			conf.locale = new Locale(language_code.toLowerCase(Locale.ENGLISH));

			res.updateConfiguration(conf, dm);

			// The activity is told about the change before this fragment is replaced, so it can
			// react to the new language.
			languagePass(FragmentManagerLogic.FRAGMENT_SETTINGS_lANGUAGE_CHANGED);
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// A new instance rebuilds every label with the updated locale; addToBackStack lets the
			// back key return to the previous entry.
			fragmentTransaction.replace(R.id.content_frame, new FragmentSettingsAppNew());
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();


		} else {
			if (D)
				Log.d(TAG, "---> current lang , NO CHANGE");
		}


	}

	private void startAppRegistrationDialog() {
		if (D)
			Log.d(TAG, "startAppRegistrationDialog");

		// Get the email adressa if any is been saved in the shared preferences
		SharedPreferences preferances = getActivity().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		// The previously saved address, or an empty field if none was saved, is shown for editing.
		final String savedUserEmailAddress = preferances.getString("user_email_key", "");

		LayoutInflater li = getActivity().getLayoutInflater();
		ViewGroup container = (ViewGroup) getActivity().getWindow().getDecorView();
		View regDialogView = li.inflate(R.layout.dialog_splash_registration, container, false);

		final EditText mailEditText = (EditText) regDialogView.findViewById(R.id.mail_editText);
		CheckBox mailCheckBox = (CheckBox) regDialogView.findViewById(R.id.mail_checkBox);
		// The checkbox in the shared registration layout is hidden in this dialog.
		mailCheckBox.setVisibility(View.GONE);

		// Set the saved email if any saved 
		mailEditText.setText(savedUserEmailAddress);


		// create alert dialog
		AlertDialog.Builder alertDialogBuilder;
		alertDialogBuilder = new AlertDialog.Builder(getActivity());

		// Inflate the dialog layout with the custom view
		View title = li.inflate(R.layout.dialog_title, null);
		TextView boldText = (TextView) title.findViewById(R.id.textView_title);
		boldText.setText(R.string.email_reg_dialog_title);
		alertDialogBuilder.setCustomTitle(title);

		// set positive button: ok Message
		alertDialogBuilder.setPositiveButton(
				getResources().getString(R.string.email_reg_button_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (D)
							Log.d(TAG, " ---> onClick emailReg" + id);




					}
				});


		// set negative button: cancel Message
		alertDialogBuilder.setNegativeButton(
				getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (D)
							Log.d(TAG, " ---> onClick emailReg" + id);

						if (activeAlertDialog != null) {
							activeAlertDialog.dismiss();
						}

						activeAlertDialog = null;


					}
				});
		alertDialogBuilder.setView(regDialogView);
		// Not cancelable, so the back key does not close it; only the two buttons do.
		alertDialogBuilder.setCancelable(false);
		// create alert dialog
		activeAlertDialog = alertDialogBuilder.create();
		// show it

		activeAlertDialog.show();

		activeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
				.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
		activeAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
				.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));



		// Replacing the button's own click listener stops the automatic dismissal, so the dialog
		// stays open and a toast explains the problem when the email is missing or invalid.
		activeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).
				setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (D)
							Log.d(TAG, " ---> onClick OK @Override");

						boolean emailEntered = mailEditText != null && mailEditText.getText().length() > 0 ? true : false;
						boolean validEmailEntered = false;

						// Any exception during validation leaves validEmailEntered false, so the
						// input is treated as invalid.
						try {
							validEmailEntered = AppRegValidemailEntered(mailEditText);
						} catch (Exception e) {
						}

						if (emailEntered && validEmailEntered)
						{
							// EMAIL IS VALID

							ServerUtils.appRegistrationCheckAfterEmailEntered(getActivity(), mailEditText.getText().toString());

							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(mailEditText.getWindowToken(), 0);

							// After a valid registration the preference is set so that the
							// registration dialog is marked not to be shown again.
							AppRegDontShowAgainProcess();

							activeAlertDialog.dismiss();
							activeAlertDialog = null;

						} else {
							// EMAIL IS INVALID
							if (!emailEntered) {
								if (activeToast != null) {
									activeToast.cancel();
								}

								activeToast = Toast.makeText(getActivity(),
										getResources().getString(R.string.email_reg_no_email), Toast.LENGTH_SHORT);
								activeToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
								activeToast.show();

							} else {
								if (activeToast != null) {
									activeToast.cancel();
								}

								activeToast = Toast.makeText(getActivity(),
										getResources().getString(R.string.email_reg_invalid_email), Toast.LENGTH_SHORT);
								activeToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
								activeToast.show();
							}
						}
					}
				});

	}

		private boolean AppRegValidemailEntered(EditText mailEditText) {
		if (D)
			Log.d(TAG, "ValidemailEntered");

		// An empty or missing field returns false without running the pattern.
		boolean valid = mailEditText != null &&
				mailEditText.getText().length() > 0 ? true : false;

		if (!valid) {
			return false;
		} else {
			return isEmailValid(mailEditText.getText().toString());
		}
	}

		private void AppRegDontShowAgainProcess() {
		if (D)
			Log.d(TAG, "AppRegDontShowAgainProcess");

		SharedPreferences preferances = getActivity().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferances.edit();
		editor.putBoolean("reg_dialog_dont_show_key", true);
		editor.commit();
	}

		public static boolean isEmailValid(String email) {
		boolean isValid;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";


		CharSequence inputStr = email;
		// A null email makes pattern.matcher throw NullPointerException; the caller in this class
		// always passes the field's text.
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		} else {
			isValid = false;
		}
		return isValid;
	}

		private void openAppSupportedHeadsetsDialog() {
		if (D)
			Log.d(TAG, "openAppSupportedHeadsetsDialog");

		// The list is display only: tapping a name just closes the dialog.
		String[] headsets = new String[15];

		headsets[0] = getResources().getString(R.string.g9x_name);
		headsets[1] = getResources().getString(R.string.g9_name);
		headsets[2] = getResources().getString(R.string.q1_name);
		headsets[3] = getResources().getString(R.string.q3_name);
		headsets[4] = getResources().getString(R.string.qz_name);
		headsets[5] = getResources().getString(R.string.shoei_name);
		headsets[6] = getResources().getString(R.string.urban_name);
		headsets[7] = getResources().getString(R.string.src_pro_name);
		headsets[8] = getResources().getString(R.string.louis_name);
		headsets[9] = getResources().getString(R.string.freecom1);
		headsets[10] = getResources().getString(R.string.freecom2);
		headsets[11] = getResources().getString(R.string.freecom4);
		headsets[12] = getResources().getString(R.string.smarth);
		headsets[13] = getResources().getString(R.string.packtalk);
		headsets[14] = getResources().getString(R.string.smartpack);


		int selectedItem = 0;

		int[] headtsetIsArray = {14, 6, 10, 11, 13, 12, 15, 17, 18, 21, 22, 23, 24, 16, 19};

		for (int i = 14; i != 0; i--) {
			if (headtsetIsArray[i] == SettersAndGetters.getDeviceConnected()) {
				selectedItem = i;
				break;
			}
		}


		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Set the dialog title
		builder.setTitle(R.string.app_settings_supported_headsets_title)

				// Set the list items
				.setItems(headsets, new DialogInterface.OnClickListener() {
					// A tap on a headset only closes the dialog and forgets it.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The 'which' argument contains the index position
						// of the selected item
						activeAlertDialog = null;
					}

				})

				//Cancels dialog
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						activeAlertDialog = null;

					}
				});

		LayoutInflater layoutInflater = getActivity().getLayoutInflater();

		View title = layoutInflater.inflate(R.layout.dialog_title, null);

		TextView tv = (TextView) title.findViewById(R.id.textView_title);
		tv.setText(R.string.app_settings_supported_headsets_title);
		builder.setCustomTitle(title);



		activeAlertDialog = builder.create();

		activeAlertDialog.show();

		activeAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
				.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

	}

		private void aboutDialog() {
		if (D)
			Log.d(TAG, "aboutDialog");
		// The model flag is true while the about dialog is open; the OK button and the cancel
		// listener both reset it to false.
		MyModel.getInstance().setAboutScreenDialogAppear(true);

		final AlertDialog.Builder termsAlert = new AlertDialog.Builder(getActivity());

		LayoutInflater layoutInflater = getActivity().getLayoutInflater();

		View title = layoutInflater.inflate(R.layout.dialog_title, null);

		TextView tv = (TextView) title.findViewById(R.id.textView_title);
		tv.setText(R.string.about_terms_title);
		termsAlert.setCustomTitle(title);

		termsAlert.setMessage(R.string.terms_and_conditions);
		termsAlert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (D)
					Log.d(TAG, " ---> onClick about_terms" + id);
				activeAlertDialog = null;

			}
		});


		String versionText = getResources().getString(R.string.aboutContex,
				getResources().getString(R.string.app_name),
				getResources().getString(R.string.ver1),
				getResources().getString(R.string.ver2),
				getResources().getString(R.string.ver3));

		String copyRightText = getResources().getString(R.string.aboutContex1);

		// The version line shown in the dialog is formatted from the three version string
		// resources.
		String aboutText = getResources().getString(R.string.aboutVersion,
				getResources().getString(R.string.ver1),
				getResources().getString(R.string.ver2),
				getResources().getString(R.string.ver3));


		ViewGroup container = (ViewGroup) getActivity().getWindow().getDecorView();
		View aboutDialogView = layoutInflater.inflate(R.layout.dialog_about, null);

		final TextView version = (TextView) aboutDialogView.findViewById(R.id.message_version);
		final TextView copyRight = (TextView) aboutDialogView.findViewById(R.id.message_company);
		final Button aboutTermsButton = (Button) aboutDialogView.findViewById(R.id.button_terms);

		version.setText(aboutText);
		copyRight.setText(copyRightText);

		// Shrink the terms button text by 20% for Russian
		if (SettersAndGetters.getAppLanguage() == SettersAndGetters.RUSSIAN) {
			// getTextSize returns pixels, so the new size is set in pixels too: a 40px label
			// becomes 32px.
			float size = aboutTermsButton.getTextSize();
			aboutTermsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size - (float) (size * 0.20));
		}

		aboutTermsButton.setOnClickListener(
				new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The terms dialog opens on top of the about dialog and takes over the
						// reference. From then on only the terms dialog is dismissed in onStop, and
						// rotation opens the about dialog again.
						activeAlertDialog = termsAlert.create();

						activeAlertDialog.show();

						activeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
								ContextCompat.getColor(SettersAndGetters.getApplicationContext(), R.color.colorAccent));
					}
				});

		// OK closes the about dialog and clears both the stored reference and the model flag.
		AlertDialog.Builder ad = new AlertDialog.Builder(getActivity())
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (D)
							Log.d(TAG, " ---> onClick" + id);

						activeAlertDialog = null;
						MyModel.getInstance().setAboutScreenDialogAppear(false);
					}

				});

		ad.setView(aboutDialogView);
		LayoutInflater vi = getActivity().getLayoutInflater();
		View view = vi.inflate(R.layout.dialog_title, null);
		TextView aboutTitle = ((TextView) view.findViewById(R.id.textView_title));
		aboutTitle.setText(R.string.aboutTitle);
		ad.setCustomTitle(view);
		// Covers closing by the back key or by a tap outside, which skip the OK handler but must
		// still clear the reference and the flag.
		ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (D)
					Log.d(TAG, " ---> onCancel" + dialog);
				activeAlertDialog = null;
				MyModel.getInstance().setAboutScreenDialogAppear(false);
			}
		});


		// Stored last, so this about dialog is the one onStop dismisses until the terms button
		// replaces the reference.
		activeAlertDialog = ad.create();

		activeAlertDialog.show();

		activeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
				.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

	}

	@SuppressLint("DefaultLocale")
	private String getLanguageIdString(int langID) {
		String langCode = "en";
		switch (langID) {
			case SettersAndGetters.ENGLISH:
				langCode = "en";
				break;
			case SettersAndGetters.SPANISH:
				langCode = "es";
				break;
			case SettersAndGetters.FRENCH:
				langCode = "fr";
				break;
			case SettersAndGetters.GERMAN:
				langCode = "de";
				break;
			case SettersAndGetters.ITALIAN:
				langCode = "it";
				break;
			case SettersAndGetters.PORTUGUESE:
				langCode = "pt";
				break;
			case SettersAndGetters.RUSSIAN:
				langCode = "ru";
				break;
			case SettersAndGetters.JAPANESE:
				langCode = "ja";
				break;
			case SettersAndGetters.CHINESE:
				langCode = "zh";
				break;
			default:
				langCode = "en";

		}

		return langCode;

	}
}
