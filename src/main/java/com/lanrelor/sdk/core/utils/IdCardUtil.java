/*
 * Validates an id number and derives its region code, birth date and age in one pass. The 18-digit
 * form must pass a weighted mod-11 check digit. The 15-digit form gets its two-digit year widened
 * with "19". Both must give a real date that is not in the future, and any failure returns null
 * instead of throwing.
 */
package com.lanrelor.sdk.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Reads a mainland resident id card number (18 digits with check digit, or the old 15 digits).
 */
public class IdCardUtil {

    /**
     * WEIGHTS[i] multiplies digit i of the first 17 digits, and the weighted sum modulo 11 indexes
     * CHECK_CODES to give the expected last character.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * @return {String idr region code (6 digits), String idb birth date yyyyMMdd, Integer ida age
     * in full years}, or null when the number is not valid
     */
    public static Object[] getIdCardInfo(String idCard) {
        if (idCard == null) {
            return null;
        }
        // Upper-casing lets a lower-case x check character match 'X'.
        String id = idCard.trim().toUpperCase(Locale.US);
        String birth;
        if (id.length() == 18) {
            if (!id.substring(0, 17).matches("\\d{17}")) {
                return null;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // For example, a weighted sum of 200 gives 200 % 11 = 2, so the last character must be
            // CHECK_CODES[2], 'X'.
            if (CHECK_CODES[sum % 11] != id.charAt(17)) {
                return null;
            }
            birth = id.substring(6, 14);
        } else if (id.length() == 15) {
            if (!id.matches("\\d{15}")) {
                return null;
            }
            // Digits 7 to 12 hold yyMMdd, so 850312 becomes 19850312, and this widened string is
            // what the method returns as the birth date.
            birth = "19" + id.substring(6, 12);
        } else {
            return null;
        }
        Date birthDate;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            // Strict parsing rejects impossible dates such as 20230230 rather than rolling them
            // over into March.
            format.setLenient(false);
            birthDate = format.parse(birth);
        } catch (ParseException e) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birthDate);
        if (born.after(now)) {
            return null;
        }
        // Born 2000-06-15 and checked on 2024-06-14, the year difference of 24 drops to 23 because
        // the birthday has not yet come.
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return new Object[]{id.substring(0, 6), birth, age};
    }
}
