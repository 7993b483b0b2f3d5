/*
 * Reads favourite and search-history records for drug brands, generics, indications, herbal
 * brands, national guides and investigations, and turns the matching rows into holder objects for
 * the caller. Two databases are used: the internal one, reached through DataHelper, holds the
 * favourite tables, and the external one, reached through DatabaseOpenHelper, holds the brand,
 * generic, herbal, indication and company tables. A caller typically gets a list of ids first
 * (from getDpFavorite or from history records), then passes it to a lookup method. That method
 * builds an IN clause, queries the external side and reorders the rows to follow the input list.
 * The matching open method must run before any query on a database, and the close method releases
 * it afterwards.
 */
package com.velnorix.dimsplus.dpdatabase

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.velnorix.dims.db.DataHelper
import com.velnorix.dims.db.DatabaseOpenHelper
import com.velnorix.dims.db.Generic
import com.velnorix.dims.db.HerbalValue
import com.velnorix.dims.db.HistoryDbHelper
import com.velnorix.dims.db.Indication
import com.velnorix.dims.db.InvestigationDataHolder
import com.velnorix.dims.db.NationalDataHolder

/**
 * Both helpers are created at construction, but the database handles stay unset until openInternal
 * and openExternal run.
 */
class DPGETQUERY(val context: Context) {

    var internal_DataHelper: DataHelper
    var external_DataHelper: DatabaseOpenHelper
    /**
     * Reading either lateinit handle before its open method has run throws
     * UninitializedPropertyAccessException, so every query method relies on the caller having
     * opened the right database first.
     */
    lateinit var _internal_Database: SQLiteDatabase
    lateinit var _external_Database: SQLiteDatabase

    init {
        this.internal_DataHelper = DataHelper(context)
        this.external_DataHelper = DatabaseOpenHelper(context)
    }


    fun openInternal() {
        // The writable handle serves both the reads here and the inserts in insertGarbazeFav.
        this._internal_Database = this.internal_DataHelper.writableDatabase
    }

    fun closeInternal() {
        // The field keeps pointing at the closed handle, so queries through it fail until
        // openInternal is called again.
        this._internal_Database.close()
    }

    fun openExternal() {
        // Every brand, generic, indication and herbal lookup in this class runs on the handle
        // returned here.
        this._external_Database = this.external_DataHelper.open()
    }

    fun closeExternal() {
        this._external_Database.close()
    }

    /**
     * Returns the favourite rows of one type, highest ID first; the type is bound as a string
     * argument, and an empty result gives an empty list.
     */
    fun getDpFavorite(type: Int): ArrayList<DPFavoriteBrandList> {
        val list = ArrayList<DPFavoriteBrandList>()
        val c =
            _internal_Database.rawQuery(
                "select * from favourite"
                        + " where " + DataHelper.TYPE + " = ? order by " + DataHelper.ID + " desc",
                arrayOf(type.toString())
            )
        // Skipping the loop on an empty cursor avoids reading columns when there is no row to move
        // to.
        if (c.count > 0) {
            c.moveToFirst()
            val count = c.count
            // Walks exactly count rows, advancing after each read, so the cursor is never read
            // past its last row.
            for (i in 0 until count) {
                val id = c.getInt(c.getColumnIndex(DataHelper.ID))
                val brandId = c.getInt(c.getColumnIndex(DataHelper.BRAND_ID))
                val brandType = c.getInt(c.getColumnIndex(DataHelper.TYPE))
                list.add(DPFavoriteBrandList(id, brandId, brandType))
                c.moveToNext()
            }
        }
        c.close()
        return list
    }


