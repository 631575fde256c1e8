package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import com.weldetro.bluetooth.BluetoothServiceClass;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothHeadset;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * A stand-in for the Bluetooth headset, the device this app remote-controls; the headset itself is
 * not rebuilt. It is written from the app's own packet code: it sends the packets Packetier and
 * ServiceStructures parse and reads the ones Packetier and ControlCommandsStructures build
 * (header [8, payload length, opcode], then the payload).
 *
 * In the host (Robolectric) it is a device paired with the phone's adapter and connected on its
 * HEADSET profile, and it serves the RFCOMM socket the app's BluetoothServiceClass opens. At
 * connection it pushes a GET reply with its settings, a state, a battery and a connectivity update;
 * then it answers what the app writes from a small model of its settings and state. It runs on the
 * test thread: every packet it sends is handed to the app, whose main looper is then idled.
 */
public class HeadsetStandIn {

    public static final String ADDRESS = "00:0A:9B:4D:2C:01";
    /** The phone it is paired with, as reported in its connectivity update. */
    public static final String PHONE_ADDRESS = "5C:F3:70:11:22:33";
    public static final String PHONE_NAME = "Rider phone";
    /** The other rider of the group it leads (leadGroup). */
    public static final String RIDER_ADDRESS = "00:0A:9B:77:66:55", RIDER_NAME = "Rider 2";

    // headset states (byte 0 of the state update), as FragmentManagerLogic.stateChangeFromHS reads them
    public static final int CONNECTED = 3, OUTGOING_CALL = 4, INCOMING_CALL = 5, ACTIVE_CALL = 6,
            MUSIC = 12, INTERCOM = 17, CTL_INCOMING = 18, CTL_OUTGOING = 19, FM = 22;

    private static final int GET = 0x01, SET = 0x02, GET_PSKEY = 0x03, CONTROL = 0x20, GROUPING_SET = 0x22,
            FRIENDLY_NAME_SET = 0x23, GROUPING_2_SET = 0x25, UNICAST_SET = 0x26, BRIDGE_SET = 0x27,
            FM_SHARING_SET = 0x28, SETTINGS_UPDATE = 0x81, SERVICE_UPDATE = 0x82;
    private static final int TLV_FM_REGION = 8, TLV_FM_STATIONS = 13, TLV_VOLUMES = 15, TLV_DMC = 19;

    public final int deviceType;
    public final String serial;
    private String name;

    /** Its settings in the GET form, by TLV type. */
    private final Map<Integer, byte[]> settings = new TreeMap<>();
    /** Its settings as made, which a factory reset brings back. */
    private final Map<Integer, byte[]> factory = new TreeMap<>();
    private int state = CONNECTED, prevState = CONNECTED;
    private final boolean[] intercom = new boolean[4];
    private final int ctlChannel;
    private boolean playing, musicSharing;
    private int fmIndex = 1, fmHundredths;
    private int dmc, bridge, fmSharing, unicast, unicastMask;
    private int battery = 9;
    /** 0: its first phone has priority, 1: the second. */
    private int phonePriority;
    private final boolean groupingV2, hasDmc, hasFmSharing;
    /**
     * Its group, on both grouping versions: the header in the version 2 form [member id, capacity,
     * max members, mask a, mask b, riders a, riders b, unicast a, unicast b], and its units by
     * member id, each its low three address bytes as reported and its name.
     */
    private byte[] groupHeader;
    private final Map<Integer, byte[]> units = new TreeMap<>();
    private final Map<Integer, String> unitNames = new TreeMap<>();
    /** The masks of the group another rider offers to join (offerGroup), and how many nearby riders it grouped. */
    private int offerMaskA = 0x4A, offerMaskB = 0x21, grouped;
    /** The one-to-one buddies it is paired with, as it reports them (connectivity units), by index. */
    private final Map<Integer, byte[]> buddies = new TreeMap<>();

    private final List<byte[]> received = new ArrayList<>();
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private BluetoothDevice device;
    private ShadowBluetoothHeadset phoneHeadset;
    private BluetoothSocket socket;
    private PipedOutputStream toApp;
    private InputStream fromApp;
    /** dropped: it left the phone's HEADSET profile (dropLink), which announces it when it comes back. */
    private boolean linkUp, accepted, dropped;

