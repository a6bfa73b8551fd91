/*
 * Converts between Java values and the byte layouts of a packet: big-endian ints, and strings
 * preceded by a two-byte length, read from ByteBuffers or written into byte arrays. The string
 * conversions in a(String), a(ByteBuffer, i) and b use the charset named by z, which the static
 * block builds once by XOR-ing each char with a key that cycles through five values. Reads consume
 * bytes from the buffer, so callers must invoke them in the packet's field order.
 */
package cn.jpush.b.a.c;

import cn.jpush.android.util.j;
import cn.jpush.b.a.a.i;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public final class a {

    /**
     * Charset name used by a(String), a(ByteBuffer, i) and b, fixed once class loading finishes.
     */
    private static final String z;

    // decodes the obfuscated string constant
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int key;
            // The key repeats every five chars: char 0 and char 5 both use 90, char 6 uses 100.
            switch (index % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
            index++;
        } while (index < chars.length);
        z = new String(chars).intern();
    }

    /**
     * Gets the byte count from j.b with strLen, then has j.a fill an array of that size; how the
     * length is laid out is decided by j and i, not here. Returns null if the charset is not
     * supported.
     */
    public static String a(ByteBuffer byteBuffer, i strLen) {
        int len = j.b(byteBuffer, strLen);
        byte[] stringData = new byte[len];
        j.a(byteBuffer, stringData, strLen);
        String value = null;
        try {
            value = new String(stringData, z);
        } catch (UnsupportedEncodingException ueex) {
        }
        return value;
    }

    /**
     * Writes value big-endian into four bytes starting at offset; e.g. 258 at offset 0 gives 0, 0,
     * 1, 2. bytes needs at least offset + 4 elements or arraycopy throws
     * IndexOutOfBoundsException.
     */
    public static void a(byte[] bytes, int value, int offset) {
        byte[] valueBytes = new byte[]{(byte)(value >>> 24),
                (byte)(value >>> 16),
                (byte)(value >>> 8),
                (byte)(value >>> 0)};
        System.arraycopy(valueBytes, 0, bytes, offset, valueBytes.length);
    }

    /**
     * Encodes with the platform default charset, unlike the other string methods here, and writes
     * no length prefix; packetData must have room for every byte after offset.
     */
    public static void a(byte[] packetData, String strValue, int offset) {
        byte[] stringData = strValue.getBytes();
        System.arraycopy(stringData, 0, packetData, offset, stringData.length);
    }

    /**
     * Yields a two-byte big-endian length followed by the string bytes; null or empty input gives
     * just {0, 0}, a zero length. Example: three encoded bytes give {0, 3, b0, b1, b2}. Above
     * 65535 bytes only the low 16 bits of the length go into the prefix.
     */
    public static byte[] a(String str) {
        byte[] result;
        byte[] bytes = new byte[]{0, 0};
        if (str == null || "".equals(str)) {
            return bytes;
        }
        byte[] strBytes = null;
        try {
            strBytes = str.getBytes(z);
        } catch (UnsupportedEncodingException uee) {
        }
        int len = strBytes.length;
        byte[] sizeBytes = new byte[]{(byte)(len >>> 8),
                (byte)(len >>> 0)};
        result = new byte[len + sizeBytes.length];
        System.arraycopy(sizeBytes, 0, result, 0, sizeBytes.length);
        System.arraycopy(strBytes, 0, result, sizeBytes.length, len);
        return result;
    }

    /**
     * Drains everything between position and limit, leaving the position at the limit.
     */
    public static byte[] a(ByteBuffer byteBuffer) {
        byte[] data = new byte[byteBuffer.remaining()];
        byteBuffer.get(data);
        return data;
    }

    /**
     * Reverse of a(String): reads an unsigned 16-bit length, since masking with 0xFFFF turns a
     * short of -1 into 65535, then that many bytes. Returns null if the charset is not supported.
     */
    public static String b(ByteBuffer byteBuffer) {
        byte[] bytes = new byte[byteBuffer.getShort() & 0xFFFF];
        byteBuffer.get(bytes);
        String value = null;
        try {
            value = new String(bytes, z);
        } catch (UnsupportedEncodingException ex) {
        }
        return value;
    }
}