    /**
     * Looks up brand, generic and company details for favourite brand ids and returns them in
     * favoriteList order. Example: favourites with brandId 7 then 12 build "7,12,", the query runs
     * with "in (7,12)", and whatever order SQLite returns, the result lists brand 7 then brand 12.
     * A favourite id with no brand row is dropped, and an id listed twice in favoriteList appears
     * twice.
     */
    fun getDpFavoriteBrandList(favoriteList: ArrayList<DPFavoriteBrandList>): ArrayList<DPBrandList> {
        val brandList = ArrayList<DPBrandList>()
        val orderedList = ArrayList<DPBrandList>()
        var brand_id_str: String = ""
        for (list in favoriteList) {
            // Each id gets a trailing comma that the substring below strips; an empty string means
            // there are no favourites, so no query runs.
            brand_id_str += "" + list.brandId + ","
        }
        if (brand_id_str.length > 0) {
            // The ids are written straight into the SQL text, so the argument array is empty;
            // group by brand id keeps one row per brand even if the joins yield more.
            val bc = _external_Database.rawQuery(
                "select " + DatabaseOpenHelper.T_DRUG_BRAND + ".*, "
                        + DatabaseOpenHelper.T_DRUG_GENERIC + "." + DatabaseOpenHelper.GENERIC_NAME + ", "
                        + DatabaseOpenHelper.T_COMPANY_NAME + "." + DatabaseOpenHelper.COMPANY_NAME + " from "
                        + DatabaseOpenHelper.T_DRUG_BRAND + " inner join " + DatabaseOpenHelper.T_DRUG_GENERIC + " on "
                        + DatabaseOpenHelper.T_DRUG_BRAND + "." + DatabaseOpenHelper.GENERIC_ID + "="
                        + DatabaseOpenHelper.T_DRUG_GENERIC + "." + DatabaseOpenHelper.GENERIC_ID + " inner join "
                        + DatabaseOpenHelper.T_COMPANY_NAME + " on "
                        + DatabaseOpenHelper.T_DRUG_BRAND + "." + DatabaseOpenHelper.COMPANY_ID + "="
                        + DatabaseOpenHelper.T_COMPANY_NAME + "." + DatabaseOpenHelper.COMPANY_ID + " where "
                        + DatabaseOpenHelper.BRAND_ID + " in ("
                        + brand_id_str.substring(0, brand_id_str.length - 1) + ") group by "
                        + DatabaseOpenHelper.BRAND_ID, arrayOf()
            )
            if (bc.count > 0) {
                bc.moveToFirst()
                val count = bc.count
                for (i in 0 until count) {
                    // The brand id is read as an int so it can be compared directly with the
                    // favourite's brandId during reordering.
                    val bid = bc.getInt(bc.getColumnIndex(DatabaseOpenHelper.BRAND_ID))
                    val n = bc.getString(bc.getColumnIndex(DatabaseOpenHelper.BRAND_NAME))
                    val g = bc.getString(bc.getColumnIndex(DatabaseOpenHelper.GENERIC_NAME))
                    val c = bc.getString(bc.getColumnIndex(DatabaseOpenHelper.COMPANY_NAME))
                    val f = bc.getString(bc.getColumnIndex(DatabaseOpenHelper.FORM))
                    val s = bc.getString(bc.getColumnIndex(DatabaseOpenHelper.STRENGTH))
                    // The constructor takes strength before form, the reverse of the order they
                    // are read above, and company name last.
                    brandList.add(DPBrandList(bid, n, g, s, f, c))
                    bc.moveToNext()
                }
            }
            bc.close()
        }
        // Order the results the same way as the favourite list
        for (i in 0 until favoriteList.size) {
            // The reorder makes one comparison per favourite and fetched row; _brandId!! throws if
            // an entry was built with a null id.
            val hsize = brandList.size
            for (i2 in 0 until hsize) {
                if (favoriteList.get(i).brandId == brandList.get(i2)._brandId!!) {
                    orderedList.add(brandList.get(i2))
                }
            }
        }
        return orderedList
    }