    /**
     * @param deviceType the device code of TLV 16 (16 PACKTALK, 19 SMARTPACK, 22/23 FREECOM 2/4, ...)
     * @param ppf the four feature bytes of TLV 22 (PPFModel)
     */
    public HeadsetStandIn(String name, int deviceType, String serial, int version, int subversion, int revision, int... ppf) {
        this.name = name;
        this.deviceType = deviceType;
        this.serial = serial;
        groupingV2 = deviceType == 19 || deviceType == 24 || (deviceType == 16 && version >= 7 && subversion >= 2);
        // the intercom channel of CTL and one-to-one (ServiceStructures.setConnectivityO2oChannelNumByDevice)
        ctlChannel = deviceType == 11 || deviceType == 23 ? 3 : deviceType == 10 || deviceType == 15 || deviceType == 22 ? 1
                : deviceType == 13 || deviceType == 21 ? 0 : 2;
        // types 0-11: VCM, CTL, AGC, VOX sensitivity, VOX activation, RDS, IC to phone, language,
        // FM region, VOX open IC, VOX priority, A2DP over IC
        int[] plain = {1, 1, 1, 2, 1, 1, 0, 0, 0, 0, 0, 0};
        for (int type = 0; type < plain.length; type++)
            settings.put(type, new byte[] {(byte) plain[type]});
        settings.put(12, new byte[0]); // no hot dial number
        settings.put(TLV_FM_STATIONS, stations(8750, 9120, 9580, 9910, 10340, 10790));
        // byte 0, then 9 volumes on these devices and 8 on the others (SettersAndGetters.getVolumeModesTotal)
        byte[] volumes = new byte[groupingV2 || (deviceType >= 21 && deviceType <= 23) ? 10 : 9];
        Arrays.fill(volumes, 1, volumes.length, (byte) 4);
        settings.put(15, volumes);
        settings.put(16, new byte[] {(byte) deviceType});
        settings.put(17, serial.getBytes(StandardCharsets.US_ASCII));
        // a revision past a byte in the 8-byte form: [0, version, subversion, 0, 0, 0, revision high, low]
        settings.put(18, revision > 127 ? new byte[] {0, (byte) version, (byte) subversion, 0, 0, 0, (byte) (revision >> 8), (byte) revision}
                : new byte[] {0, (byte) version, (byte) subversion, (byte) revision, 0});
        byte[] features = bytes(ppf.length == 4 ? ppf : new int[4]);
        hasDmc = features[0] != 0;
        hasFmSharing = (features[2] & 0x40) != 0;
        dmc = hasDmc ? 0 : 3;
        settings.put(TLV_DMC, new byte[] {(byte) (hasDmc ? 1 : 0)});
        settings.put(20, new byte[] {0});
        settings.put(22, features);
        settings.put(24, new byte[] {1});
        // the headset languages it speaks (setting 21), on the devices that report them: firmware
        // 7.3 on (2.5), SMARTH and the FREECOMs
        if (deviceType >= 21 && deviceType <= 24 || (deviceType == 16 || deviceType == 19) && version >= 7 && subversion >= 3)
            settings.put(21, new byte[] {0, 20, 40, 60, 80});
        fmHundredths = station(1);
        factory.putAll(settings);
    }

    /** PACKTALK on firmware 7.1: the drawer with FM settings, grouping version 1, DMC. */
    public static HeadsetStandIn packtalk() {
        return new HeadsetStandIn("PACKTALK", 16, "PT1234567", 7, 1, 0, 0xBA, 0xF8, 0xFD, 0x80);
    }

    /** SMARTPACK on firmware 7.3: the drawer without FM settings, grouping version 2, DMC. */
    public static HeadsetStandIn smartpack() {
        return new HeadsetStandIn("SMARTPACK", 19, "SP1234567", 7, 3, 0, 0xBA, 0xF8, 0xFD, 0x80);
    }

    /** FREECOM4: three intercom channels, no DMC and no grouping. */
    public static HeadsetStandIn freecom4() {
        return new HeadsetStandIn("FREECOM4", 23, "FC1234567", 1, 4, 0, 0, 0, 0xBD, 0x80);
    }

