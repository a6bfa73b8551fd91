/*
 * Reads the phone's current cell tower details through the platform TelephonyManager and packs
 * them into JSON for callers. The constructor registers a listener and keeps the TelephonyManager,
 * which every reader method later uses, so a collector built without the permission at strings[0]
 * has no manager and its readers fall into their catch paths. collectCellInfo is the main entry:
 * it resets the per-read fields, fills them from a GSM or CDMA location, builds up to three JSON
 * cell objects from getNeighborCellIds, then swaps in a single CDMA record when one was read.
 * Results also stay in fields that the getters expose afterwards.
 */
package cn.jpush.android.cell;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.DeviceUtil;
import cn.jpush.android.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基站信息采集
 */
public final class CellCollector {

    /**
     * Table of 26 text constants filled once by the static block; indices are used as the
     * permission name, the system service name, the CDMA radio type, JSON keys, reflected method
     * names and log text.
     */
    private static final String[] strings;

    /**
     * Package-visible; copied into the second slot of the array from getNeighborCellIds. Nothing
     * in this class assigns it, so from here it stays 0.
     */
    int serviceFlag = 0;

    /**
     * CDMA base station id from the latest CDMA read; kept between calls because collectCellInfo
     * does not reset it.
     */
    private int baseStationId = 0;

    private PhoneStateListener phoneListener;

    private TelephonyManager telephonyManager;

    /**
     * GSM cell id from the latest collectCellInfo call; 0 means no GSM location was read, which
     * makes getNeighborCellIds return an empty array.
     */
    private int cellId = 0;

    /**
     * Set once the CDMA cell details have been read.
     */
    private boolean locationKnown = false;

    /**
     * Set to true when processing GSM locations.
     */
    private boolean isGsm = false;

    /**
     * The location area code if isGsm is true.
     */
    private int lac = 0;

    /**
     * Degrees, derived from the CDMA quarter-second units by dividing by 14400.
     */
    private double latitude = 0;

    private double longitude = 0;

    /**
     * Mobile country code.
     */
    private int mcc = 0;

    /**
     * Mobile network code.
     */
    private int mnc = 0;

    /**
     * CDMA network id, set by each CDMA read alongside systemId and baseStationId.
     */
    private int networkId = 0;

    private int systemId = 0;

    /**
     * Phone network type.
     */
    private String networkType = "";

    /**
     * Device id text, cleared at the start of each collectCellInfo call and written into every
     * per-cell JSON object.
     */
    private String deviceId = "";

    /**
     * Operator display name, cleared and refilled by collectCellInfo like deviceId.
     */
    private String operatorName = "";

    /**
     * Text of the most recent CDMA record built by buildCdmaRecordString or collectCellInfo.
     */
    private String lastResult;

    /**
     * Gets one CellRecord appended on each successful CDMA read by any of the three readers;
     * nothing here removes entries.
     */
    private ArrayList<CellRecord> records = new ArrayList<>();

    private Context context = null;

    /**
     * Without the permission at strings[0], phoneListener and telephonyManager stay null; later
     * reads then throw inside their try blocks and return null.
     */
    public CellCollector(Context ctx) {
        context = ctx;
        if (DeviceUtil.hasPermission(ctx, strings[0])) {
            try {
                phoneListener = new CellStateListener(this);
                telephonyManager = (TelephonyManager) ctx.getSystemService(strings[25]);
                // 18 is a bitmask of two PhoneStateListener event flags, 16 and 2; the listener
                // receives those callbacks until unregistered.
                telephonyManager.listen(phoneListener, 18);
            } catch (Exception e) {
                // A failure here leaves telephonyManager possibly unassigned or assigned without a
                // listener.
                Logger.logFailure();
            }
        }
    }