    /**
     * Herbal counterpart of getDpFavoriteBrandList: it joins the herbal brand and generic tables
     * to companies with USING, builds the id string the same way, and reorders the rows to
     * favoriteList order. Every column is read by literal name and kept as a string, including
     * brand_id.
     */
    fun getDpFavoriteHerbalList(favoriteList: ArrayList<DPFavoriteBrandList>): ArrayList<HerbalValue> {
        val brandList = ArrayList<HerbalValue>()
        val orderedList = ArrayList<HerbalValue>()
        var brand_id_str: String = ""
        for (list in favoriteList) {
            brand_id_str += "" + list.brandId + ","
        }
        if (brand_id_str.length > 0) {

            // There is no group by here, so a brand id that joins to more than one row yields one
            // entry per joined row, and each of those is added during reordering.
            val bc = _external_Database.rawQuery(
                "select t_herbal_brand.*,t_herbal_generic.generic_name as generic_name"
                        + ",t_company_name.company_name as company_name from t_herbal_brand inner join \n"
                        + "t_herbal_generic using(generic_id) inner join t_company_name using(company_id) where "
                        + "brand_id in (" + brand_id_str.substring(
                    0,
                    brand_id_str.length - 1
                ) + ")", null
            )



            if (bc.count > 0) {
                bc.moveToFirst()
                val count = bc.count
                for (i in 0 until count) {
                    val bid = bc.getString(bc.getColumnIndex("brand_id"))
                    val gid = bc.getString(bc.getColumnIndex("generic_id"))
                    val bn = bc.getString(bc.getColumnIndex("brand_name"))
                    val cid = bc.getString(bc.getColumnIndex("company_id"))
                    val form = bc.getString(bc.getColumnIndex("form"))
                    val strength =
                        bc.getString(bc.getColumnIndex("strength"))
                    val price = bc.getString(bc.getColumnIndex("price"))
                    val size = bc.getString(bc.getColumnIndex("packsize"))
                    val generic_name = bc.getString(bc.getColumnIndex("generic_name"))
                    val company_name = bc.getString(bc.getColumnIndex("company_name"))
                    brandList.add(
                        HerbalValue(
                            bid,
                            gid,
                            bn,
                            cid,
                            form,
                            strength,
                            price,
                            size,
                            generic_name,
                            company_name
                        )
                    )
                    bc.moveToNext()
                }
            }
            bc.close()
        }
        // Debug log of how many herbal rows were fetched against how many favourites were asked
        // for, with the list's string form.
        Log.d(
            "fav", "count -> 0 :: hvsize -> " + brandList.size
                    + " :: favliost count -> " + favoriteList.size + " :: List = " + favoriteList
        )
        for (i in 0 until favoriteList.size) {
            // The try covers one favourite's whole scan. A null brand_id (from !!) or a
            // non-numeric one (from parseInt) stops that scan, but matches already added stay and
            // the next favourite is still processed.
            try {
                val hsize = brandList.size
                for (i2 in 0 until hsize) {

                    // brand_id is a string, so it is parsed again on every comparison: with F
                    // favourites and R rows that is F×R parses.
                    if (favoriteList.get(i).brandId == Integer.parseInt(brandList.get(i2).brand_id!!)) {
                        orderedList.add(brandList.get(i2))
                    }
                }
            } catch (e: Exception) {
                Log.e("fav", "exception in fav harbal -> " + e.message)
                e.printStackTrace()
            }
        }


        return orderedList
    }


