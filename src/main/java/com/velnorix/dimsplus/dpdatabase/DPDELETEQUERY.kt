/*
 * Deletes favourite rows from the internal database through a DataHelper. Callers open a writable
 * connection with openInternalDb, run one or more deletes, then close it with closeInternalDb.
 * Every delete returns the number of rows removed, which is 0 when nothing matched.
 */
package com.velnorix.dimsplus.dpdatabase

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.velnorix.dims.db.DataHelper

/**
 * Removes favourites from the internal database. openInternalDb must run before any delete.
 */
class DPDELETEQUERY(val context: Context) {

    var internal_DataHelper: DataHelper = DataHelper(context)
    /**
     * lateinit: any delete or close before openInternalDb throws
     * UninitializedPropertyAccessException.
     */
    lateinit var _internal_Database: SQLiteDatabase

    fun openInternalDb() {
        this._internal_Database = this.internal_DataHelper.writableDatabase
    }

    fun closeInternalDb() {
        this._internal_Database.close()
    }

    /**
     * Removes the favourite of this brand id and type (1 brand, 2 herbal).
     */
    fun deleteFav(brandId: Int, type: Int): Int {
        return _internal_Database.delete(
            DataHelper.FAVOURITE_DRUGS,
            DataHelper.BRAND_ID + " = ? and " + DataHelper.TYPE + " = ?",
            arrayOf(brandId.toString(), type.toString())
        )
    }

    fun removeIndicationFav(indicationName: String): Int {
        return _internal_Database.delete(
            DataHelper.T_INDICATION_FAVOURITE, DataHelper.INDICATION_NAME + " = ?", arrayOf(indicationName)
        )
    }

    fun removeNationalFav(nationalId: String): Int {
        return _internal_Database.delete(
            DataHelper.T_NATIONAL_FAVORITE, DataHelper.NATIONAL_ID + " = ?", arrayOf(nationalId)
        )
    }

    fun removeInvestigationFav(investigationId: String): Int {
        // Investigation favourites are matched on NATIONAL_ID, the column DPInsertQuery writes
        // them to.
        return _internal_Database.delete(
            DataHelper.T_INVESTIGATION_FAVORITE, DataHelper.NATIONAL_ID + " = ?", arrayOf(investigationId)
        )
    }
}
