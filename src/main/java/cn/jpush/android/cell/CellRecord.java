/*
 * A plain holder for one CDMA cell reading that renders its fields as text through a format
 * pattern, and as a one-element JSONArray by parsing that text. CellCollector fills it with
 * setters and keeps the text or JSON.
 */
package cn.jpush.android.cell;

import cn.jpush.android.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基站记录
 */
public class CellRecord {

    /**
     * Pattern that receives seven values in order: base station id, mcc, network id, system id,
     * radio type, latitude, longitude.
     */
    private static final String FORMAT;

    private int baseStationId;
    private int networkId;
    private int systemId;
    private int mcc;
    private String radioType;
    /**
     * No setter exists for latitude or longitude here, so both are formatted as 0.0.
     */
    private double latitude;
    private double longitude;

    // Decodes the obfuscated format string.
    static {
        // Builds FORMAT by XORing each character with a key picked by its position mod 5.
        int index = 0;
        char[] chars = ""
                .toCharArray();
        int length = chars.length;
        if (length <= 1 || length > index) {
            do {
                int position = index;
                while (true) {
                    char original = chars[position];
                    int key;
                    switch (index % 5) {
                        case 0:
                            key = 8;
                            break;
                        case 1:
                            key = 3;
                            break;
                        case 2:
                            key = 70;
                            break;
                        case 3:
                            key = 65;
                            break;
                        default:
                            key = 34;
                            break;
                    }
                    chars[position] = (char) (key ^ original);
                    index++;
                    if (length != 0) {
                        break;
                    }
                    position = length;
                }
            } while (length > index);
        }
        FORMAT = new String(chars).intern();
    }

    public final int getBaseStationId() {
        return baseStationId;
    }

    public final void setBaseStationId(int baseStationId) {
        this.baseStationId = baseStationId;
    }

    public final void setRadioType(String radioType) {
        this.radioType = radioType;
    }

    /**
     * Parses toString() as one JSON object; empty or non-JSON text throws JSONException and the
     * method returns null.
     */
    public final JSONArray toJsonArray() {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray().put(new JSONObject(toString()));
        } catch (JSONException e) {
            CellRecord.class.getSimpleName();
            e.getMessage();
            Logger.error();
            jsonArray = null;
        }
        return jsonArray;
    }

    public final void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public final void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    public final void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    @Override
    public String toString() {
        try {
            // A pattern that does not match these seven arguments throws, and the method returns
            // an empty string, which toJsonArray cannot parse.
            return String.format(FORMAT, Integer.valueOf(this.baseStationId), Integer.valueOf(this.mcc), Integer.valueOf(this.networkId), Integer.valueOf(this.systemId), this.radioType, Double.valueOf(this.latitude), Double.valueOf(this.longitude));
        } catch (Exception e) {
            return "";
        }
    }
}