    /**
     * History version of the brand lookup: the ids come from each record's searchId, the same join
     * fetches the details, and the result follows historyData order. A search that appears twice
     * in history yields its brand twice.
     */
    fun getDPHistoryBrandList(historyData: ArrayList<HistoryDbHelper>): ArrayList<DPBrandList> {
        val brandList = ArrayList<DPBrandList>()
        val orderedList = ArrayList<DPBrandList>()
        var brand_id_str: String = ""
        for (list in historyData) {
            brand_id_str += "" + list.searchId + ","
        }
        // Logs the record count and the raw id string at error level before querying.
        Log.e("history_values", historyData.size.toString() + " " + brand_id_str)
        if (brand_id_str.length > 0) {
            val bc = _external_Database.rawQuery(
                "select " + DatabaseOpenHelper.T_DRUG_BRAND + ".*, "
                        + DatabaseOpenHelper.T_DRUG_GENERIC + "." + DatabaseOpenHelper.GENERIC_NAME + ", "
                        + DatabaseOpenHelper.T_COMPANY_NAME + "." + DatabaseOpenHelper.COMPANY_NAME + " from "
                        + DatabaseOpenHelper.T_DRUG_BRAND + " inner join " + DatabaseOpenHelper.T_DRUG_GENERIC + " on "
                        + DatabaseOpenHelper.T_DRUG_BRAND + "." + DatabaseOpenHelper.GENERIC_ID + "="
                        + DatabaseOpenHelper.T_DRUG_GENERIC + "." + DatabaseOpenHelper.GENERIC_ID + " inner join "
                        + DatabaseOpenHelper.T_COMPANY_NAME + " on "
                        + DatabaseOpenHelper.T_DRUG_BRAND + "." + DatabaseOpenHelper.COMPANY_ID + "="
                        + DatabaseOpenHelper.T_COMPANY_NAME + "." + DatabaseOpenHelper.COMPANY_ID + " where "
                        + DatabaseOpenHelper.BRAND_ID + " in ("
                        + brand_id_str.substring(0, brand_id_str.length - 1) + ") group by "
                        + DatabaseOpenHelper.BRAND_ID, arrayOf()
            )
            // Logs how many rows the join returned.
            Log.e("crsor_cun", bc.count.toString())
            if (bc.count > 0) {
                bc.moveToFirst()
                val count = bc.count
                for (i in 0 until count) {
                    val bid = bc.getInt(bc.getColumnIndex(DatabaseOpenHelper.BRAND_ID))
                    val n = bc.getString(bc.getColumnIndex(DatabaseOpenHelper.BRAND_NAME))
                    val g = bc.getString(bc.getColumnIndex(DatabaseOpenHelper.GENERIC_NAME))
                    val c = bc.getString(bc.getColumnIndex(DatabaseOpenHelper.COMPANY_NAME))
                    val f = bc.getString(bc.getColumnIndex(DatabaseOpenHelper.FORM))
                    val s = bc.getString(bc.getColumnIndex(DatabaseOpenHelper.STRENGTH))
                    brandList.add(DPBrandList(bid, n, g, s, f, c))
                    bc.moveToNext()
                }
            }
            bc.close()
        }
        for (i in 0 until historyData.size) {
            val hsize = brandList.size
            for (i2 in 0 until hsize) {
                // Unlike the favourite version, _brandId is compared without !!, so a null id does
                // not throw here.
                if (historyData.get(i).searchId == brandList.get(i2)._brandId) {
                    orderedList.add(brandList.get(i2))
                }
            }
        }
        return orderedList
    }

    /**
     * Fetches generic names for history search ids from t_drug_generic and returns them in history
     * order; ids with no generic row are dropped.
     */
    fun getDPHistoryGenericList(historyData: ArrayList<HistoryDbHelper>): ArrayList<Generic> {
        val genericList = ArrayList<Generic>()
        val orderedList = ArrayList<Generic>()
        var generic_id_str: String = ""
        for (list in historyData) {
            generic_id_str += "" + list.searchId + ","
        }
        if (generic_id_str.length > 0) {
            // There is no join, so every column comes from t_drug_generic; the backticks only
            // quote the column name.
            val bc = _external_Database.rawQuery(
                "SELECT * FROM t_drug_generic WHERE `generic_id` in ("
                        + generic_id_str.substring(0, generic_id_str.length - 1) + ") ", arrayOf()
            )
            if (bc.count > 0) {
                bc.moveToFirst()
                val count = bc.count
                for (i in 0 until count) {
                    genericList.add(
                        Generic(
                            bc.getString(bc.getColumnIndex(DatabaseOpenHelper.GENERIC_ID)),
                            bc.getString(bc.getColumnIndex(DatabaseOpenHelper.GENERIC_NAME))
                        )
                    )

                    bc.moveToNext()
                }
            }
            bc.close()
        }
        for (i in 0 until historyData.size) {
            val hsize = genericList.size
            for (i2 in 0 until hsize) {
                // generic_id is kept as a string and converted with toInt on each comparison. A
                // null id throws from !!, a non-numeric one throws NumberFormatException, and
                // neither is caught here.
                if (historyData.get(i).searchId == genericList.get(i2).generic_id!!.toInt()) {
                    orderedList.add(genericList.get(i2))
                }
            }
        }
        return orderedList
    }


