package standin;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * The headset stand-in as an older headset, which speaks the protocol of the app's
 * oldsmartset.PacketierOld: the header [CAIP version 1 or 2, payload length, opcode], then
 * GET_CONFIG (0), SET_CONFIG (1) or GET_ALL (2). The app's requests for its configuration and
 * settings are empty and never written, so it reports them itself once the app has opened the
 * link: its configuration [device type, serial digits] and all its settings. Its settings are the
 * entries of one of PacketierOld's parameter lists, by parameter index up to the hot dial number
 * (whose index tells the list), then the FM stations 1..6. A SET_CONFIG it stores, answers entry by
 * entry [status, index, extension] and then reports all its settings again.
 */
public class OldHeadsetStandIn extends HeadsetStandIn {

    private static final int GET_CONFIG = 0x00, SET_CONFIG = 0x01, GET_ALL = 0x02, INT_VALUE = 0x02;

    private final int caipVersion, hotDial;
    /**
     * The values by parameter index * 8 + extension (the FM station 1..6), in the GET_ALL form:
     * [main, extension], a station [low, high] in hundredths of MHz, the hot dial number's digits.
     */
    private final Map<Integer, byte[]> entries = new TreeMap<>();

    /**
     * @param hotDial the hot dial number's parameter index: 9 on the 2008 list, 11 on ADK 2, 12 on the newer ADK 2
     * @param serial its serial, digits only
     * @param hotDialNumber digits, a leading + allowed
     */
    public OldHeadsetStandIn(String name, int caipVersion, int hotDial, int deviceType, String serial, String hotDialNumber) {
        super(name, deviceType, serial, 0, 0, 0);
        this.caipVersion = caipVersion;
        this.hotDial = hotDial;
        for (int i = 0; i < hotDial; i++)
            entries.put(8 * i, new byte[2]);
        byte[] number = new byte[hotDialNumber.length() + hotDialNumber.length() % 2];
        Arrays.fill(number, (byte) 10); // the end of an odd number
        for (int i = 0; i < hotDialNumber.length(); i++)
            number[i] = (byte) (hotDialNumber.charAt(i) == '+' ? 11 : hotDialNumber.charAt(i) - '0');
        entries.put(8 * hotDial, number);
        int[] stations = {8750, 9120, 9580, 9910, 10340, 10790};
        for (int k = 1; k <= 6; k++)
            entries.put(8 * (hotDial + 1) + k, new byte[] {(byte) stations[k - 1], (byte) (stations[k - 1] >> 8)});
    }

    /** A G9x on the newer ADK 2 list (hot dial number at 12), CAIP version 1. */
    public static OldHeadsetStandIn g9x() {
        return new OldHeadsetStandIn("scala rider G9x", 1, 12, 14, "4012345678", "0541234567");
    }

    /** A parameter's value as the app last set it: [main, extension], or the hot dial number's digits. */
    public byte[] parameter(int index) {
        return entries.get(8 * index);
    }

    /** FM station 1..6 in hundredths of MHz. */
    public int fmStation(int k) {
        byte[] v = entries.get(8 * (hotDial + 1) + k);
        return (v[0] & 0xFF) | (v[1] & 0xFF) << 8;
    }

    @Override
    void greet() {
        ByteArrayOutputStream config = new ByteArrayOutputStream();
        config.write(deviceType);
        for (char digit : serial.toCharArray())
            config.write(digit - '0');
        send(packet(GET_CONFIG, config.toByteArray()));
        send(packet(GET_ALL, all()));
    }

    /** SET_CONFIG entries [index, extension, value type, value size, value]; a station comes [high, low]. */
    @Override
    void answer(byte[] p) {
        if (p[0] >= 8 || p[2] != SET_CONFIG)
            return;
        ByteArrayOutputStream answers = new ByteArrayOutputStream();
        for (int i = 3; i + 4 <= p.length; i += 4 + (p[i + 3] & 0xFF)) {
            byte[] value = Arrays.copyOfRange(p, i + 4, i + 4 + (p[i + 3] & 0xFF));
            if (p[i] == hotDial + 1)
                value = new byte[] {value[1], value[0]};
            entries.put(8 * p[i] + p[i + 1], value);
            answers.write(new byte[] {0, p[i], p[i + 1]}, 0, 3);
        }
        send(packet(SET_CONFIG, answers.toByteArray()));
        send(packet(GET_ALL, all()));
    }

    /** Every entry [status, index, extension, value type, value size, value], in the list's order. */
    private byte[] all() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, byte[]> e : entries.entrySet()) {
            byte[] head = {0, (byte) (e.getKey() / 8), (byte) (e.getKey() % 8), INT_VALUE, (byte) e.getValue().length};
            out.write(head, 0, head.length);
            out.write(e.getValue(), 0, e.getValue().length);
        }
        return out.toByteArray();
    }

    private byte[] packet(int opcode, byte[] payload) {
        return concat(new byte[] {(byte) caipVersion, (byte) payload.length, (byte) opcode}, payload);
    }
}
