/*
 * A single stateless static helper.
 */
package com.velnorix.dims;

/**
 * Matching used by the section indexers: does a value start with a section keyword?
 */
public class StringMatcher {

    /**
     * True when value begins with keyword, ignoring case, e.g. ("Amoxicillin", "a") is true.
     * A null or empty value or keyword never matches.
     */
    public static boolean match(String value, String keyword) {
        if (value == null || keyword == null) return false;
        if (value.isEmpty() || keyword.isEmpty()) return false;
        if (keyword.length() > value.length()) return false;
        // Compares only the first keyword.length() characters, so ("Amoxicillin", "AMO") is true
        // while ("Am", "Amo") was already rejected above because the keyword is longer.
        return value.regionMatches(true, 0, keyword, 0, keyword.length());
    }
}