    /**
     * The same lookup pattern for indications from t_indication, returned in history order.
     */
    fun getDPHistoryIndicationList(historyData: ArrayList<HistoryDbHelper>): ArrayList<Indication> {
        val indicationList = ArrayList<Indication>()
        val orderedList = ArrayList<Indication>()
        var indication_id_str: String = ""
        for (list in historyData) {
            indication_id_str += "" + list.searchId + ","
        }
        if (indication_id_str.length > 0) {
            // group by indication_name keeps one row per name. For example, ids 3 and 8 that share
            // a name collapse to a single row carrying only one of those ids, so the history entry
            // for the other id finds no match and adds nothing.
            val bc = _external_Database.rawQuery(
                "SELECT * FROM t_indication where indication_id in ("
                        + indication_id_str.substring(0, indication_id_str.length - 1)
                        + ") group by indication_name ", arrayOf()
            )
            if (bc.count > 0) {
                bc.moveToFirst()
                val count = bc.count
                for (i in 0 until count) {
                    indicationList.add(
                        Indication(
                            bc.getString(bc.getColumnIndex(DatabaseOpenHelper.INDICATION_ID)),
                            bc.getString(bc.getColumnIndex(DatabaseOpenHelper.INDICATION_NAME))
                        )
                    )

                    bc.moveToNext()
                }
            }
            bc.close()
        }
        for (i in 0 until historyData.size) {
            val hsize = indicationList.size
            for (i2 in 0 until hsize) {
                // indication_id is converted per comparison, with the same null and parse failures
                // as the generic lookup.
                if (historyData.get(i).searchId == indicationList.get(i2).indication_id!!.toInt()
                ) {
                    orderedList.add(indicationList.get(i2))
                }
            }
        }
        return orderedList
    }

    /**
     * History version of the herbal lookup with the same query text. Its reorder has no try, so a
     * null or non-numeric brand_id ends the whole call with an exception.
     */
    fun getDPHistoryHerbalList(historyData: ArrayList<HistoryDbHelper>): ArrayList<HerbalValue> {
        val brandList = ArrayList<HerbalValue>()
        val orderedList = ArrayList<HerbalValue>()
        var brand_id_str: String = ""
        for (list in historyData) {
            brand_id_str += "" + list.searchId + ","
        }
        if (brand_id_str.length > 0) {


            val bc = _external_Database.rawQuery(
                "select t_herbal_brand.*,t_herbal_generic.generic_name as generic_name" +
                        ",t_company_name.company_name as company_name from t_herbal_brand inner join \n" +
                        "t_herbal_generic using(generic_id) inner join t_company_name using(company_id) where " +
                        "brand_id in (${
                            brand_id_str.substring(
                                0,
                                brand_id_str.length - 1
                            )
                        })"
                , null
            )


