/*
 * Gives the codes stored in HistoryDbHelper.type names, so code compares against constants rather
 * than bare numbers.
 */
package com.velnorix.dims.db;

/**
 * The type codes of search history rows (and of favourites: 1 brand, 2 herbal).
 */
public class TypeHolder {
    public static final int BRAND = 1;
    public static final int HERBAL = 2;
    public static final int GENERIC = 3;
    public static final int INDICATION = 4;
}
