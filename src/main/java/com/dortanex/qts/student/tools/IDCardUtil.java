/*
 * Validates a resident identity number through a fixed sequence of checks in IDCardValidate and
 * returns the message of the first check that fails, or "YES" when all of them pass. The three
 * static tables feed the last two checks: PROVINCES for the region prefix, and WEIGHTS with
 * CHECK_CODES for the checksum of 18-character numbers.
 */
package com.dortanex.qts.student.tools;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Checks a mainland China resident identity card number.
 */
public class IDCardUtil {
    /** Weights of the first 17 digits (GB 11643). */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** Check character for each remainder 0..10. */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /** The first two digits: the province-level region codes. */
    private static final int[] PROVINCES = {11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37,
            41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91};

    /**
     * Validates an 18-character number (or an old 15-digit one).
     *
     * @return "YES" when the number is valid, otherwise a message saying what is wrong
     */
    public static String IDCardValidate(String idCard) {
        if (idCard == null) {
            return "身份证号码不能为空";
        }
        // Trimming and upper-casing let surrounding spaces through and allow a lowercase x as the
        // check character.
        String id = idCard.trim().toUpperCase();
        if (id.isEmpty()) {
            return "身份证号码不能为空";
        }
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        String body = id.length() == 18 ? id.substring(0, 17) : id;
        // Java's \d matches only ASCII digits here, so the later parseInt calls cannot fail and
        // the charAt(i) - '0' arithmetic stays in the 0 to 9 range.
        if (!body.matches("\\d+")) {
            return id.length() == 18 ? "身份证号码前17位应都为数字" : "15位身份证号码应全部为数字";
        }
        // A 15-digit number holds a two-digit year, so "19" is prefixed: digits 800215 become
        // 19800215, giving year 1980, month 2 and day 15.
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        int year = Integer.parseInt(birth.substring(0, 4));
        int month = Integer.parseInt(birth.substring(4, 6));
        int day = Integer.parseInt(birth.substring(6, 8));
        Calendar now = Calendar.getInstance();
        if (year < 1900 || year > now.get(Calendar.YEAR)) {
            return "身份证出生年份无效";
        }
        if (month < 1 || month > 12) {
            return "身份证出生月份无效";
        }
        // The constructor takes a zero-based month. The maximum it then reports follows leap
        // years, so day 29 passes for February 2000 but not for February 1900.
        GregorianCalendar date = new GregorianCalendar(year, month - 1, 1);
        if (day < 1 || day > date.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return "身份证出生日期无效";
        }
        date.set(Calendar.DAY_OF_MONTH, day);
        // The constructed date sits at midnight, so a birth date of today is not after now and is
        // accepted.
        if (date.after(now)) {
            return "身份证出生日期不能晚于今天";
        }
        int province = Integer.parseInt(id.substring(0, 2));
        boolean known = false;
        for (int p : PROVINCES) {
            if (p == province) {
                known = true;
                break;
            }
        }
        if (!known) {
            return "身份证地区编码错误";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // sum % 11 indexes CHECK_CODES. For example, a weighted sum of 200 gives remainder 2,
            // so the 18th character must be 'X'.
            if (CHECK_CODES[sum % 11] != id.charAt(17)) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "YES";
    }
}
