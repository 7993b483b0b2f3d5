/*
 * Opens the database and fetches the brands for the current company_id and generic_id pair. It
 * returns null when either id is null or the query throws.
 */
package com.velnorix.dims

import com.velnorix.dims.db.Drugs

fun DrugDetails.loadAvailableBrands(): List<Drugs>? {
        dbAdapter.open()
        try {
            if (company_id != null && generic_id != null) {
                return dbAdapter.getAllAvailableBrands(company_id!!, generic_id!!)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        return null
    }
