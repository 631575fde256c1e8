/*
 * Builds the media-control screen for the connected device. onCreateView first maps the stored
 * A2DP screen configuration to a state for each button, then inflates the layout, applies the app
 * language, wires the views and sets the background. Each button's state (faded, off or on)
 * decides both how the button is drawn and which control command its click hands to Packetier, so
 * the states must be set before initViews runs. A second pass, keyed on the connected device, then
 * hides or greys controls and overrides the first pass. The back button passes navigation to the
 * host activity, which onAttach requires to implement OnBackButtonPushedListener.
 */
package com.weldetro.remotecontrolfragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldetro.cardoremotecontrol.AnalyticsApplication;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.PPFModel;
import com.weldetro.cardoremotecontrol.Packetier;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.cardoremotecontrol.SplashScreen;
import com.weldetro.structures.ControlCommandsStructures;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;

/**
 * Apart from onAttach and onCreateView, the lifecycle callbacks only log when D is set and then
 * defer to the superclass; all screen logic runs when the view is created.
 */
public class FragmentA2DP extends RemoteControlFragment {
    private static final String TAG = "Fragment A2DP";
    /**
     * Every lifecycle and setup log below is skipped unless this flag is true;
     * updateGoogleAnalytics logs at info level whatever its value.
     */
    private static final boolean D = Debug.DEBUG_FRAGMENT_A2DP_SCREEN;

    //Callback declaration [click on back button]
    private OnBackButtonPushedListener mCallback;

    //buttons
    private Button localeBackButton;
    /**
     * Their click handlers send a control command only when a state field says ON, except
     * play/pause and music sharing, which also act on OFF.
     */
    private Button buttonPlayPause;
    private Button buttonNextSong;
    private Button buttonPrevSong;
    private Button buttonScanUp;
    private Button buttonScanDown;
    private Button buttonStopScan;
    /**
     * Music-sharing button: its text size and padding follow the app language, its look follows
     * ms_button_state and the DMC flag, and its visibility follows the connected device.
     */
    private Button buttonMS;

    //layout
    private RelativeLayout relativeLayout;

    //buttons state
    private final int BUTTON_STATE_FADED = 0;
    /**
     * States run FADED 0, OFF 1, ON 2. FADED makes setButtonsInitState disable the button, so a
     * disabled button's click handler does not run.
     */
    private final int BUTTON_STATE_OFF = 1;
    private final int BUTTON_STATE_ON = 2;

    /**
     * These start FADED and are rewritten only by setScreenByConfigurationSet. Configuration 5 or
     * an unknown value leaves them untouched, so on a new instance every control stays disabled.
     */
    private int play_pause_button_state = BUTTON_STATE_FADED;
    private int next_song_button_state = BUTTON_STATE_FADED;
    private int prev_song_button_state = BUTTON_STATE_FADED;
    private int scan_up_button_state = BUTTON_STATE_FADED;
    private int scan_down_button_state = BUTTON_STATE_FADED;
    private int stop_scan_button_state = BUTTON_STATE_FADED;
    private int ms_button_state = BUTTON_STATE_FADED;

    //Music sharing state
    private int music_sharing_enabled = 1;
    /**
     * The device pass compares PPFModel's music-sharing flag with music_sharing_enabled: a flag of
     * 1 shows the MS button, and any other value hides it.
     */
    private int music_sharing_disabled = 0;

