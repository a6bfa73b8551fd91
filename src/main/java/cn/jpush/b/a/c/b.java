/*
 * Prints log lines to standard output, each prefixed by z, a string the static block builds once
 * by XOR-ing chars with a key cycling through five values. Both methods print the same way.
 */
package cn.jpush.b.a.c;

public final class b {

    private static final String z;

    // decodes the obfuscated log prefix
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
            index++;
        } while (index < chars.length);
        z = new String(chars).intern();
    }

    /**
     * Writes z followed by str as one line; a null str prints as the text null.
     */
    public static void a(String str) {

        System.out.println(z + str);
    }

    public static void b(String str) {
        System.out.println(z + str);
    }
}