    /**
     * Returns the current CDMA cell as CellRecord text, or null when permission is missing, the
     * phone is not CDMA, the location is not a CdmaCellLocation, or any step throws. A null
     * context skips the permission check.
     */
    private String buildCdmaRecordString() {
        if (context != null && !DeviceUtil.hasPermission(context, strings[0])) {
            return null;
        }
        try {
            CellLocation location = telephonyManager.getCellLocation();
            String networkOperator = telephonyManager.getNetworkOperator();
            int length = networkOperator.length();
            // Only a five-digit operator code is split: "12345" gives mcc 123 and mnc 45; any
            // other length leaves mcc and mnc as they were.
            if (length == 5) {
                mcc = Integer.parseInt(networkOperator.substring(0, 3));
                mnc = Integer.parseInt(networkOperator.substring(3, length));
            }
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA && (location instanceof CdmaCellLocation) && location != null) {
                CdmaCellLocation cdmaLocation = (CdmaCellLocation) location;
                // Quarter-second units to degrees: 4 * 3600 = 14400, so 648000 becomes 45.0.
                latitude = cdmaLocation.getBaseStationLatitude() / 14400.0d;
                longitude = cdmaLocation.getBaseStationLongitude() / 14400.0d;
                systemId = cdmaLocation.getSystemId();
                baseStationId = cdmaLocation.getBaseStationId();
                networkId = cdmaLocation.getNetworkId();
                new StringBuilder().append(systemId);
                Logger.info();
                new StringBuilder().append(baseStationId);
                Logger.info();
                new StringBuilder().append(networkId);
                Logger.info();
                CellRecord cellRecord = new CellRecord();
                cellRecord.setBaseStationId(baseStationId);
                cellRecord.setNetworkId(networkId);
                cellRecord.setSystemId(systemId);
                // Parses the first three operator digits again; an operator string shorter than 3
                // throws here, and the catch turns that into null.
                cellRecord.setMcc(Integer.parseInt(networkOperator.substring(0, 3)));
                cellRecord.setRadioType(strings[1]);
                records.add(cellRecord);
                new StringBuilder().append(cellRecord.getBaseStationId());
                Logger.debug();
                String cellString = cellRecord.toString();
                // Stored before returning so the same text stays available in the field.
                lastResult = cellString;
                return cellString;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public final int getBaseStationId() {
        return baseStationId;
    }

    /**
     * Same CDMA read as buildCdmaRecordString, but returns the record as a one-element JSONArray
     * via CellRecord.toJsonArray; null on missing permission, non-CDMA phones or any exception.
     */
    public final JSONArray getCellInfoJson() {
        if (context != null && !DeviceUtil.hasPermission(context, strings[0])) {
            return null;
        }
        try {
            CellLocation location = telephonyManager.getCellLocation();
            String networkOperator = telephonyManager.getNetworkOperator();
            int length = networkOperator.length();
            if (length == 5) {
                mcc = Integer.parseInt(networkOperator.substring(0, 3));
                mnc = Integer.parseInt(networkOperator.substring(3, length));
            }
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA && (location instanceof CdmaCellLocation) && location != null) {
                CdmaCellLocation cdmaLocation = (CdmaCellLocation) location;
                latitude = cdmaLocation.getBaseStationLatitude() / 14400.0d;
                longitude = cdmaLocation.getBaseStationLongitude() / 14400.0d;
                systemId = cdmaLocation.getSystemId();
                baseStationId = cdmaLocation.getBaseStationId();
                networkId = cdmaLocation.getNetworkId();
                new StringBuilder().append(systemId);
                Logger.info();
                new StringBuilder().append(baseStationId);
                Logger.info();
                new StringBuilder().append(networkId);
                Logger.info();
                CellRecord cellRecord = new CellRecord();
                cellRecord.setBaseStationId(baseStationId);
                cellRecord.setNetworkId(networkId);
                cellRecord.setSystemId(systemId);
                cellRecord.setMcc(Integer.parseInt(networkOperator.substring(0, 3)));
                cellRecord.setRadioType(strings[1]);
                records.add(cellRecord);
                return cellRecord.toJsonArray();
            }
        } catch (Exception e) {
            // Exceptions are printed and the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns up to three per-cell JSON objects built from the neighbour array, or a single CDMA
     * record object when locationKnown ends true. Returns null only when no cell location can be
     * read at all; a missing permission still yields the per-cell array built from reset fields.
     */
    public final JSONArray collectCellInfo() {
        CellLocation location;
        int[] neighborCellIds;
        try {
            // Early probe: a null location or a throw (including a null telephonyManager) returns
            // null before any field is reset, so the previous results stay intact.
            location = telephonyManager.getCellLocation();
        } catch (Exception e) {
            Logger.logIgnored();
            location = null;
        }
        if (location == null) {
            Logger.warnTagged(strings[22], strings[23]);
            return null;
        }
        // Clears the per-read state so a GSM value from an earlier call cannot leak into this
        // result; CDMA ids, latitude and longitude are not cleared here.
        isGsm = false;
        locationKnown = false;
        cellId = 0;
        lac = 0;
        mcc = 0;
        mnc = 0;
        networkType = "";
        deviceId = "";
        operatorName = "";
        // A null context skips the permission check and reads anyway.
        if (context == null || DeviceUtil.hasPermission(context, strings[0])) {
            try {
                // Read again inside the permission branch; a throw here only logs and yields the
                // same JSON built from reset fields.
                location = telephonyManager.getCellLocation();
            } catch (Exception e) {
                Logger.logIgnored();
                location = null;
            }
            if (location == null) {
                Logger.verbose();
            } else {
                operatorName = telephonyManager.getNetworkOperatorName();
                // Network type code becomes text through DeviceUtil and goes into every per-cell
                // JSON object.
                networkType = DeviceUtil.getNetworkTypeName(telephonyManager.getNetworkType());
                deviceId = DeviceUtil.getDeviceId(context);
                new StringBuilder(strings[20]).append(networkType).append(strings[10]).append(operatorName).append(strings[2]).append(deviceId);
                Logger.verbose();
                // Stays 0 if getPhoneType throws, so the CDMA branch below is then skipped.
                int phoneType = 0;
                try {
                    phoneType = telephonyManager.getPhoneType();
                    // GSM is detected by the location's class, not the phone type; cellId and lac
                    // feed the neighbour array and the JSON below.
                    if (location instanceof GsmCellLocation) {
                        isGsm = true;
                        GsmCellLocation gsmCellLocation = (GsmCellLocation) location;
                        cellId = gsmCellLocation.getCid();
                        lac = gsmCellLocation.getLac();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String networkOperator = telephonyManager.getNetworkOperator();
                    int length = networkOperator.length();
                    // Looser than the other readers: any operator longer than 3 characters is
                    // split, e.g. "123456" gives mcc 123 and mnc 456.
                    if (length > 3) {
                        mcc = Integer.parseInt(networkOperator.substring(0, 3));
                        mnc = Integer.parseInt(networkOperator.substring(3, length));
                    }
                    if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                        if (location instanceof CdmaCellLocation) {
                            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) location;
                            latitude = cdmaCellLocation.getBaseStationLatitude() / 14400.0d;
                            longitude = cdmaCellLocation.getBaseStationLongitude() / 14400.0d;
                            systemId = cdmaCellLocation.getSystemId();
                            baseStationId = cdmaCellLocation.getBaseStationId();
                            networkId = cdmaCellLocation.getNetworkId();
                            new StringBuilder(strings[4]).append(systemId).append(strings[18]).append(baseStationId).append(strings[17]).append(networkId);
                            Logger.info();
                            CellRecord cellRecord = new CellRecord();
                            cellRecord.setBaseStationId(baseStationId);
                            cellRecord.setNetworkId(networkId);
                            cellRecord.setSystemId(systemId);
                            // Unlike the other readers, a missing or short operator string leaves
                            // the record's mcc at its default instead of throwing.
                            if (!(networkOperator == null || networkOperator.length() < 3)) {
                                cellRecord.setMcc(Integer.parseInt(networkOperator.substring(0, 3)));
                            }
                            cellRecord.setRadioType(strings[1]);
                            records.add(cellRecord);
                            new StringBuilder(strings[11]).append(cellRecord.getBaseStationId());
                            Logger.debug();
                            lastResult = cellRecord.toString();
                            // Set only after the record is stored, so the final swap to a single
                            // CDMA object happens only for a complete read.
                            locationKnown = true;
                        } else {
                            // Read the CDMA details through reflection from other location types.
                            Class locationClass = location.getClass();
                            Class[] noParameters = new Class[0];
                            Method baseStationIdMethod = locationClass.getMethod(strings[8], noParameters);
                            Method systemIdMethod = locationClass.getMethod(strings[5], noParameters);
                            Method networkIdMethod = locationClass.getMethod(strings[19], noParameters);
                            Object[] noArguments = new Object[0];
                            // Each reflected getter must exist and return an Integer; a missing
                            // method or another type throws, the outer catch logs it, and
                            // locationKnown stays false.
                            baseStationId = ((Integer) baseStationIdMethod.invoke(location, noArguments)).intValue();
                            systemId = ((Integer) systemIdMethod.invoke(location, noArguments)).intValue();
                            networkId = ((Integer) networkIdMethod.invoke(location, noArguments)).intValue();
                            Method latitudeMethod = locationClass.getMethod(strings[12], noParameters);
                            Method longitudeMethod = locationClass.getMethod(strings[15], noParameters);
                            // These values are stored without the 14400 division used for
                            // CdmaCellLocation.
                            latitude = ((Integer) latitudeMethod.invoke(location, noArguments)).intValue();
                            longitude = ((Integer) longitudeMethod.invoke(location, noArguments)).intValue();
                            // buildCdmaRecordString returns null for this kind of location, so the
                            // swap at the end fails and the per-cell array is kept.
                            locationKnown = true;
                        }
                    }
                } catch (Exception e) {
                    Logger.logIgnored();
                }
            }
        } else {
            Logger.warn();
        }
        JSONArray jsonArray = new JSONArray();
        // Gives [cellId, serviceFlag, cid1, rssi1, ...], a single [cellId], or empty when cellId
        // is 0.
        int[] cellValues = getNeighborCellIds();
        long lacValue = lac;
        int mccValue = mcc;
        int mncValue = mnc;
        // Arrays shorter than 2 hold no pair, so one pair of (cellId, -60) is used; -60 lies
        // outside 0..31, giving signal 0.
        if (cellValues.length < 2) {
            neighborCellIds = new int[]{cellId, -60};
        } else {
            neighborCellIds = cellValues;
        }
        // Steps in pairs and stops after index 4, so at most three cells are written; array
        // lengths here are always even, so index + 1 stays in bounds.
        for (int index = 0; index < neighborCellIds.length && index <= 4; index += 2) {
            int level = neighborCellIds[index + 1];
            // Maps a 0..31 level to dBm as 2 * level - 113: 0 gives -113, 20 gives -73, 31 gives
            // -51; anything else gives 0.
            int signal = level >= 0 && level <= 31 ? level * 2 - 113 : 0;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(strings[13], neighborCellIds[index]);
                // lac, mcc, mnc and the network, device and operator texts are identical in every
                // object; only the cell id and signal differ.
                jsonObject.put(strings[7], lacValue);
                jsonObject.put(strings[3], mccValue);
                jsonObject.put(strings[24], mncValue);
                jsonObject.put(strings[9], signal);
                jsonObject.put(strings[6], 0);
                jsonObject.put(strings[16], networkType);
                jsonObject.put(strings[21], deviceId);
                jsonObject.put(strings[14], operatorName);
                jsonArray.put(jsonObject);
            } catch (Exception e) {
                e.getMessage();
                Logger.error();
            }
        }
        // When a CDMA cell was read, the whole array is replaced by one object parsed from
        // buildCdmaRecordString; if that yields null or text that is not a JSON object, the catch
        // keeps the per-cell array.
        if (locationKnown) {
            try {
                JSONObject cdmaObject = new JSONObject(buildCdmaRecordString());
                jsonArray = new JSONArray().put(cdmaObject);
            } catch (JSONException | NullPointerException e) {
            }
        }
        return jsonArray;
    }

    /**
     * Builds a flat array of (cell id, value) pairs: the serving GSM cell with serviceFlag, then
     * each valid neighbour with its RSSI.
     */
    public final int[] getNeighborCellIds() {
        int[] result;
        if (cellId == 0) {
            return new int[0];
        }
        List<NeighboringCellInfo> neighboringCellInfo = telephonyManager.getNeighboringCellInfo();
        if (neighboringCellInfo == null || neighboringCellInfo.size() == 0) {
            return new int[]{cellId};
        }
        int copyIndex = 0;
        // Sized for every neighbour plus the serving pair; filtered neighbours leave spare slots
        // trimmed below.
        int[] values = new int[((neighboringCellInfo.size() * 2) + 2)];
        int flagIndex = 1;
        values[0] = cellId;
        int count = flagIndex + 1;
        values[flagIndex] = serviceFlag;
        for (NeighboringCellInfo cellInfo : neighboringCellInfo) {
            int cid = cellInfo.getCid();
            // Skips neighbours whose cid is not positive or is 65535. Example: cids 10 (rssi 5),
            // 65535, 20 (rssi 7) fill 6 of 8 slots as [cellId, flag, 10, 5, 20, 7].
            if (cid > 0 && cid != 65535) {
                int rssiIndex = count + 1;
                values[count] = cid;
                count = rssiIndex + 1;
                values[rssiIndex] = cellInfo.getRssi();
            }
        }
        // Copies only the first count values so callers never see trailing zeros.
        if (values.length != count) {
            int[] trimmed = new int[count];
            while (true) {
                if (copyIndex >= trimmed.length) {
                    break;
                }
                trimmed[copyIndex] = values[copyIndex];
                copyIndex++;
            }
            result = trimmed;
        } else {
            result = values;
        }
        return result;
    }

    public final boolean isLocationKnown() {
        return locationKnown;
    }

    public final boolean isGsm() {
        return isGsm;
    }

    /**
     * Runs the neighbour lookup when a GSM location was read but no CDMA one, discards its result,
     * and returns the same constant on every call.
     */
    public final float getSignalScore() {
        if (!locationKnown && isGsm) {
            getNeighborCellIds();
        }
        return 1.0653532E9f;
    }

    // Decodes the obfuscated string table.
    static {
        // Fills the 26-slot table by running one XOR pass over each encoded string, then storing
        // it in the slot for the current stage.
        String[] values = new String[26];
        int stage = -1;
        String encoded = "";
        int slot = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index;
            int skipDecode;
            // Strings of length 0 or 1 start in the XOR step; longer ones first check for
            // completion, then alternate between the two steps.
            if (length <= 1) {
                index = 0;
                skipDecode = 0;
            } else {
                index = 0;
                skipDecode = 1;
            }
            while (true) {
                if (skipDecode == 0) {
                    int position = index;
                    while (true) {
                        char original = chars[position];
                        int key;
                        // Each character is XORed with a key picked by its position mod 5, so the
                        // keys repeat every five characters.
                        switch (index % 5) {
                            case 0:
                                key = 52;
                                break;
                            case 1:
                                key = 70;
                                break;
                            case 2:
                                key = 125;
                                break;
                            case 3:
                                key = 19;
                                break;
                            default:
                                key = 10;
                                break;
                        }
                        chars[position] = (char) (key ^ original);
                        index++;
                        // For any non-empty string this breaks after one character, so each outer
                        // step decodes exactly one character.
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    skipDecode = 1;
                    continue;
                }
                if (length <= index) {
                    // Runs once every character has been processed; the stage decides which slot
                    // receives the string and which stage follows.
                    String value = new String(chars).intern();
                    switch (stage) {
                        case 0:
                            values[slot] = value;
                            encoded = "";
                            slot = 2;
                            stage = 1;
                            continue outer;
                        case 1:
                            values[slot] = value;
                            slot = 3;
                            encoded = "";
                            stage = 2;
                            continue outer;
                        case 2:
                            values[slot] = value;
                            slot = 4;
                            stage = 3;
                            encoded = "";
                            continue outer;
                        case 3:
                            values[slot] = value;
                            slot = 5;
                            stage = 4;
                            encoded = "";
                            continue outer;
                        case 4:
                            values[slot] = value;
                            slot = 6;
                            stage = 5;
                            encoded = "";
                            continue outer;
                        case 5:
                            values[slot] = value;
                            slot = 7;
                            stage = 6;
                            encoded = "";
                            continue outer;
                        case 6:
                            values[slot] = value;
                            slot = 8;
                            stage = 7;
                            encoded = "";
                            continue outer;
                        case 7:
                            values[slot] = value;
                            slot = 9;
                            stage = 8;
                            encoded = "";
                            continue outer;
                        case 8:
                            values[slot] = value;
                            stage = 9;
                            encoded = "";
                            slot = 10;
                            continue outer;
                        case 9:
                            values[slot] = value;
                            slot = 11;
                            encoded = "";
                            stage = 10;
                            continue outer;
                        case 10:
                            values[slot] = value;
                            slot = 12;
                            stage = 11;
                            encoded = "";
                            continue outer;
                        case 11:
                            values[slot] = value;
                            slot = 13;
                            stage = 12;
                            encoded = "";
                            continue outer;
                        case 12:
                            values[slot] = value;
                            slot = 14;
                            stage = 13;
                            encoded = "";
                            continue outer;
                        case 13:
                            values[slot] = value;
                            slot = 15;
                            stage = 14;
                            encoded = "";
                            continue outer;
                        case 14:
                            values[slot] = value;
                            slot = 16;
                            stage = 15;
                            encoded = "";
                            continue outer;
                        case 15:
                            values[slot] = value;
                            slot = 17;
                            stage = 16;
                            encoded = "";
                            continue outer;
                        case 16:
                            values[slot] = value;
                            slot = 18;
                            stage = 17;
                            encoded = "";
                            continue outer;
                        case 17:
                            values[slot] = value;
                            stage = 18;
                            encoded = "";
                            slot = 19;
                            continue outer;
                        case 18:
                            values[slot] = value;
                            slot = 20;
                            encoded = "";
                            stage = 19;
                            continue outer;
                        case 19:
                            values[slot] = value;
                            slot = 21;
                            stage = 20;
                            encoded = "";
                            continue outer;
                        case 20:
                            values[slot] = value;
                            slot = 22;
                            stage = 21;
                            encoded = "";
                            continue outer;
                        case 21:
                            values[slot] = value;
                            slot = 23;
                            stage = 22;
                            encoded = "";
                            continue outer;
                        case 22:
                            values[slot] = value;
                            slot = 24;
                            stage = 23;
                            encoded = "";
                            continue outer;
                        case 23:
                            values[slot] = value;
                            slot = 25;
                            stage = 24;
                            encoded = "";
                            continue outer;
                        case 24:
                            values[slot] = value;
                            // Publishing the table happens only after slot 25 is stored, so the
                            // class never exposes a partially filled array.
                            strings = values;
                            break outer;
                        // The first pass starts at stage -1 and lands here, storing slot 0 and
                        // moving on to stage 0.
                        default:
                            values[slot] = value;
                            encoded = "";
                            slot = 1;
                            stage = 0;
                            continue outer;
                    }
                }
                skipDecode = 0;
            }
        }
    }
}