    //Constructor
    public FragmentA2DP() {

    }// Required empty public constructor

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (D) {
            Log.d(TAG, "onCreate +++");
        }
    }

    @Override
    public void onStart() {
        if (D) {
            Log.d(TAG, "onStart +++");
        }

        super.onStart();


    }

    @Override
    public void onResume() {
        if (D) {
            Log.d(TAG, "onResume +++");
        }

        super.onResume();


    }

    @Override
    public void onPause() {
        if (D) {
            Log.d(TAG, "onPause ---");
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        if (D) {
            Log.d(TAG, "onStop ---");
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (D) {
            Log.d(TAG, "onDestroy ---");
        }

        super.onDestroy();
    }

    /**
     * Order matters here. The configuration must fill the button states before initViews, because
     * both setButtonsInitState and the click handlers read them. initViews must also run before
     * setBackgroundImage, which needs relativeLayout. The two SettersAndGetters calls record this
     * screen as the active remote and general fragment in shared state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (D) {
            Log.d(TAG, "onCreateView +++");
        }

        //Set current active remote fragment
        SettersAndGetters.setCurrentActiveRemoteFragment(FragmentManagerLogic.FRAGMENT_A2DP);

        //Set current active general fragment
        SettersAndGetters.setCurrentActiveGeneralFragment(FragmentManagerLogic.FRAGMENT_A2DP);

        //get A2DP configuration set
        setScreenByConfigurationSet(SettersAndGetters.getA2dpScreenState());

        //1. Screen layout setup
        View v = screenSetup(inflater, container);

        //2. set language locale
        AppUtils.setAppLangLocal(getActivity(), SettersAndGetters.getAppLanguage());

        //3. init views
        initViews(v);
        //3.1 set background image
        setBackgroundImage();

        //test Google Analytics
        updateGoogleAnalytics();

        return v;
    }

    //set the selected background image
    private void setBackgroundImage() {
        // Reads from the application context's private preferences file, so the choice outlives
        // this fragment and is shared with whatever code writes that key.
        Context con = getContext().getApplicationContext();
        SharedPreferences sharedPrefs = con.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        String s = sharedPrefs.getString("background image", "");

        // Only whether the stored value is empty matters: with the default "" the built-in
        // background is used, and any other text loads the same fixed file from the root of
        // external storage, whatever the text says.
        if (!s.equalsIgnoreCase("")) {
            //set selected image as background
            String imgFile = Environment.getExternalStorageDirectory() + "/selectedImageByUser.png";

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at 1/8 width and 1/8 height, so 1/64 of the pixels; for example a 1080x1920
            // image becomes 135x240, which keeps memory low for a full-screen background.
            options.inSampleSize = 8;
            Bitmap bitmap = BitmapFactory.decodeFile(imgFile, options);

            BitmapDrawable ob = new BitmapDrawable(getResources(), bitmap);

            // setBackground exists only from API 16, so older platforms take the
            // setBackgroundDrawable branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                relativeLayout.setBackground(ob);
            } else {
                relativeLayout.setBackgroundDrawable(ob);
            }
        } else {
            // Used when nothing has been stored under the "background image" key.
            relativeLayout.setBackgroundResource(R.drawable.a2dp_screen_background);
        }
    }

    //update Google Analytics module
    private void updateGoogleAnalytics() {
        // The cast throws ClassCastException if the context held by SettersAndGetters is not an
        // AnalyticsApplication. After that the method only logs the screen name together with the
        // display name.
        AnalyticsApplication application = (AnalyticsApplication) SettersAndGetters.getApplicationContext();
        // Set screen name.
        String screenName = "Fragment A2DP";
        Log.i(TAG, "Setting screen name: " + screenName + " " +
                SettersAndGetters.getDisplayName());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (D) {
            Log.d(TAG, "onAttach");
        }

        try {
            // The host activity is kept as the back-button listener. The catch replaces the bare
            // cast error with one that names the interface the host must implement.
            mCallback = (OnBackButtonPushedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnBackButtonPushedListener");
        }
    }

    private View screenSetup(LayoutInflater inflater, ViewGroup container) {
        View v;
        if (D) {
            Log.d(TAG, "screenSetup");
        }

        //for AppTheme
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme);

        // Cloning the inflater with this wrapper makes every inflated view take AppTheme, whatever
        // theme the host activity uses.
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        // Both branches inflate the same layout id, so orientation changes only the log line here;
        // the resource system can still choose a variant of that layout by configuration.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (D) {
                Log.d(TAG, "---> ORIENTATION_LANDSCAPE");
            }

            v = localInflater.inflate(R.layout.fragment_remote_control_a2dp_layout, container, false);
        } else {
            if (D) {
                Log.d(TAG, "---> ORIENTATION_PORTRAIT");
            }

            v = localInflater.inflate(R.layout.fragment_remote_control_a2dp_layout, container, false);
        }

        return v;
    }

    private void initViews(View v) {
        if (D) {
            Log.d(TAG, "initViews");
        }

        //button
        localeBackButton = (Button) v.findViewById(R.id.a2dp_back_button);
        buttonPlayPause = (Button) v.findViewById(R.id.a2dp_play_stop_button);
        buttonNextSong = (Button) v.findViewById(R.id.a2dp_next_song_button);
        buttonPrevSong = (Button) v.findViewById(R.id.a2dp_prev_song_button);
        buttonScanUp = (Button) v.findViewById(R.id.a2dp_scan_forw_button);
        buttonScanDown = (Button) v.findViewById(R.id.a2dp_scan_back_button);
        buttonStopScan = (Button) v.findViewById(R.id.a2dp_scan_stop_button);
        buttonMS = (Button) v.findViewById(R.id.a2dp_music_sharing_button);

        //layout
        relativeLayout = (RelativeLayout) v.findViewById(R.id.RelativeLayout1);
        // Puts the layout's left edge at 0 in its parent's coordinates; a later layout pass may
        // reposition it.
        relativeLayout.setLeft(0);

        //init buttons state
        setButtonsInitState();
        // The device pass runs after the generic pass so its changes win; for example, a QZ device
        // greys and disables MS even when configuration 3 set it ON and drew it white.
        setButtonInitStateByDevice(v);

        localeBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the remote-control category and this fragment's id so the host knows
                // which screen the user is leaving.
                mCallback.OnBackButtonPushed(FragmentManagerLogic.FRAGMENT_CATEGORY_REMOTE_CONTROL, FragmentManagerLogic.FRAGMENT_A2DP);
            }
        });

        //auto play when screen is open
        AudioManager am = (AudioManager) SplashScreen.mApplicationContext.getSystemService(Context.AUDIO_SERVICE);
        // Opening the screen with play state OFF (configurations 2, 3 and 4) asks the music player
        // to start through the music-service broadcast if nothing is playing; configuration 0 (ON)
        // does not auto-play on open.
        boolean isPlaying = am.isMusicActive();
        if (!isPlaying && play_pause_button_state == BUTTON_STATE_OFF) {
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "play");
            SplashScreen.mApplicationContext.sendBroadcast(i);
        }

        buttonPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is checked again on every click instead of reusing the value read when
                // the view was built.
                AudioManager am = (AudioManager) SplashScreen.mApplicationContext.getSystemService(Context.AUDIO_SERVICE);
                boolean isPlaying = am.isMusicActive();
                if (!isPlaying && play_pause_button_state == BUTTON_STATE_OFF) {
                    Intent i = new Intent("com.android.music.musicservicecommand");
                    i.putExtra("command", "play");
                    SplashScreen.mApplicationContext.sendBroadcast(i);
                }

                // ON (configuration 0) sends PLAY_PAUSE to the device and also starts local
                // playback if nothing is playing. OFF sends STOP, after the play broadcast above
                // has run if playback was idle. FADED sends nothing.
                if (play_pause_button_state == BUTTON_STATE_ON) {
                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_A2DP_AVRCP_PLAY_PAUSE, 0, 0, 0, 0.0);
                    if (!isPlaying) {
                        Intent i = new Intent("com.android.music.musicservicecommand");
                        i.putExtra("command", "play");
                        SplashScreen.mApplicationContext.sendBroadcast(i);
                    }
                } else if (play_pause_button_state == BUTTON_STATE_OFF) {
                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_A2DP_AVRCP_STOP, 0, 0, 0, 0.0);
                }
            }
        });

        buttonNextSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (next_song_button_state == BUTTON_STATE_ON) {
                    // Next, previous and the scan commands carry no arguments; the four zero
                    // fields are passed only because the packet builder takes them.
                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_A2DP_AVRCP_SKIP_FORWARD, 0, 0, 0, 0.0);
                }
            }
        });

        buttonPrevSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prev_song_button_state == BUTTON_STATE_ON) {
                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_A2DP_AVRCP_SKIP_BACKWARD, 0, 0, 0, 0.0);
                }
            }
        });

        buttonScanUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scan_up_button_state == BUTTON_STATE_ON) {
                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_A2DP_A2DP_SCAN_UP, 0, 0, 0, 0.0);
                }
            }
        });

        buttonScanDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scan_down_button_state == BUTTON_STATE_ON) {
                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_A2DP_A2DP_SCAN_DOWN, 0, 0, 0, 0.0);
                }
            }
        });

        buttonStopScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scan_down_button_state == BUTTON_STATE_ON) {
                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_A2DP_A2DP_STOP_SCAN, 0, 0, 0, 0.0);
                }
            }
        });

        buttonMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ON always sends START_STOP. OFF sends START_STOP when the stored screen state
                // equals the A2DP_G9x_CONFIGURATION_SET_A2DP_ACTIVE_MS set, and sends the
                // passenger-disconnected event for any other state. FADED sends nothing.
                if (ms_button_state == BUTTON_STATE_ON) {
                    //connect MS
                    Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_MS_SHARING_START_STOP, 0, 0, 0, 0.0);
                } else if (ms_button_state == BUTTON_STATE_OFF) {
                    if (SettersAndGetters.getA2dpScreenState() == FragmentManagerLogic.A2DP_G9x_CONFIGURATION_SET_A2DP_ACTIVE_MS) {
                        //control app configuration
                        Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_MS_SHARING_START_STOP, 0, 0, 0, 0.0);

                    } else {
                        //disconnect MS
                        Packetier.packetCreatorControlCommand(ControlCommandsStructures.CC_EVENT_MS_SHARING_PSNGER_DISCONNECTED, 0, 0, 0, 0.0);
                    }
                }
            }
        });
    }

    // set buttons init state
    private void setButtonsInitState() {
        if (D) {
            Log.d(TAG, "setButtonsInitState");
        }

        //DPI settings
        float originalTextSize = buttonMS.getTextSize();
        double d;
        // Converts 8 dp to pixels, rounding half up: a density of 2.0 gives 16.5, which becomes 16
        // px, and a density of 1.5 gives 12.5, which becomes 12 px.
        int padding_bottom = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);

        // get current app lang
        int lang = SettersAndGetters.getAppLanguage();
        // Spanish, Italian and Portuguese shrink the MS text and add bottom padding, French only
        // shrinks it, and every other language keeps the layout's values.
        switch (lang) {
            case SettersAndGetters.SPANISH:  //Spanish
                if (D) {
                    Log.d(TAG, "---> SPANISH");
                }
                //set font size
                d = originalTextSize;
                // The text shrinks by 30% of the size read from the freshly inflated layout, so it
                // does not compound across view rebuilds: 40 px gives d = 12 and a new size of 28
                // px.
                d *= 0.30;
                // The pixel unit is needed because getTextSize returns pixels; the one-argument
                // setTextSize would treat the number as sp and scale it a second time.
                buttonMS.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize - (float) d);

                //set padding
                buttonMS.setPadding(0, 0, 0, padding_bottom);
                break;

            case SettersAndGetters.FRENCH:  //French
                if (D) {
                    Log.d(TAG, "---> FRENCH");
                }
                //set font size
                d = originalTextSize;
                d *= 0.30;
                buttonMS.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize - (float) d);
                break;

            case SettersAndGetters.ITALIAN:  //Italian
                if (D) {
                    Log.d(TAG, "---> ITALIAN");
                }
                //set font size
                d = originalTextSize;
                d *= 0.30;
                buttonMS.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize - (float) d);

                //set padding
                buttonMS.setPadding(0, 0, 0, padding_bottom);
                break;

            case SettersAndGetters.PORTUGUESE:  //Portuguese
                if (D) {
                    Log.d(TAG, "---> PORTUGUESE");
                }

                //set font size
                d = originalTextSize;
                d *= 0.30;
                buttonMS.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize - (float) d);

                //set padding
                buttonMS.setPadding(0, 0, 0, padding_bottom);
                break;

            default:
                if (D) {
                    Log.d(TAG, "---> Default NO changes");
                }
                //do nothing.
        }

        //play/pause button
        if (play_pause_button_state == BUTTON_STATE_ON) {
            // Only play/pause changes its drawable by state: ON shows the play graphic, OFF the
            // stop graphic, and FADED keeps the layout's drawable and disables the button.
            buttonPlayPause.setBackgroundResource(R.drawable.button_state_a2dp_play_button);
        } else if (play_pause_button_state == BUTTON_STATE_OFF) {
            buttonPlayPause.setBackgroundResource(R.drawable.button_state_a2dp_stop_button);
        } else {
            buttonPlayPause.setEnabled(false);
        }

        //next song button
        if (next_song_button_state == BUTTON_STATE_FADED) {
            // For the remaining controls, ON and OFF keep the layout's look; only FADED changes
            // anything, by disabling the button.
            buttonNextSong.setEnabled(false);
        }

        //prev song button
        if (prev_song_button_state == BUTTON_STATE_FADED) {
            buttonPrevSong.setEnabled(false);
        }

        //scan up button
        if (scan_up_button_state == BUTTON_STATE_FADED) {
            buttonScanUp.setEnabled(false);
        }

        //scan down button
        if (scan_down_button_state == BUTTON_STATE_FADED) {
            buttonScanDown.setEnabled(false);
        }

        //stop scan button
        if (stop_scan_button_state == BUTTON_STATE_FADED) {
            buttonStopScan.setEnabled(false);
        }

        //MS button.
        if (!SettersAndGetters.getPackTalkDmcState()) {
            // This look applies only while the DMC flag is false. When it is true, the else branch
            // greys and disables MS whatever its state, leaving the MS click handler unreachable.
            if (ms_button_state == BUTTON_STATE_ON) {
                //set "Music Sharing" button to "Music Sharing" button state on
                buttonMS.setBackgroundResource(R.drawable.button_state_a2dp_music_sharing_button);
                buttonMS.setTextColor(Color.WHITE);
            } else if (ms_button_state == BUTTON_STATE_OFF) {
                buttonMS.setBackgroundResource(R.drawable.a2dp_screen_music_sharing_button_pressed);
                buttonMS.setTextColor(Color.WHITE);
            } else {
                // FADED gets the same #9f9f9f text and disabled treatment that the DMC branch and
                // the device pass use for an unavailable MS button.
                buttonMS.setTextColor(Color.parseColor("#9f9f9f"));
                buttonMS.setEnabled(false);
            }
        } else {
            //set "Music Sharing" button to "Disable" button state
            buttonMS.setBackgroundResource(R.drawable.button_state_a2dp_music_sharing_button);
            buttonMS.setTextColor(Color.parseColor("#9f9f9f"));
            buttonMS.setEnabled(false);
        }
    }

    /**
     * Maps the stored configuration number to a state for each button. It sets fields only and
     * touches no views, so it can run before inflation.
     */
    private void setScreenByConfigurationSet(int configurationSet) {
        if (D) {
            Log.d(TAG, "setScreenByConfigurationSet");
        }

        switch (configurationSet) {
            // Only play/pause works, in its ON form, which sends PLAY_PAUSE rather than STOP.
            case 0: // No MS, only a2dp.
                play_pause_button_state = BUTTON_STATE_ON;
                next_song_button_state = BUTTON_STATE_FADED;
                prev_song_button_state = BUTTON_STATE_FADED;
                scan_up_button_state = BUTTON_STATE_FADED;
                scan_down_button_state = BUTTON_STATE_FADED;
                stop_scan_button_state = BUTTON_STATE_FADED;
                ms_button_state = BUTTON_STATE_FADED;
                break;

            // Only the music-sharing button works, in OFF form, so its click sends either
            // START_STOP or passenger-disconnected depending on the stored screen state.
            case 1:
                play_pause_button_state = BUTTON_STATE_FADED;
                next_song_button_state = BUTTON_STATE_FADED;
                prev_song_button_state = BUTTON_STATE_FADED;
                scan_up_button_state = BUTTON_STATE_FADED;
                scan_down_button_state = BUTTON_STATE_FADED;
                stop_scan_button_state = BUTTON_STATE_FADED;
                ms_button_state = BUTTON_STATE_OFF;
                break;

            // Full playback and scan control with play/pause in OFF form; music sharing stays
            // disabled.
            case 2:
                play_pause_button_state = BUTTON_STATE_OFF;
                next_song_button_state = BUTTON_STATE_ON;
                prev_song_button_state = BUTTON_STATE_ON;
                scan_up_button_state = BUTTON_STATE_ON;
                scan_down_button_state = BUTTON_STATE_ON;
                stop_scan_button_state = BUTTON_STATE_ON;
                ms_button_state = BUTTON_STATE_FADED;
                break;

            // Same as 2, except music sharing is ON, so its click sends START_STOP.
            case 3:
                play_pause_button_state = BUTTON_STATE_OFF;
                next_song_button_state = BUTTON_STATE_ON;
                prev_song_button_state = BUTTON_STATE_ON;
                scan_up_button_state = BUTTON_STATE_ON;
                scan_down_button_state = BUTTON_STATE_ON;
                stop_scan_button_state = BUTTON_STATE_ON;
                ms_button_state = BUTTON_STATE_ON;
                break;

            // Same as 3, except music sharing is OFF, which routes its click through the
            // screen-state check in the MS handler.
            case 4: // control App.
                play_pause_button_state = BUTTON_STATE_OFF;
                next_song_button_state = BUTTON_STATE_ON;
                prev_song_button_state = BUTTON_STATE_ON;
                scan_up_button_state = BUTTON_STATE_ON;
                scan_down_button_state = BUTTON_STATE_ON;
                stop_scan_button_state = BUTTON_STATE_ON;
                ms_button_state = BUTTON_STATE_OFF;
                break;

            // Neither this case nor the default changes any field, so the previous states stay in
            // place.
            case 5:
                //no changes.
                if (D) {
                    Log.d(TAG, "---> A2DP_CONFIGURATION_SET_NO_ACCESS");
                }
                break;

            default:
                //No changes
                if (D) {
                    Log.d(TAG, "---> configurationSet default");
                }
        }
    }

    /**
     * Starts by making the scan label and border visible, so that only the cases without scan
     * support hide them.
     */
    private void setButtonInitStateByDevice(View v) {
        if (D) {
            Log.d(TAG, "setButtonInitStateByDevice");
        }

        TextView text = (TextView) v.findViewById(R.id.a2dp_scan_text);
        ImageView border = (ImageView) v.findViewById(R.id.a2dp_border_image);
        text.setVisibility(View.VISIBLE);
        border.setVisibility(View.VISIBLE);

        // The listed devices that only log keep the generic pass unchanged; only FREECOM1, QZ,
        // URBAN, the three scan-less cases and unknown ids alter views.
        int devID = SettersAndGetters.getDeviceConnected();
        switch (devID) {
            case SettersAndGetters.DEVICE_CONNECTED_SHUBERT:
                if (D) {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_SHUBERT");
                }

                break;

            case SettersAndGetters.DEVICE_CONNECTED_G9:
                if (D) {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_G9");
                }

                break;

            case SettersAndGetters.DEVICE_CONNECTED_G9X:
                if (D) {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_G9X");
                }

                break;

            case SettersAndGetters.DEVICE_CONNECTED_SMARTH:
                if (D) {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_SMARTH");
                }

                break;

            case SettersAndGetters.DEVICE_CONNECTED_PACKTALK:
                if (D) {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_PACKTALK");
                }

                break;

            case SettersAndGetters.DEVICE_CONNECTED_SHOEI:
            case SettersAndGetters.DEVICE_CONNECTED_SRC_PRO:
                if (D) {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_SHOEI , DEVICE_CONNECTED_SRC_PRO");
                }

                break;

            case SettersAndGetters.DEVICE_CONNECTED_FREECOM1:
                if (D) {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_FREECOM1");
                }
                //Freecom 1 shows MS only while music sharing is active
                buttonMS.setVisibility(View.GONE);

                // Visibility depends on the live sharing flag at view creation: 1 makes MS
                // visible, while 0 or any other value hides it.
                if (PPFModel.getInstance().getMusic_sharing_active() == music_sharing_enabled) {
                    buttonMS.setVisibility(View.VISIBLE);
                } else {
                    buttonMS.setVisibility(View.GONE);
                }

                break;

            case SettersAndGetters.DEVICE_CONNECTED_FREECOM2:
                if (D) {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_FREECOM2");
                }

                break;

            case SettersAndGetters.DEVICE_CONNECTED_FREECOM4:
                if (D) {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_FREECOM4");
                }

                break;

            case SettersAndGetters.DEVICE_CONNECTED_QZ:
                if (D) {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_QZ");
                }
                //QZ does not support MS
                buttonMS.setTextColor(Color.parseColor("#9f9f9f"));
                // Disables MS after setButtonsInitState has run, so this overrides a white,
                // enabled ON or OFF button; visibility is left as laid out.
                buttonMS.setEnabled(false);

                break;

            case SettersAndGetters.DEVICE_CONNECTED_URBAN:
                if (D) {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_URBAN");
                }
                //Urban does not support MS
                buttonMS.setTextColor(Color.parseColor("#9f9f9f"));
                // Same treatment as QZ: greyed and disabled whatever the configuration chose.
                buttonMS.setEnabled(false);

                break;

            case SettersAndGetters.DEVICE_CONNECTED_LOUIS:
                if (D) {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_LOUIS");
                }

                //LOUIS does not support scan
                buttonScanUp.setVisibility(View.GONE);
                // The scan controls, their label and border are removed with GONE rather than
                // hidden, so the layout closes the gap they leave.
                buttonScanDown.setVisibility(View.GONE);
                buttonStopScan.setVisibility(View.GONE);

                text.setVisibility(View.GONE);
                border.setVisibility(View.GONE);

                break;

            case SettersAndGetters.DEVICE_CONNECTED_Q3:
                if (D) {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_Q3");
                }

                //Q3 does not support scan
                buttonScanUp.setVisibility(View.GONE);
                // Same removal of the scan controls and their label and border as in the previous
                // case.
                buttonScanDown.setVisibility(View.GONE);
                buttonStopScan.setVisibility(View.GONE);

                text.setVisibility(View.GONE);
                border.setVisibility(View.GONE);

                break;

            case SettersAndGetters.DEVICE_CONNECTED_Q1:
                if (D) {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_Q1");
                }

                //Q1 does not support scan
                buttonScanUp.setVisibility(View.GONE);
                // Same removal again; these three cases differ only in their log text.
                buttonScanDown.setVisibility(View.GONE);
                buttonStopScan.setVisibility(View.GONE);

                text.setVisibility(View.GONE);
                border.setVisibility(View.GONE);

                break;

            case SettersAndGetters.DEVICE_CONNECTED_SMARTPACK:
                if (D) {
                    Log.d(TAG, "setButtonInitStateByDevice - DEVICE_CONNECTED_SMARTPACK");
                }

                break;

            default:
                if (D) {
                    Log.d(TAG, "---> setButtonInitStateByDevice default");
                }
                // Any device id not listed above gets the same rule as FREECOM1: MS is shown only
                // while the sharing flag equals 1.
                if (PPFModel.getInstance().getMusic_sharing_active() == music_sharing_enabled) {
                    buttonMS.setVisibility(View.VISIBLE);
                } else {
                    buttonMS.setVisibility(View.GONE);
                }
        }
    }
}
