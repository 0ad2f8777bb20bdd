/*
 * Maps each decimal digit to another digit and back, and main checks that the two mappings undo
 * each other for 0 through 9.
 */
package cn.telmelin.com.telmelin.calibrate.cloud;

// Digit substitution; decode reverses encode.
public class Base10Ex {
    /**
     * Permutes the digits so that 0, 1, 2, 3 and 9 stay fixed while 4 to 8 are shuffled; for
     * example 4 becomes 5 and 7 becomes 4.
     */
    public static int encode(int id) {
        switch (id)
        {
            case 0: return 0;
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 5;
            case 5: return 6;
            case 6: return 8;
            case 7: return 4;
            case 8: return 7;
            case 9: return 9;
        }
        return -1;
    }

    /**
     * Inverse table of encode: encode(4) is 5 and decode(5) is 4; anything outside 0 to 9 gives
     * -1, as in encode.
     */
    public static int decode(int id) {
        switch (id) {
            case 0: return 0;
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 7;
            case 5: return 4;
            case 6: return 5;
            case 7: return 8;
            case 8: return 6;
            case 9: return 9;
        }
        return -1;
    }

    public static void main(String[] args) {
        for (int i = 0; i < 10; i++) {
            if (decode(encode(i)) == i) {
                System.out.println("good encrypt " + i);
            } else {
                System.out.println("bad encrypt" + i);
            }
        }
    }
}
