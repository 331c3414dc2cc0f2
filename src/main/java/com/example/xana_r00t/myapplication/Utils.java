/*
 * Maps icon file names such as "7.png" to drawable resource ids, falling back to a placeholder
 * drawable for any name it does not know.
 */
package com.example.xana_r00t.myapplication;

public class Utils {
    /**
     * Matches the exact string: "1.png" through "35.png" each return icon_N with the same N, so
     * "12.png" gives R.drawable.icon_12. Any other name, such as "36.png", "01.png" or "12.PNG",
     * falls through to the default. A null argument throws NullPointerException, as any switch on
     * a null String does.
     */
    public static int getIconInt(String icon) {
        switch (icon) {
            case "1.png":
                return R.drawable.icon_1;
            case "2.png":
                return R.drawable.icon_2;
            case "3.png":
                return R.drawable.icon_3;
            case "4.png":
                return R.drawable.icon_4;
            case "5.png":
                return R.drawable.icon_5;
            case "6.png":
                return R.drawable.icon_6;
            case "7.png":
                return R.drawable.icon_7;
            case "8.png":
                return R.drawable.icon_8;
            case "9.png":
                return R.drawable.icon_9;
            case "10.png":
                return R.drawable.icon_10;
            case "11.png":
                return R.drawable.icon_11;
            case "12.png":
                return R.drawable.icon_12;
            case "13.png":
                return R.drawable.icon_13;
            case "14.png":
                return R.drawable.icon_14;
            case "15.png":
                return R.drawable.icon_15;
            case "16.png":
                return R.drawable.icon_16;
            case "17.png":
                return R.drawable.icon_17;
            case "18.png":
                return R.drawable.icon_18;
            case "19.png":
                return R.drawable.icon_19;
            case "20.png":
                return R.drawable.icon_20;
            case "21.png":
                return R.drawable.icon_21;
            case "22.png":
                return R.drawable.icon_22;
            case "23.png":
                return R.drawable.icon_23;
            case "24.png":
                return R.drawable.icon_24;
            case "25.png":
                return R.drawable.icon_25;
            case "26.png":
                return R.drawable.icon_26;
            case "27.png":
                return R.drawable.icon_27;
            case "28.png":
                return R.drawable.icon_28;
            case "29.png":
                return R.drawable.icon_29;
            case "30.png":
                return R.drawable.icon_30;
            case "31.png":
                return R.drawable.icon_31;
            case "32.png":
                return R.drawable.icon_32;
            case "33.png":
                return R.drawable.icon_33;
            case "34.png":
                return R.drawable.icon_34;
            case "35.png":
                return R.drawable.icon_35;
            // Unknown names still yield a valid drawable id, so callers can always set an image
            // from the result without checking it first.
            default:
                return R.drawable.notadded;
        }
    }
}
