/*
 * Formats bytes as hexadecimal text, using z as a table of sixteen digits that the static block
 * builds once by XOR-ing each char with a five-value cycling key.
 */
package cn.jpush.b.a.c;

public final class c {
    private static final String z;

    // decodes the obfuscated digit table
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
            index++;
        } while (index < chars.length);
        z = new String(chars).intern();
    }

    /**
     * Returns "" for null; otherwise each byte becomes two digits from z, high nibble then low,
     * plus a space, so the result has three chars per byte including a trailing space. The 0x0F
     * masks keep indexes in 0..15 even for negative bytes: -1 gives index 15 twice.
     */
    public static String a(byte[] byteArray) {
        if (byteArray == null) {
            return "";
        }

        final StringBuffer hexString = new StringBuffer(2 * byteArray.length);
        for (int i = 0; i < byteArray.length; i++) {
            byte b = byteArray[i];
            hexString.append(z.charAt((b >> 4) & 0x0F)).append(z.charAt(b & 0x0F));
            hexString.append(' ');
        }
        return hexString.toString();
    }
}
