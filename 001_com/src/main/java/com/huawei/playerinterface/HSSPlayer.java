/*
 * Translates a playback-engine error code and its sub-code into the player interface's own error
 * number through one static lookup, with no shared state. Any main code outside the table yields
 * -1.
 */
package com.huawei.playerinterface;

import com.huawei.dmpbase.PlayerLog;

public class HSSPlayer {
    private static final String TAG = "HAPlayer_HSSPlayer";
    private static final int ROOT_DECRYPT_ERROR = 33583906;

    /**
     * The private constructor keeps the class from being instantiated, so the lookup is used only
     * through the static method.
     */
    private HSSPlayer() {
    }

    /**
     * Both the input code and the result are logged. Only two main codes read subErrorCode, and
     * every other code ignores it.
     */
    public static int switchPEcode2Hacode(int peErrorCode, int subErrorCode) {
        PlayerLog.d(TAG, "switchPEcode2Hacode:peErrorcode = " + peErrorCode);
        // The result stays -1 for an unlisted main code, and also for 490534208 when its sub-code
        // is not one of the three listed.
        int haErrorCode = -1;
        switch (peErrorCode) {
            case 238868259:
                haErrorCode = 107;
                break;
            case 260695000:
                // With ROOT_DECRYPT_ERROR as the sub-code this main code gives 111, and with any
                // other sub-code it gives 109.
                if (subErrorCode == ROOT_DECRYPT_ERROR) {
                    haErrorCode = 111;
                } else {
                    haErrorCode = 109;
                }
                break;
            case 325182424:
                haErrorCode = 108;
                break;
            case 325386966:
                haErrorCode = 103;
                break;
            case 325429021:
                haErrorCode = 105;
                break;
            case 325445081:
                haErrorCode = 104;
                break;
            case 327276439:
                haErrorCode = 132;
                break;
            case 439207759:
                haErrorCode = 106;
                break;
            case 440140764:
                // This code maps to 0 rather than to a number in the 100s.
                haErrorCode = 0;
                break;
            case 490534208: {
                // For example, 490534208 with sub-code 490841693 gives 114, while any other
                // sub-code leaves the result at -1.
                switch (subErrorCode) {
                    case 490833501:
                        haErrorCode = 113;
                        break;
                    case 490841693:
                        haErrorCode = 114;
                        break;
                    case 490854283:
                        haErrorCode = 115;
                        break;
                    default:
                        break;
                }
                break;
            }
            case 526440014:
                haErrorCode = 101;
                break;
            case 526452190:
                haErrorCode = 102;
                break;
            case 526501718:
                haErrorCode = 112;
                break;
            default:
                break;
        }
        PlayerLog.d(TAG, "switchPEcode2Hacode:haErrorCode = " + haErrorCode);
        return haErrorCode;
    }
}
