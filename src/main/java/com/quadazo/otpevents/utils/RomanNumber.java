package com.quadazo.otpevents.utils;

/**
 * Roman numerals, used to number the days of an event.
 */
public class RomanNumber {

    /**
     * Descending, with each subtractive pair just before its base value, so the greedy loop never
     * writes "IIII" for 4.
     */
    private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] SYMBOLS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

    private RomanNumber() {
    }

    /**
     * Writes a positive number as a Roman numeral, for example 4 as "IV" and 14 as "XIV"; zero or
     * a negative number gives "".
     */
    public static String toRoman(int number) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < VALUES.length; i++) {
            // Greedy: 14 takes X, leaves 4, then IV. Above 3999 the M's just repeat, so 5000 gives
            // "MMMMM".
            while (number >= VALUES[i]) {
                sb.append(SYMBOLS[i]);
                number -= VALUES[i];
            }
        }
        return sb.toString();
    }
}
