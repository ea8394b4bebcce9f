// Stand-in for com.studio.jframework.utils.RegularExpUtils of the jframework library (no registry
// serves it): input checks by regular expression.
package com.studio.jframework.utils;

import java.util.regex.Pattern;

public class RegularExpUtils {
    /** Eleven digits, starting with 1 and a second digit from 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
