/*
 * Opens the DrugDetails database adapter, fetches Advirtise2 records with arguments "1" and "5",
 * closes it, and returns them.
 */
package com.velnorix.dims

import com.velnorix.dims.db.Advirtise2

class AdvirtisesLoader(private val drugDetails: DrugDetails) {

    suspend fun invoke(): ArrayList<Advirtise2> {
        drugDetails.dbAdapter.open()
        val advirtisesData = drugDetails.dbAdapter.getAdvirtises2("1", "5")
        drugDetails.dbAdapter.close()
        return advirtisesData
    }
}
