/*
 * Masks bank card, ID and mobile numbers by replacing the middle with one "*" per character,
 * keeping a prefix (6 characters, or 3 for mobiles) and the last 4. For example,
 * maskMobile("13800001234") replaces range 3..7 and gives "138****1234". Null input yields "".
 */
package com.telvalin.lease.util;

import org.apache.commons.lang3.StringUtils;

public class MaskUtil {
    public static String maskBankCard(String card) {
        if (card == null) {
            return "";
        } else {
            return replaceRange(card, 6, card.length() - 4, "*");
        }
    }

    private static String replaceRange(String source, int start, int end, String mask) {
        if (source == null) {
            source = "";
        } else {
            if (mask == null) {
                mask = "";
            }
            int length = end - start;
            // A range of zero or less, such as a card of 10 characters or fewer, leaves the string
            // unchanged.
            if (StringUtils.isNotEmpty(source) && length > 0) {
                StringBuilder builder = new StringBuilder(source);
                builder.replace(start, end, StringUtils.repeat(mask, length));
                source = builder.toString();
            }
        }
        return source;
    }

    public static String maskIdCardNumber(String id) {
        if (id == null) {
            return "";
        }
        return replaceRange(id, 6, (id.length() - 4), "*");
    }

    public static String maskMobile(String mobile) {
        if (mobile == null) {
            return "";
        }
        return replaceRange(mobile, 3, (mobile.length() - 4), "*");
    }
}