            if (bc.count > 0) {
                bc.moveToFirst()
                val count = bc.count
                for (i in 0 until count) {
                    val bid =
                        bc.getString(bc.getColumnIndex("brand_id"))
                    val gid =
                        bc.getString(bc.getColumnIndex("generic_id"))
                    val bn =
                        bc.getString(bc.getColumnIndex("brand_name"))
                    val cid =
                        bc.getString(bc.getColumnIndex("company_id"))
                    val form =
                        bc.getString(bc.getColumnIndex("form"))
                    val strength =
                        bc.getString(bc.getColumnIndex("strength"))
                    val price =
                        bc.getString(bc.getColumnIndex("price"))
                    val size =
                        bc.getString(bc.getColumnIndex("packsize"))
                    val generic_name = bc.getString(bc.getColumnIndex("generic_name"))
                    val company_name = bc.getString(bc.getColumnIndex("company_name"))

                    brandList.add(
                        HerbalValue(
                            bid,
                            gid,
                            bn,
                            cid,
                            form,
                            strength,
                            price,
                            size,
                            generic_name,
                            company_name
                        )
                    )
                    bc.moveToNext()
                }
            }
            bc.close()
        }
        for (i in 0 until historyData.size) {
            val hsize = brandList.size
            for (i2 in 0 until hsize) {
                // searchId is compared with the parsed herbal brand id, so the output follows
                // historyData order, including repeats.
                if (historyData.get(i).searchId == brandList.get(i2).brand_id!!.toInt()) {
                    orderedList.add(brandList.get(i2))
                }
            }
        }
        return orderedList
    }

    /**
     * Returns true when at least one favourite row matches both brand id and type; both are bound
     * as arguments, and the sort clause has no effect on the count.
     */
    fun is_Favorite(brand_id: String, type: String): Boolean {
        var t = false
        val c = _internal_Database.rawQuery(
            ("select * from favourite"
                    + " where " + DataHelper.BRAND_ID + " = ? and " + DataHelper.TYPE + " = ?" +
                    " order by " + DataHelper.ID + " desc"), arrayOf(brand_id, type)
        )
        if (c.count > 0) t = true
        return t
    }

    /**
     * Writes five favourite rows of type 1 through _internal_Database, taking the ids at array
     * indices 0 through 4, so openInternal must have been called first.
     */
    fun insertGarbazeFav() {

        for (i in 0..4) {
            // The array is rebuilt on each pass, and only the value at index i is used.
            val ids = arrayOf("9", "10", "13", "16", "35", "36")
            val cv = ContentValues()
            cv.put(DataHelper.BRAND_ID, ids[i])
            cv.put(DataHelper.TYPE, 1)
            _internal_Database.insert("favourite", null, cv)
            cv.clear()
        }


    }

    /**
     * National favourites are joined to the guide table, where guide GUID_ID equals favourite
     * NATIONAL_ID, newest favourite first. A favourite with no matching guide row is left out by
     * the inner join.
     */
    // Two screens read these lists as properties.
    @get:JvmName("favoriteNationalsList") val favoriteNationals get() = getFavoriteNationals()
    @get:JvmName("favoriteInvestigationsList") val favoriteInvestigations get() = getFavoriteInvestigations()

    /**
     * Builds one NationalDataHolder per joined row, holding its id, guide id and name, download
     * link and status, and guideline type; an empty join gives an empty list.
     */
    fun getFavoriteNationals(): ArrayList<NationalDataHolder> {
        val nationals = ArrayList<NationalDataHolder>()
        val bc = _internal_Database.rawQuery(
            "select " + DataHelper.T_NATIONAL_FAVORITE + ".*," +
                    DataHelper.INTERNATIONAL_GUIDE + ".* from " + DataHelper.T_NATIONAL_FAVORITE +
                    " inner join " + DataHelper.INTERNATIONAL_GUIDE + " on " + DataHelper.INTERNATIONAL_GUIDE +
                    "." + DataHelper.GUID_ID + " = " +
                    DataHelper.T_NATIONAL_FAVORITE + "." + DataHelper.NATIONAL_ID + " order by " +
                    DataHelper.T_NATIONAL_FAVORITE + "." + DataHelper.ID + " desc", null
        )
        if (bc.count > 0) {
            bc.moveToFirst()
            val count = bc.count
            for (i in 0 until count) {
                val id = bc.getString(bc.getColumnIndex(DataHelper.ID))
                val guideId = bc.getString(bc.getColumnIndex(DataHelper.GUID_ID))
                val guideName = bc.getString(bc.getColumnIndex(DataHelper.GUID_NAME))
                val downloadLink = bc.getString(bc.getColumnIndex(DataHelper.DOWNLOAD_LINK))
                val downloadStatus = bc.getString(bc.getColumnIndex(DataHelper.DOWNLOAD_STATUS))
                // Guideline type is the only field read as an int; the other fields are kept as
                // strings.
                val guidelineType = bc.getInt(bc.getColumnIndex(DataHelper.GUIDELINE_TYPE))



                nationals.add(NationalDataHolder(id, guideId, guideName, downloadLink, downloadStatus, guidelineType))
                bc.moveToNext()
            }
        }
        bc.close()
        return nationals
    }


    /**
     * Returns true when any national favourite row has this NATIONAL_ID, which is bound as an
     * argument.
     */
    fun checkNationalFavorite(nationalId: String): Boolean {
        var t = false
        val c = _internal_Database.rawQuery(
            ("select * from " + DataHelper.T_NATIONAL_FAVORITE
                    + " where " + DataHelper.NATIONAL_ID + " = ?"), arrayOf(nationalId)
        )
        if (c.count > 0) t = true
        return t
    }


    /**
     * Indication favourites are matched by exact name, not by id, so this returns true when any
     * row's INDICATION_NAME equals the argument.
     */
    fun checkIndicationFavorite(indicationName: String): Boolean {
        var t = false
        val c = _internal_Database.rawQuery(
            ("select * from " + DataHelper.T_INDICATION_FAVOURITE
                    + " where " + DataHelper.INDICATION_NAME + " = ?"), arrayOf(indicationName)
        )
        if (c.count > 0) t = true
        return t
    }


    //investigation favorite
    @SuppressLint("Range")
    fun getFavoriteInvestigations(): ArrayList<InvestigationDataHolder> {
        // Joins investigation favourites to i_investigation where i_investigation.id equals the
        // favourite's NATIONAL_ID, newest favourite first, and keeps only id and name per row. The
        // Range suppression covers getColumnIndex, which Lint flags because it can return -1.
        val investigationList = ArrayList<InvestigationDataHolder>()
        val investigations = _internal_Database.rawQuery(
            "select " + DataHelper.T_INVESTIGATION_FAVORITE + ".*," +
                    "i_investigation.* from " + DataHelper.T_INVESTIGATION_FAVORITE + " inner join " +
                    "i_investigation on i_investigation.id = " + DataHelper.T_INVESTIGATION_FAVORITE +
                    "." + DataHelper.NATIONAL_ID + " order by " +
                    DataHelper.T_INVESTIGATION_FAVORITE + "." + DataHelper.ID + " desc", null
        )
        if (investigations.count > 0) {
            investigations.moveToFirst()
            // The loop bound is re-read from the cursor on each check; the row count does not
            // change while iterating.
            for (i in 0 until investigations.count) {
                val invSingle = InvestigationDataHolder(
                    investigations.getString(investigations.getColumnIndex(DataHelper.ID)),
                    investigations.getString(investigations.getColumnIndex(DataHelper.NAME))
                )
                investigationList.add(invSingle)
                investigations.moveToNext()
            }
        }
        investigations.close()
        return investigationList
    }

    /**
     * Investigation favourites store the investigation id in the NATIONAL_ID column, so this check
     * matches on that column.
     */
    fun checkInvestigationFavorite(nationalId: String): Boolean {
        var t = false
        val c = _internal_Database.rawQuery(
            ("select * from " + DataHelper.T_INVESTIGATION_FAVORITE
                    + " where " + DataHelper.NATIONAL_ID + " = ?"), arrayOf(nationalId)
        )
        if (c.count > 0) t = true
        return t
    }

}
