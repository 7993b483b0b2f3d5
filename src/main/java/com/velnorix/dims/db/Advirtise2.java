/*
 * Only the nine-argument Advirtise constructor is reachable through this subclass, so every
 * instance gets ads_id and company_id from its arguments.
 */
package com.velnorix.dims.db;

/**
 * An advertisement row as the full-screen ads read it: the same fields as Advirtise.
 */
public class Advirtise2 extends Advirtise {

    public Advirtise2(String ads_id, String company_id, String generic_id, String name, String type, String mdpi, String hdpi, String xhdpi, String url) {
        super(ads_id, company_id, generic_id, name, type, mdpi, hdpi, xhdpi, url);
    }
}
