/*
 * Percent-encodes a string for URLs. The public encode scans the whole input with plusIsSpace and
 * asciiOnly fixed to true. The private encode returns the plain substring when nothing needs
 * escaping; otherwise it keeps the clean prefix and passes the rest to appendEncoded.
 * appendEncoded drops, keeps or escapes each code point, writing each byte as '%' plus two
 * uppercase hex digits.
 */
package com.telvalin.lease.util;

import com.telvalin.lease.LogUtils;

public class UrlEncoder {
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Returns 0-15 for a hex digit of either case and -1 otherwise; 48, 97 and 65 are the codes of
     * '0', 'a' and 'A', so 'c' (99) gives 99-97+10=12.
     */
    private static int hexDigitValue(char leadDigit) {
        if (leadDigit >= '0' && leadDigit <= '9') {
            return leadDigit - 48;
        } else if (leadDigit >= 'a' && leadDigit <= 'f') {
            return leadDigit - 97 + 10;
        } else {
            return leadDigit >= 'A' && leadDigit <= 'F' ? leadDigit - 65 + 10 : -1;
        }
    }

    private static String encode(String input, int pos, int limit, String encodeSet,
                                 boolean alreadyEncoded, boolean strict,
                                 boolean plusIsSpace, boolean asciiOnly) {
        int codePoint;
        String result;
        for (int i = pos; i < limit; i += Character.charCount(codePoint)) {
            codePoint = input.codePointAt(i);
            if (codePoint < 32 || codePoint == 127 || codePoint >= 128 && asciiOnly || encodeSet.indexOf(codePoint) != -1 || codePoint == '%' && (!alreadyEncoded || strict && !isEscapedAt(input, i, limit)) || codePoint == '+' && plusIsSpace) {
                c.c_2 out = new c.c_2();
                out.a(input, pos, i);
                appendEncoded(out, input, i, limit, encodeSet, alreadyEncoded, strict, plusIsSpace, asciiOnly);
                result = out.n();
                return result;
            }
        }

        result = input.substring(pos, limit);
        return result;
    }

    public static String encode(String input, String encodeSet, boolean alreadyEncoded, boolean strict) {
        return encode(input, 0, input.length(), encodeSet, alreadyEncoded, strict, true, true);
    }

    private static void appendEncoded(c.c_2 out, String input, int pos, int limit, String encodeSet, boolean alreadyEncoded, boolean strict, boolean plusIsSpace, boolean asciiOnly) {

        c.c_2 encodedCharBuffer = null;
        int codePoint;
        for (int i = pos; i < limit; i += Character.charCount(codePoint)) {

            codePoint = input.codePointAt(i);

            // With alreadyEncoded set, tab, line feed, form feed and carriage return are only
            // logged, and no branch writes them to out.
            if (alreadyEncoded &&(codePoint == 9 || codePoint == 10 || codePoint == 12 || codePoint == 13)) {
                LogUtils.logError(UrlEncoder.class.getName(), "codePoint:"+ codePoint);
            }
                else if (codePoint == '+' && plusIsSpace) {
                 // A '+' stays literal when the input is already encoded and becomes "%2B"
                 // otherwise.
                 out.a(alreadyEncoded ? "+" : "%2B");
            } else if (codePoint >= 32 && codePoint != 127 && (codePoint < 128 || !asciiOnly) && encodeSet.indexOf(codePoint) == -1 && (codePoint != '%' || alreadyEncoded && (!strict || isEscapedAt(input, i, limit)))) {
                out.a(codePoint);
            } else {
                if (encodedCharBuffer == null) {
                    encodedCharBuffer = new c.c_2();
                }

                encodedCharBuffer.a(codePoint);

                // 逐字节写成 %XX
                while (!encodedCharBuffer.e()) {
                    // Masking to 0-255 yields one byte value; for example, 0xE4 gives
                    // HEX_DIGITS[14]='E' and HEX_DIGITS[4]='4', written after 37, the code of '%'.
                    int b = encodedCharBuffer.g() & 255;
                    out.b(37);
                    out.b(HEX_DIGITS[b >> 4 & 15]);
                    out.b(HEX_DIGITS[b & 15]);
                }
            }
        }

    }

    /**
     * True only when the '%' at pos has two hex digits after it within limit, so "%2F" passes but
     * "%G1" or a trailing "%2" does not.
     */
    private static boolean isEscapedAt(String input, int pos, int limit) {
        return pos + 2 < limit && input.charAt(pos) == '%' && hexDigitValue(input.charAt(pos + 1)) != -1 && hexDigitValue(input.charAt(pos + 2)) != -1;
    }
}