    /** Another rider near it leads a group with these masks, which it joins on 0xD0 (4A/21 unless set). */
    public HeadsetStandIn offerGroup(int maskA, int maskB) {
        offerMaskA = maskA;
        offerMaskB = maskB;
        return this;
    }

    /** Reports this setting (TLV type of Packetier, in the GET form) from now on; a factory reset forgets it. */
    public HeadsetStandIn with(int type, int... value) {
        settings.put(type, bytes(value));
        return this;
    }

    public String name() {
        return name;
    }

    /**
     * Pairs it with the phone's adapter, connects it on the phone's HEADSET profile (which the host
     * offers) and opens its RFCOMM service. Needs the BLUETOOTH_CONNECT permission granted.
     */
    public HeadsetStandIn install() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(name);
        shadowOf(adapter.getRemoteDevice(PHONE_ADDRESS)).setName(PHONE_NAME);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        adapter.getProfileProxy(RuntimeEnvironment.getApplication(), new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                phoneHeadset = Shadow.extract((BluetoothHeadset) proxy);
            }

            @Override
            public void onServiceDisconnected(int profile) {
            }
        }, BluetoothProfile.HEADSET);
        takeLink();
        return this;
    }

    /**
     * Goes out of reach: leaves the phone's HEADSET profile and ends the app's link (the app reads
     * the end of its stream).
     */
    public void dropLink() {
        linkUp = false;
        dropped = true;
        phoneHeadset.removeDevice(device);
        if (accepted) {
            accepted = false;
            try {
                toApp.close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            awaitAppMessage();
        }
    }

    /**
     * Comes back: connected again on the phone's HEADSET profile and serving a new link. Robolectric
     * hands every createRfcommSocketToServiceRecord the same socket until it is reset, so the socket
     * made here is the one the app's next connect opens; its app-to-headset pipe gets room for many
     * packets, since the app writes on the test thread that reads them.
     */
    public void takeLink() {
        if (linkUp)
            return;
        try {
            ShadowBluetoothDevice.reset();
            socket = device.createRfcommSocketToServiceRecord(UUID.fromString(BluetoothServiceClass.UUID_ADK_2));
            ShadowBluetoothSocket shadow = Shadow.extract(socket);
            PipedInputStream sink = new PipedInputStream(1 << 16);
            shadow.setOutputStream(new PipedOutputStream(sink));
            fromApp = sink;
            toApp = shadow.getInputStreamFeeder();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        pending.reset();
        phoneHeadset.addConnectedDevice(device);
        linkUp = true;
        if (dropped) // the phone announces a paired headset that comes back on its HEADSET profile
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                    .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        dropped = false;
    }

    /** Waits (a second at most) for the app to open the link, then serves it. */
    public void awaitLink() {
        for (int i = 0; i < 1000 && linkUp && !accepted && !socket.isConnected(); i++)
            sleep();
        pump();
    }

    /**
     * Serves the link until the app is quiet: pushes the connection packets once the app has opened
     * it, reads every packet the app wrote and answers it. Returns whether anything was exchanged.
     */
    public boolean pump() {
        boolean any = false;
        if (accepted && !socket.isConnected()) { // the app closed the link: listen for a new one
            accepted = false;
            linkUp = false;
            takeLink();
        }
        if (linkUp && !accepted && socket.isConnected()) {
            accepted = true;
            any = true;
            greet();
        }
        for (byte[] p = next(); p != null; p = next()) {
            received.add(p);
            answer(p);
            any = true;
        }
        return any;
    }

    /** What it pushes when the app has opened the link: its settings, state, battery and connectivity. */
    void greet() {
        send(packet(GET, allSettings()));
        sendState();
        battery(battery);
        send(service(2, connectivity()));
        for (byte[] buddy : buddies.values())
            send(service(2, buddy));
    }

    /** Every packet the app wrote to it, in order. */
    public List<byte[]> received() {
        return received;
    }

    /** The last packet the app wrote with this opcode, or null. */
    public byte[] lastReceived(int opcode) {
        for (int i = received.size() - 1; i >= 0; i--)
            if ((received.get(i)[2] & 0xFF) == opcode)
                return received.get(i);
        return null;
    }

    /** A setting's value as the app last set it (TLV type of Packetier). */
    public byte[] setting(int type) {
        return settings.get(type);
    }

    public int state() {
        return state;
    }

    public boolean intercom(int channel) {
        return intercom[channel];
    }

    /** Reports a battery level (0, 1, 3, 5, 7, 9; ServiceStructures.setBattaryState). */
    public void battery(int level) {
        battery = level;
        send(service(1, (byte) level));
    }

    /** Sends history statistics (service 19) with these data bytes. */
    public void history(int... data) {
        send(service(19, data));
    }

    /**
     * Reports an intercom unit paired on channel 0..2 (A, B, C) in a connectivity update, then its
     * state.
     */
    public void pairIntercom(int channel, String address) {
        send(service(2, unit(1, channel, address, new byte[0])));
        sendState();
    }

    /** Reports one-to-one buddy 1..8 with its name in a connectivity update, then its state. */
    public void pairBuddy(int index, String address, String name) {
        buddies.put(index, unit(0, index, address, concat(new byte[2], name.getBytes(StandardCharsets.US_ASCII))));
        send(service(2, buddies.get(index)));
        sendState();
    }

    /** [module IC, status (1 channel, 0 buddy), index, priority, 7 address bytes (the 4th unused), name] */
    private static byte[] unit(int status, int index, String address, byte[] name) {
        byte[] a = address(address);
        return concat(new byte[] {3, (byte) status, (byte) index, 0, a[0], a[1], a[2], 0, a[3], a[4], a[5]}, name);
    }

    /**
     * Leads a group of two, itself (member 0) and the rider at RIDER_ADDRESS (member 1), reported as
     * after grouping; on version 2 the header is followed by its riders, as SET_RIDER updates
     * [3 address bytes, member id, capabilities (15 members, DMC version 1), name length, name].
     */
    public void leadGroup() {
        newGroup(0, 2, 0x4A, 0x21);
        addUnit(1, low(RIDER_ADDRESS), RIDER_NAME);
        sendGroup();
        if (groupingV2)
            sendRiders();
    }

    /** A group of its own anew, with itself as the unit of its member id. */
    private void newGroup(int memberId, int capacity, int maskA, int maskB) {
        groupHeader = new byte[] {(byte) memberId, (byte) capacity, 15, (byte) maskA, (byte) maskB, 0, 0, 0, 0};
        units.clear();
        unitNames.clear();
        addUnit(memberId, low(ADDRESS), name);
    }

    /** A unit in its group, among the header's riders. */
    private void addUnit(int id, byte[] lowAddress, String unitName) {
        units.put(id, lowAddress);
        unitNames.put(id, unitName);
        int riders = riders() | 1 << id;
        groupHeader[5] = (byte) (riders >> 8);
        groupHeader[6] = (byte) riders;
    }

    /** The lowest member id that is not among its group's riders. */
    private int freeId() {
        int id = 0;
        while ((riders() & 1 << id) != 0)
            id++;
        return id;
    }

    /** The header's riders mask, bit i for member id i. */
    private int riders() {
        return (groupHeader[5] & 0xFF) << 8 | (groupHeader[6] & 0xFF);
    }

    /** Its group's riders, as SET_RIDER updates. */
    private void sendRiders() {
        for (Map.Entry<Integer, byte[]> unit : units.entrySet())
            send(service(5, rider(unit.getKey(), unit.getValue(), unitNames.get(unit.getKey()))));
    }

    private static byte[] rider(int id, byte[] lowAddress, String riderName) {
        byte[] n = riderName.getBytes(StandardCharsets.US_ASCII);
        return concat(new byte[] {3, (byte) (8 + n.length), lowAddress[0], lowAddress[1], lowAddress[2], (byte) id, 0, 0, 0x1F, (byte) n.length}, n);
    }

    /** The low three bytes of an address, last first, as the group reports carry them. */
    private static byte[] low(String address) {
        byte[] a = address(address);
        return new byte[] {a[5], a[4], a[3]};
    }

    /** Reports the group riders in range (member ids) and its DMC version (update service, topology). */
    public void topology(int dmcVersion, int... inRange) {
        int mask = 0;
        for (int id : inRange)
            mask |= 1 << id;
        send(service(6, 0, 3, mask, mask >> 8, dmcVersion));
    }

    /** Reports a second phone paired with it (mobile 2), named on the phone's side too. */
    public void pairPhone(String address, String name) {
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).setName(name);
        send(service(2, phone(1, address, name)));
    }

    /** Reports why it leaves (service 3: 1 pairing, 2 conference, 3 voice menu, 5 reset pairing), then leaves. */
    public void disconnect(int reason) {
        send(service(3, reason));
        dropLink();
    }

    /** Moves to a headset state on its own (an incoming call, for one) and reports it. */
    public void state(int hsState) {
        setState(hsState);
        sendState();
    }

    void answer(byte[] p) {
        byte[] payload = Arrays.copyOfRange(p, 3, p.length);
        switch (p[2] & 0xFF) {
            case GET: // [type, 0]...
                ByteArrayOutputStream tlvs = new ByteArrayOutputStream();
                for (int i = 0; i + 1 < payload.length; i += 2)
                    tlv(tlvs, payload[i], settings.get((int) payload[i]));
                send(packet(GET, tlvs.toByteArray()));
                break;
            case SET:
                send(packet(SETTINGS_UPDATE, store(payload)));
                break;
            case GET_PSKEY: // the friendly name
                byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
                send(packet(GET_PSKEY, concat(new byte[] {payload[0], (byte) nameBytes.length}, nameBytes)));
                break;
            case FRIENDLY_NAME_SET:
                name = new String(payload, StandardCharsets.UTF_8);
                shadowOf(device).setName(name);
                break;
            case CONTROL: // [id high, id low, fields used, field 1..3]
                control(((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF), payload[3] & 0xFF, payload[4], payload[5]);
                break;
            case BRIDGE_SET:
                bridge = payload[0];
                send(service(8, (byte) 0, (byte) 1, (byte) bridge));
                sendState();
                break;
            case FM_SHARING_SET:
                fmSharing = payload[0];
                send(service(18, (byte) 0, (byte) 1, (byte) fmSharing));
                sendState();
                break;
            case UNICAST_SET: // [3 address bytes, member mask high, low, status]
                unicastMask = ((payload[3] & 0xFF) << 8) | (payload[4] & 0xFF);
                unicast = payload[5] == 1 ? 1 : 0; // start (1) makes it active; set (0) and stop (2) leave it not active
                send(service(7, concat(new byte[] {0, 8}, unicastInfo())));
                break;
            case GROUPING_SET: // version 1: [type, capacity, mask b, mask a, member id, 15 x (3 address bytes, index)]
                newGroup(payload[4], payload[1], payload[3], payload[2]);
                for (int i = 5; i + 3 < payload.length; i += 4)
                    if (payload[i + 3] != 0) // a member the app lists under its index
                        addUnit(payload[i + 3], new byte[] {payload[i + 2], payload[i + 1], payload[i]}, null);
                sendGroup();
                break;
            case GROUPING_2_SET: // [command, length, data]: header or rider, reported back as set
                if (payload[0] != 2) {
                    send(service(5, payload));
                    break;
                }
                // a header: the group it is set to (its units stay if it is its group), with itself
                // among the riders, then the riders' records
                byte[] header = Arrays.copyOfRange(payload, 2, 11);
                if (groupHeader == null || groupHeader[3] != header[3] || groupHeader[4] != header[4]) {
                    units.clear();
                    unitNames.clear();
                }
                groupHeader = header;
                addUnit(groupHeader[0], low(ADDRESS), name);
                sendGroup();
                sendRiders();
                break;
            default: // service registration, O2O request: nothing to answer
                break;
        }
    }

    /** Control commands (ControlCommandsStructures): the state they lead to, then its report. */
    private void control(int id, int field1, int field2, int field3) {
        switch (id) {
            case 0x0002: // FM on
                fmHundredths = fmIndex > 0 ? station(fmIndex) : fmHundredths;
                setState(FM);
                break;
            case 0x0003: // FM off
            case 0x6094: // music stop
            case 0x6007: // reject call
            case 0x6008: // end call
            case 0x001f: // reject CTL
            case 0x0020: // stop CTL
                playing = id != 0x6094 && playing;
                setState(playing ? MUSIC : CONNECTED);
                break;
            case 0x0006: // FM seek down, up
            case 0x0007:
                fmIndex = 0;
                fmHundredths += id == 0x0007 ? 10 : -10;
                setState(FM);
                break;
            case 0x00bb: // play station field1 (1..6)
                fmIndex = field1;
                fmHundredths = station(field1);
                setState(FM);
                break;
            case 0x0009: // auto-tune: stores and reports each station it finds (88.1 ... 105.6), then plays the first
                for (int i = 1; i <= 6; i++) {
                    byte[] found = settings.get(TLV_FM_STATIONS).clone();
                    found[1 + 2 * i] = (byte) ((8810 + 350 * (i - 1)) >> 8);
                    found[2 + 2 * i] = (byte) (8810 + 350 * (i - 1));
                    settings.put(TLV_FM_STATIONS, found);
                    fmIndex = i;
                    fmHundredths = station(i);
                    setState(FM);
                    sendState();
                }
                fmIndex = 1;
                fmHundredths = station(1);
                break;
            case 0x00b9: // save frequency (fields 2 and 3) in station field1
            case 0x00ba:
                if (field1 == 0) // no station: nothing to store
                    break;
                byte[] stations = settings.get(TLV_FM_STATIONS).clone();
                stations[1 + 2 * field1] = (byte) field2;
                stations[2 + 2 * field1] = (byte) field3;
                settings.put(TLV_FM_STATIONS, stations);
                fmIndex = field1;
                fmHundredths = station(field1);
                send(packet(SETTINGS_UPDATE, tlv(TLV_FM_STATIONS)));
                break;
            case 0x6093: // play / pause
                playing = !playing;
                setState(playing ? MUSIC : CONNECTED);
                break;
            case 0x002d: // music sharing on / off
                musicSharing = !musicSharing;
                break;
            case 0x002f: // music sharing passenger disconnected
                musicSharing = false;
                setState(playing ? MUSIC : CONNECTED);
                break;
            case 0x6004: // voice dial, redial, dial the stored number
            case 0x6005:
            case 0x604f:
                setState(OUTGOING_CALL);
                break;
            case 0x6006: // answer
                setState(ACTIVE_CALL);
                break;
            case 0x0011: // add intercom channel A, B, C to the call
            case 0x0012:
            case 0x0013:
                intercom[id - 0x0011] = true;
                break;
            case 0x009e: // call intercom channel field1; field2 1: a conference of A and B
                intercom[field1] = true;
                intercom[1] |= field2 == 1;
                setState(INTERCOM);
                break;
            case 0x00b8: // open one-to-one with a buddy
            case 0x001e: // answer CTL
                intercom[ctlChannel] = true;
                setState(INTERCOM);
                break;
            case 0x001c: // start CTL
                setState(CTL_OUTGOING);
                break;
            case 0x0017: // stop intercom channel field1
            case 0x0098: // stop all intercom
                for (int i = 0; i < intercom.length; i++)
                    intercom[i] &= id == 0x0017 && i != field1;
                if (state == INTERCOM && !intercom[0] && !intercom[1] && !intercom[2] && !intercom[3])
                    setState(playing ? MUSIC : CONNECTED);
                break;
            case 0x00cb: // DMC mode on / off
                dmc = dmc == 3 ? 0 : 3;
                settings.put(TLV_DMC, new byte[] {(byte) (dmc == 3 ? 0 : 1)});
                send(packet(SETTINGS_UPDATE, tlv(TLV_DMC)));
                break;
            case 0x00f1: // DMC talk, mute
            case 0x00f2:
                int on = id == 0x00f1 ? 1 : 2;
                dmc = dmc == on ? 0 : on;
                break;
            case 0x00d0: // start grouping as member: it joins the group the other rider leads and offers
                newGroup(1, 2, offerMaskA, offerMaskB);
                addUnit(0, low(RIDER_ADDRESS), RIDER_NAME);
                sendGroup();
                if (groupingV2) { // the group it joined again, then its riders: the leader and itself
                    sendGroup();
                    sendRiders();
                }
                return;
            case 0x00d1: // start grouping as leader: the next nearby rider joins the group it leads (a new one if it leads none)
                if (groupHeader == null || groupHeader[0] != 0)
                    newGroup(0, 0, address(ADDRESS)[4], address(ADDRESS)[5]);
                byte[] nearby = low(RIDER_ADDRESS);
                nearby[0] += grouped;
                int member = freeId();
                addUnit(member, nearby, grouped++ == 0 ? RIDER_NAME : "Rider " + (1 + grouped));
                sendGroup();
                if (groupingV2) { // as on 0xD0: its group again, then every rider's record
                    sendGroup();
                    sendRiders();
                }
                return;
            case 0x00d4: // delete the group
                groupHeader = null;
                units.clear();
                unitNames.clear();
                return;
            case 0x0080: // delete its one-to-one buddies
                buddies.clear();
                break;
            case 0x002b: // the other phone takes priority
                phonePriority ^= 1;
                send(service(2, connectivity()));
                break;
            case 0x6014: // reset pairings: it leaves to delete them, disconnect reason 5
                send(service(3, 5));
                dropLink();
                return;
            case 0x00f0: // factory reset: its settings as made, reported
                settings.putAll(factory);
                send(packet(SETTINGS_UPDATE, allSettings()));
                break;
            default: // volume, pairing, reset, close grouping ...: no state of its own
                break;
        }
        sendState();
    }

    private void setState(int hsState) {
        prevState = state;
        state = hsState;
    }

    /** The state update: [state, previous state] and the info modules Packetier parses. */
    private void sendState() {
        byte[] fm = {(byte) fmIndex, 1, (byte) (fmHundredths >> 8), (byte) fmHundredths};
        send(service(0, concat(new byte[] {(byte) state, (byte) prevState},
                module(1, 1, 0), // HFP: phone 1 connected
                module(3, bools(intercom)),
                module(4, playing ? 1 : 0, 0), // A2DP
                module(6, musicSharing ? 1 : 0),
                module(7, fm),
                hasDmc ? concat(module(8, 0, dmc), module(9, unicastInfo()), module(10, bridge)) : new byte[0],
                hasFmSharing ? module(11, fmSharing) : new byte[0])));
    }

    /** [status, member mask high, low, tries, generation, configuration, legacy mask high, low] */
    private byte[] unicastInfo() {
        return new byte[] {(byte) unicast, (byte) (unicastMask >> 8), (byte) unicastMask, 0, 0, 0,
                (byte) (unicastMask >> 8), (byte) unicastMask};
    }

    /**
     * The group it is in: version 2 as a SET_HEADER update, version 1 as [type, units, mask a, mask b,
     * member id, units x (3 address bytes, member id)].
     */
    private void sendGroup() {
        if (groupingV2) {
            send(service(5, concat(new byte[] {2, 9}, groupHeader)));
        } else {
            ByteArrayOutputStream report = new ByteArrayOutputStream();
            report.write(groupHeader[0] == 0 ? 0 : 1);
            report.write(units.size());
            report.write(groupHeader, 3, 2);
            report.write(groupHeader[0]);
            for (Map.Entry<Integer, byte[]> unit : units.entrySet()) {
                report.write(unit.getValue(), 0, 3);
                report.write(unit.getKey());
            }
            send(service(4, report.toByteArray()));
        }
    }

    private byte[] connectivity() {
        return phone(0, PHONE_ADDRESS, PHONE_NAME);
    }

    /** [module HFP, status, index, priority, 7 address bytes (the 4th unused), name] */
    private byte[] phone(int index, String address, String name) {
        byte[] a = address(address);
        return concat(new byte[] {1, 1, (byte) index, (byte) phonePriority, a[0], a[1], a[2], 0, a[3], a[4], a[5]},
                name.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Stores the TLVs of a SET and returns them in the GET form (the FM region TLV carries the
     * stations; the volumes come without the byte that leads them in the GET form).
     */
    private byte[] store(byte[] tlvs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i + 1 < tlvs.length; i += 2 + (tlvs[i + 1] & 0xFF)) {
            int type = tlvs[i];
            byte[] value = Arrays.copyOfRange(tlvs, i + 2, i + 2 + (tlvs[i + 1] & 0xFF));
            if (type == TLV_FM_REGION && value.length > 1) {
                settings.put(TLV_FM_STATIONS, Arrays.copyOfRange(value, 1, value.length));
                value = new byte[] {value[0]};
                tlv(out, TLV_FM_STATIONS, settings.get(TLV_FM_STATIONS));
            }
            if (type == TLV_VOLUMES)
                value = concat(new byte[] {settings.get(TLV_VOLUMES)[0]}, value);
            settings.put(type, value);
            tlv(out, type, value);
        }
        return out.toByteArray();
    }

    private byte[] allSettings() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, byte[]> e : settings.entrySet())
            tlv(out, e.getKey(), e.getValue());
        return out.toByteArray();
    }

    private byte[] tlv(int type) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        tlv(out, type, settings.get(type));
        return out.toByteArray();
    }

    private static void tlv(ByteArrayOutputStream out, int type, byte[] value) {
        if (value == null)
            value = new byte[0];
        out.write(type);
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    /** FM station i (1..6) in hundredths of MHz, from the stations TLV [0, 0, 1, high, low, ...]. */
    private int station(int i) {
        byte[] s = settings.get(TLV_FM_STATIONS);
        return ((s[1 + 2 * i] & 0xFF) << 8) | (s[2 + 2 * i] & 0xFF);
    }

    private static byte[] stations(int... hundredths) {
        byte[] s = new byte[3 + 2 * hundredths.length];
        s[2] = 1;
        for (int i = 0; i < hundredths.length; i++) {
            s[3 + 2 * i] = (byte) (hundredths[i] >> 8);
            s[4 + 2 * i] = (byte) hundredths[i];
        }
        return s;
    }

    private static byte[] module(int id, int... data) {
        return module(id, bytes(data));
    }

    private static byte[] module(int id, byte[] data) {
        return concat(new byte[] {(byte) id, (byte) data.length}, data);
    }

    private static byte[] service(int id, int... data) {
        return service(id, bytes(data));
    }

    private static byte[] service(int id, byte[] data) {
        return packet(SERVICE_UPDATE, concat(new byte[] {(byte) id, (byte) data.length}, data));
    }

    private static byte[] packet(int opcode, byte[] payload) {
        return concat(new byte[] {8, (byte) payload.length, (byte) opcode}, payload);
    }

    private static byte[] address(String address) {
        byte[] a = new byte[6];
        for (int i = 0; i < 6; i++)
            a[i] = (byte) Integer.parseInt(address.substring(3 * i, 3 * i + 2), 16);
        return a;
    }

    private static byte[] bytes(int[] values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) values[i];
        return b;
    }

    private static byte[] bools(boolean[] values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) (values[i] ? 1 : 0);
        return b;
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts)
            out.write(part, 0, part.length);
        return out.toByteArray();
    }

    /** The next whole packet the app wrote, or null. */
    private byte[] next() {
        try {
            while (fromApp.available() > 0) {
                byte[] b = new byte[fromApp.available()];
                pending.write(b, 0, fromApp.read(b));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        byte[] buf = pending.toByteArray();
        if (buf.length < 3 || buf.length < 3 + (buf[1] & 0xFF))
            return null;
        int size = 3 + (buf[1] & 0xFF);
        pending.reset();
        pending.write(buf, size, buf.length - size);
        return Arrays.copyOf(buf, size);
    }

    /**
     * One packet per write; the app's reader thread hands it to the main looper, which is then
     * idled. A pipe the app has closed ends the link (pump listens for a new one). Tests send a
     * packet of their own with it.
     */
    public void send(byte[] packet) {
        if (!accepted)
            return;
        try {
            toApp.write(packet);
            toApp.flush();
            InputStream appSide = socket.getInputStream();
            for (int i = 0; i < 2000 && appSide.available() > 0; i++)
                sleep();
        } catch (IOException e) {
            accepted = false;
            return;
        }
        awaitAppMessage();
    }

    private static void awaitAppMessage() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 2000 && main.isIdle(); i++)
            sleep();
        main.idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
