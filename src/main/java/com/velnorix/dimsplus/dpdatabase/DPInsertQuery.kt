/*
 * Inserts favourite rows into the internal database through a DataHelper. A caller opens a
 * writable connection with openInternal, inserts, then closes it with closeInternal. Each insert
 * returns the new row id, or -1 when SQLiteDatabase.insert fails.
 */
package com.velnorix.dimsplus.dpdatabase

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.velnorix.dims.db.DataHelper

/**
 * Adds premium favourites (indication articles, national guidelines, investigations) to the
 * internal database. openInternal must run before any insert.
 */
class DPInsertQuery(val context: Context) {

    var internal_DataHelper: DataHelper = DataHelper(context)
    /**
     * Public, so DPFavoriteFragment.addBookmark can write brand favourites directly, since no
     * method here covers them.
     */
    lateinit var _internal_Database: SQLiteDatabase

    fun openInternal() {
        this._internal_Database = this.internal_DataHelper.writableDatabase
    }

    fun closeInternal() {
        this._internal_Database.close()
    }

    fun insertIndicationFavorite(indicationName: String): Long {
        val cv = ContentValues()
        cv.put(DataHelper.INDICATION_NAME, indicationName)
        // No duplicate check is made here; DPArticlesAdapter calls this only after
        // checkIndicationFavorite finds no row for the name.
        return _internal_Database.insert(DataHelper.T_INDICATION_FAVOURITE, null, cv)
    }

    fun insertNationalFavorite(nationalId: String): Long {
        val cv = ContentValues()
        cv.put(DataHelper.NATIONAL_ID, nationalId)
        return _internal_Database.insert(DataHelper.T_NATIONAL_FAVORITE, null, cv)
    }

    /**
     * The investigation id goes into the NATIONAL_ID column, which DPGETQUERY joins on.
     */
    fun insertInvestigationFavorite(investigationId: String): Long {
        val cv = ContentValues()
        cv.put(DataHelper.NATIONAL_ID, investigationId)
        return _internal_Database.insert(DataHelper.T_INVESTIGATION_FAVORITE, null, cv)
    }
}
