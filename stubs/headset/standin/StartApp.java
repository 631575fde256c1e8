package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cardoapps.smartset.R;
import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.cardoremotecontrol.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in its host (README): the launcher activity SplashScreen under Robolectric, with
 * the headset stand-in connected, the replacement server up and the phone online, through the
 * registration dialog to MainActivity. Prints what the screen shows and saves it as target/app-start.png.
 * {@code mvn -q test -Dtest=StartApp} ({@code -Dheadset=none}: no headset; smartpack, freecom4:
 * another device; g9x: an older one). Not named *Test, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String which = System.getProperty("headset", "packtalk");
        HeadsetStandIn headset = which.equals("none") ? null : which.equals("smartpack") ? HeadsetStandIn.smartpack()
                : which.equals("freecom4") ? HeadsetStandIn.freecom4() : which.equals("g9x") ? OldHeadsetStandIn.g9x()
                : HeadsetStandIn.packtalk();
        ServerStandIn server = new ServerStandIn();
        server.start();
        System.setProperty("server.base.url", server.baseUrl());
        try {
            SplashScreen splash = AppHost.openSplash(headset);
            AppHost.network(true); // online: the app reaches the replacement server
            MainActivity main = AppHost.toMain(splash);
            print(main);
            View screen = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("basedir", "."), "target/app-start.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
        } finally {
            server.stop();
        }
    }

    private static void print(MainActivity main) {
        System.out.println("== " + (main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getSimpleName());
        System.out.println("action bar: " + text(main, R.id.textView_deviceName) + " | " + text(main, R.id.textView_serial)
                + " | battery " + battery(main) + (main.findViewById(R.id.alert_button).getVisibility() == View.VISIBLE ? " | update alert" : ""));
        System.out.println("screen buttons:");
        buttons((ViewGroup) main.findViewById(R.id.content_frame));
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        System.out.print("drawer:");
        for (int i = 0; i < drawer.getAdapter().getCount(); i++)
            System.out.print((i == 0 ? " " : ", ") + drawer.getAdapter().getItem(i));
        System.out.println();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            System.out.println("dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    private static void buttons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v.getVisibility() != View.VISIBLE)
                continue;
            if (v instanceof Button)
                System.out.println("  " + v.getResources().getResourceEntryName(v.getId()) + " \"" + ((Button) v).getText() + "\""
                        + (v.isEnabled() ? " enabled" : " disabled")
                        + (v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " on" : " off") : ""));
            else if (v instanceof ViewGroup)
                buttons((ViewGroup) v);
        }
    }

    private static String text(MainActivity main, int id) {
        View v = main.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "-";
    }

    private static String battery(MainActivity main) {
        ImageView v = (ImageView) main.findViewById(R.id.ImageView_battery);
        return v.getVisibility() != View.VISIBLE || v.getDrawable() == null ? "-"
                : main.getResources().getResourceEntryName(shadowOf(v.getDrawable()).getCreatedFromResId());
    }
}
