package com.quaridor.util;

public class StringUtil {
    private StringUtil() {}

    public static String substringAfterLast(String s, char separator) {
        return Strings.substringAfterLast(s, separator);
    }
}
