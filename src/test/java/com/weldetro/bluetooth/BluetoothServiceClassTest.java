/*
 * Drives BluetoothServiceClass under Robolectric: it connects to a shadow device, waits for the
 * static socket to appear, and feeds bytes through that socket's input feeder. The handler on the
 * main looper collects each MESSAGE_READ payload and records MESSAGE_DISCONNECTED, and waitFor
 * keeps idling the main looper so those messages are delivered while the test polls. Closing the
 * feeder should yield exactly two packets followed by a disconnect.
 */
package com.weldetro.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The link hands the app whole packets, however the stream arrives, and reports its end. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothServiceClassTest {

    /**
     * Filled only from handleMessage on the main looper, and read by the test after waitFor has
     * idled that looper.
     */
    private final List<Object> reads = new ArrayList<>();
    private boolean disconnected;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BluetoothConnectionService.MESSAGE_READ)
                reads.add(msg.obj);
            else if (msg.what == BluetoothConnectionService.MESSAGE_DISCONNECTED)
                disconnected = true;
        }
    };

    @After
    public void forgetSocket() {
        // The socket is a static field, so clearing it keeps one test's socket from satisfying the
        // next test's wait.
        BluetoothServiceClass.pesonalSocket = null;
    }

    @Test
    public void streamIsCutIntoWholePacketsAndItsEndIsALostLink() throws Exception {
        new BluetoothServiceClass(RuntimeEnvironment.getApplication(), handler)
                .connect(ShadowBluetoothDevice.newInstance("00:0A:9B:00:00:01"));
        // connect returns before the socket exists, so the test must wait before it can reach the
        // feeder.
        waitFor(() -> BluetoothServiceClass.pesonalSocket != null);
        // Bytes written to this feeder appear on the socket's input stream, which the service
        // reads.
        OutputStream headset = shadowOf(BluetoothServiceClass.pesonalSocket).getInputStreamFeeder();

        // The two writes do not line up with packets: the first expected packet takes the leading
        // 23 from the second write, and the trailing 8, 0 never produce a read.
        headset.write(new byte[]{8, 2, 0x01, 16});
        headset.flush();
        headset.write(new byte[]{23, 8, 1, (byte) 0x82, 1, 8, 0});
        // Ending the stream is expected to make the service report MESSAGE_DISCONNECTED, which
        // ends the wait below.
        headset.close();
        waitFor(() -> disconnected);

        assertEquals(2, reads.size());
        assertArrayEquals(new byte[]{8, 2, 0x01, 16, 23}, (byte[]) reads.get(0));
        assertArrayEquals(new byte[]{8, 1, (byte) 0x82, 1}, (byte[]) reads.get(1));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, and each round runs whatever the
        // service has posted to the main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out");
    }
}
