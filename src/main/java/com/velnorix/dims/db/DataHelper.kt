/*
 * Defines the app's local SQLite schema and migrates it between versions. The tables cover
 * favourites, prescriptions and their drugs, search history, indication articles, ratings,
 * guideline and investigation lookups, ad entries and generic details. The companion object holds
 * every table and column name, and the CREATE, ALTER and DROP strings built from those names. The
 * framework calls onCreate for a new database and onUpgrade when the stored version is below
 * DATABASE_VERSION. Both paths run the same statements, so a fresh install and an upgraded one end
 * with the same tables. Each step that adds a column first asks existColumnInTable, so running a
 * step again adds no duplicate column.
 */
package com.velnorix.dims.db

import android.annotation.SuppressLint
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import java.sql.SQLException

/**
 * Opens the database named DATABASE_NAME at DATABASE_VERSION with a null cursor factory, so the
 * framework's default cursors are used; the context is kept as a property.
 */
class DataHelper(internal var context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Names and SQL here are shared by onCreate and onUpgrade; renaming a constant changes the
     * table or column that both paths touch.
     */
    companion object {
        private val DATABASE_NAME = "Fa_Drug"
        /**
         * Must equal the highest step handled in onUpgrade's when; raising it without adding a
         * matching branch makes the loop visit a version that changes nothing.
         */
        private val DATABASE_VERSION = 15
        const val T_BMDC_RESTICTION = "t_bmdc_restiction"
        val NEW_JOB = "new_job"
        val FAVORITE_QUE = "favorite_que"
        val T_DP_FAV = "t_dp_favorite"
        val ID = "id"
        val COUNT = "count"
        val BRAND_ID = "brand_id"
        val BRAND_NAME = "brand_name"
        val COMPANY_ID = "company_id"
        val COMPANY_NAME = "company_name"
        val FAVOURITE_DRUGS = "favourite"
        val CHAMBER_INFO = "chamber_info"
        //####indication variable

        val INDICATION_NAME = "indication_name"
        val ARTICLE_ID = "article_id"
        val KEY_VALUE = "article_value"
        /**
         * Older table name; it is created by CREATE_INDICATION_TABLE and removed again by
         * DELETE_INDICATION_TABLE at step 15, while INDICATION2 is its replacement created at step
         * 14.
         */
        val INDICATION = "t_indication"
        val INDICATION2 = "indication_article"
        val ARTICLE_NAME = "article_name"
        val INDICATION_KEY_NAME = "indiation_key"
        /**
         * Same pairing as above: this older name and INDICATION_ARTICLE_VALUE are dropped at step
         * 15, while the names ending in 2 are created at step 14.
         */
        val INDICATION_ARTICLE = "t_indication_article"
        val INDICATION_ARTICLE2 = "t_article"
        val INDICATION_ARTICLE_VALUE = "t_indication_article_value"
        val INDICATION_ARTICLE_VALUE2 = "t_article_value"

//####Rating and status
        val RATING_COLLECTOR = "rating_collector"
        val USER_ID = "user_id"
        val RATING = "rating"
        val STATUS = "status"
        val NOTE = "note"
        val ORDER_ID = "order_id"

        //IGL and Investigation
        val TYPE = "type"

        // international guide table variables
        val NAME = "name"
        val PHONE = "phone"
        val ADDRESS = "address"
        val INTERNATIONAL_GUIDE = "int_guide"
        val INVESTIGATION_ORGANIZATION = "i_organization"
        val INVESTIGATION_AVAIBALITY = "i_available"
        val INVESTIGATION = "i_investigation"
        val GUID_ID = "guid_id"
        val GUID_NAME = "guide_name"
        val DOWNLOAD_LINK = "download_link"
        /**
         * Holds the same string as STATUS, so either constant names the same column of int_guide.
         */
        val DOWNLOAD_STATUS = "status"
        /**
         * Holds the same string as TYPE; ADD_TYPE_COLUMN_IN_GUIDELINE_TABLE uses it to add this
         * column to int_guide.
         */
        val GUIDELINE_TYPE = "type"
        val INVESTIGATION_ID = "inves_id"
        val ORGANIZATION_ID = "org_id"

        //generic detail
        val FORM = "form"
        val GENERIC_ID = "generic_id"
        val GENERIC_NAME = "generic_name"
        val PACKSIZE = "packsize"
        val PRICE = "price"
        val STRENGTH = "strength"

        // national list variable
        val NATIONAL_ID = "national_id"
        val INDICATION_ID = "indication_id"
        val T_NATIONAL_FAVORITE = "t_national_favorite"
        val T_INVESTIGATION_FAVORITE = "t_investigation_favorite"
        val T_INDICATION_FAVOURITE = "t_indication_favorite"
        val DP_ADD = "plus_add"
        val ADS_ID = "ads_id"
        val MEDIA_URL = "media_url"
        val URL = "url"
        val T_GEN_D = "t_generic_details"
        val GARBAGE_DRUG = "garbage_drug"

        /**
         * This column and DistrictIndex are already in CREATE_GENERIC_DETAILS for new installs;
         * step 12 adds them to t_generic_details tables created at steps 10 or 11.
         */
        val SpecialtyIndex = "spIndex"
        val DistrictIndex = "distIndex"

        /**
         * Already includes the type column, so on new databases the existence check at step 5
         * finds it and skips that ALTER.
         */
        val FAVOURITE_TEBLE_SQL = "CREATE TABLE IF NOT EXISTS favourite (id INTEGER PRIMARY KEY  AUTOINCREMENT NOT NULL, brand_id TEXT, type text);"
        /**
         * Already has patient_investigation and patient_cc; an upgrade from version 1 creates the
         * table here at step 2, and step 3's checks then find both columns and skip the ALTERs.
         */
        val Prescription_Sql = "CREATE TABLE IF NOT EXISTS prescription (id INTEGER PRIMARY KEY , patient_name TEXT,patient_age TEXT,patient_sex TEXT,patient_date TEXT,patient_investigation TEXT,patient_cc TEXT);"
        val Prescription_Drug_Sql = "CREATE TABLE IF NOT EXISTS prescription_drug (id INTEGER PRIMARY KEY  AUTOINCREMENT,brand_id TEXT, brand_name TEXT,generic_name TEXT,form TEXT,strength TEXT,dose TEXT,duration TEXT,notes TEXT,patient_id INTEGER);"
        /**
         * Same column layout as prescription_drug, under the table name held in GARBAGE_DRUG.
         */
        val Prescription_Drug_Garbage = "create table if not exists garbage_drug (id INTEGER PRIMARY KEY  AUTOINCREMENT,brand_id TEXT, brand_name TEXT,generic_name TEXT,form TEXT,strength TEXT,dose TEXT,duration TEXT,notes TEXT,patient_id INTEGER);"
        val HISTORY_TABLE_SQL = "create table if not exists history (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, search_id INTEGER, type INTEGER);"
        val C_NEW_JOB = "create table if not exists " + NEW_JOB + " (" + ID + " integer primary key autoincrement not null, " + COUNT + " integer);"
        val CREATE_INDICATION_TABLE = "create table if not exists $INDICATION ($ID integer primary key autoincrement, $INDICATION_NAME text, $ARTICLE_ID text);"
        /**
         * The article_id column is already present here, so step 4's check on it only matters for
         * tables created before that column existed.
         */
        val CREATE_INDICATION_ARTICLE = "create table if not exists $INDICATION_ARTICLE ($ID integer primary key autoincrement, $ARTICLE_NAME text, $ARTICLE_ID text);"
        /**
         * Already has order_id; step 4 adds it only where an older table lacks it.
         */
        val CREATE_INDICATION_ARTICLE_VALUE = "create table if not exists $INDICATION_ARTICLE_VALUE ($ID integer primary key autoincrement, $ARTICLE_ID text, $INDICATION_KEY_NAME text, $KEY_VALUE text, $ORDER_ID text);"

        val CREATE_RATING_COLLECTOR = "CREATE TABLE IF NOT EXISTS $RATING_COLLECTOR ($ID INTEGER PRIMARY KEY AUTOINCREMENT, $USER_ID INTEGER,$ARTICLE_ID text, $RATING INTEGER,$STATUS INTEGER,$NOTE TEXT);"
        val CREATE_FAVORITE_QUE_TABLE = "create table if not exists " + FAVORITE_QUE + " (" + ID + " integer primary key autoincrement, " + BRAND_ID + " text, " + TYPE + " text, " + STATUS + " text);"
        /**
         * Has no type column; ADD_TYPE_COLUMN_IN_GUIDELINE_TABLE adds it afterwards, both in
         * onCreate and at step 14.
         */
        val CREATE_INTERNATIONAL_GUIDE_LINE_TABLE = "create table if not exists " + INTERNATIONAL_GUIDE + "(" + ID + " integer primary key autoincrement, " + GUID_ID + " text, " + GUID_NAME + " text, " + DOWNLOAD_LINK + " text, " + STATUS + " text)"
        val CREATE_INVESTIGATION_ORGANIZATION = "create table if not exists " + INVESTIGATION_ORGANIZATION + "(" + ID + " integer primary key autoincrement," + NAME + " text, " + PHONE + " text, " + ADDRESS + " text);"
        val CREATE_INVESTIGATION = "create table if not exists " + INVESTIGATION + "(" + ID + " integer primary key autoincrement, " + NAME + " text);"
        val CREATE_INVESTIGATION_AVAIBALITY = "create table if not exists " + INVESTIGATION_AVAIBALITY + "(" + ID + " integer primary key autoincrement, " + INVESTIGATION_ID + " text, " + ORGANIZATION_ID + " text);"
        val CREATE_BMDC_RESTICTION = "create table if not exists $T_BMDC_RESTICTION($ID integer primary key autoincrement, $GENERIC_ID text)"
        val CREATE_FAVORITE_NATIONAL = "create table if not exists " + T_NATIONAL_FAVORITE + " (" + ID + " integer primary key autoincrement, " + NATIONAL_ID + " text)"
        val CREATE_FAVORITE_INVESTIGATION = "create table if not exists " + T_INVESTIGATION_FAVORITE + " (" + ID + " integer primary key autoincrement, " + NATIONAL_ID + " text)"
        val CREATE_FAVORITE_INDICATION = "create table if not exists " + T_INDICATION_FAVOURITE + " (" + ID + " integer primary key autoincrement, " + INDICATION_NAME + " text)"
        /**
         * The primary key here is ads_id, not the shared ID column used by the other tables.
         */
        val CREATE_DP_ADD = "create table if not exists " + DP_ADD + " (" + ADS_ID + " integer primary key autoincrement, " + COMPANY_ID + " integer, " + GENERIC_ID + " integer, " + NAME + " text," + TYPE + " integer, " + MEDIA_URL + " text, " + URL + " text);"
        /**
         * Already has spIndex, distIndex and expire_date, which step 12 adds to tables created at
         * earlier versions.
         */
        val CREATE_GENERIC_DETAILS = "create table if not exists " + T_GEN_D + " (" +
                "id integer primary key autoincrement, " +
                "generic_id int, " +
                "title text, " +
                "content text, " +
                "button text, " +
                "link text,"+
                "spIndex text,"+
                "distIndex text,"+
                "expire_date text" +
                ");"

        /**
         * Has no existence check; each path runs it only after int_guide has been created without
         * a type column.
         */
        val ADD_TYPE_COLUMN_IN_GUIDELINE_TABLE = "ALTER TABLE " + INTERNATIONAL_GUIDE + " ADD " + GUIDELINE_TYPE + " INTEGER;"
        val CREATE_INDICATION_TABLE_NEW = "create table if not exists $INDICATION2 ($ID integer primary key autoincrement, $INDICATION_NAME text, $ARTICLE_ID text);"
        val CREATE_INDICATION_ARTICLE_NEW = "create table if not exists $INDICATION_ARTICLE2 ($ID integer primary key autoincrement, $ARTICLE_NAME text, $ARTICLE_ID text);"
        val CREATE_INDICATION_ARTICLE_VALUE_NEW = "create table if not exists $INDICATION_ARTICLE_VALUE2 ($ID integer primary key autoincrement, $ARTICLE_ID text, $INDICATION_KEY_NAME text, $KEY_VALUE text, $ORDER_ID text);"

        /**
         * These three drops remove only the older indication table names; the tables named by
         * INDICATION2, INDICATION_ARTICLE2 and INDICATION_ARTICLE_VALUE2 are left in place.
         */
        val DELETE_INDICATION_TABLE = "DROP TABLE IF EXISTS $INDICATION"
        val DELETE_INDICATION_ARTICLE_TABLE = "DROP TABLE IF EXISTS $INDICATION_ARTICLE"
        val DELETE_INDICATION_ARTICLE_VALUE_TABLE = "DROP TABLE IF EXISTS $INDICATION_ARTICLE_VALUE"

    }


    /**
     * Runs every statement the upgrade steps add, in the same order, so a new database matches one
     * upgraded to version 15. The order matters: int_guide must exist before its ALTER, and the
     * older indication tables are created and then dropped at the end. The result is that only the
     * newer indication tables remain. The framework runs this inside a transaction, so an error in
     * any statement rolls back the whole creation.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(FAVOURITE_TEBLE_SQL)
        db.execSQL(Prescription_Sql)
        db.execSQL(Prescription_Drug_Sql)
        db.execSQL(HISTORY_TABLE_SQL)
        db.execSQL(C_NEW_JOB)
        db.execSQL(CREATE_INDICATION_TABLE)
        db.execSQL(CREATE_INDICATION_ARTICLE)
        db.execSQL(CREATE_INDICATION_ARTICLE_VALUE)
        db.execSQL(CREATE_RATING_COLLECTOR)
        db.execSQL(CREATE_FAVORITE_QUE_TABLE)
        db.execSQL(CREATE_INTERNATIONAL_GUIDE_LINE_TABLE)
        db.execSQL(CREATE_INVESTIGATION_ORGANIZATION)
        db.execSQL(CREATE_INVESTIGATION)
        db.execSQL(CREATE_INVESTIGATION_AVAIBALITY)
        db.execSQL(CREATE_BMDC_RESTICTION)
        db.execSQL(CREATE_FAVORITE_NATIONAL)
        db.execSQL(CREATE_DP_ADD)
        db.execSQL(CREATE_FAVORITE_INVESTIGATION)
        db.execSQL(CREATE_GENERIC_DETAILS)
        db.execSQL(Prescription_Drug_Garbage)
        db.execSQL(CREATE_FAVORITE_INDICATION)
        // Must come after CREATE_INTERNATIONAL_GUIDE_LINE_TABLE, because ALTER TABLE fails on a
        // table that does not exist yet.
        db.execSQL(ADD_TYPE_COLUMN_IN_GUIDELINE_TABLE)
        db.execSQL(CREATE_INDICATION_TABLE_NEW)
        db.execSQL(CREATE_INDICATION_ARTICLE_NEW)
        db.execSQL(CREATE_INDICATION_ARTICLE_VALUE_NEW)
        // Creating and then dropping these tables leaves the same result as an upgrade that passes
        // through step 15.
        db.execSQL(DELETE_INDICATION_TABLE)
        db.execSQL(DELETE_INDICATION_ARTICLE_TABLE)
        db.execSQL(DELETE_INDICATION_ARTICLE_VALUE_TABLE)
    }

    /**
     * Applies each step from oldVersion+1 up to newVersion in turn. Unguarded execSQL failures
     * propagate, and the framework's transaction then rolls back the whole upgrade. Failures
     * inside the column steps' try blocks are swallowed instead, and the upgrade carries on.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Log.e("version_name", "$oldVersion and $newVersion")

        // For example, oldVersion 9 and newVersion 15 run steps 10, 11, 12, 13, 14 and 15 in that
        // order. Versions with no branch, such as 1, do nothing.
        for (version in oldVersion + 1..newVersion) {
                when (version) {
                    2 -> {
                        Log.e("db-v", "version -2")
                        // These CREATE strings already hold the later columns, so the ALTERs in
                        // steps 3 and 6 find the columns present and skip them.
                        db.execSQL(Prescription_Sql)
                        db.execSQL(Prescription_Drug_Sql)
                        db.execSQL(HISTORY_TABLE_SQL)
                    }
                    3 -> {

                        // IF NOT EXISTS lets this run again at step 6 without error.
                        db.execSQL(C_NEW_JOB)

                        try {
                            // SQLite rejects ADD COLUMN for a column that already exists, so the
                            // check keeps this step repeatable.
                            if (!existColumnInTable(db, "prescription", "patient_investigation")) {
                                db.execSQL("ALTER TABLE prescription ADD COLUMN patient_investigation TEXT DEFAULT NULL;")
                            }
                        } catch (ex: Exception) {

                        }

                        try {
                            if (!existColumnInTable(db, "prescription", "patient_cc")) {
                                db.execSQL("ALTER TABLE prescription ADD COLUMN patient_cc TEXT DEFAULT NULL;")
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        try {
                            // On an upgrade from version 1, step 2 has just created
                            // prescription_drug with brand_id, so this check returns true and no
                            // ALTER runs.
                            if (!existColumnInTable(db, "prescription_drug", "brand_id")) {
                                db.execSQL("ALTER TABLE prescription_drug ADD COLUMN brand_id TEXT DEFAULT NULL")
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        db.execSQL(CREATE_INDICATION_TABLE)
                        db.execSQL(CREATE_INDICATION_ARTICLE)
                        db.execSQL(CREATE_INDICATION_ARTICLE_VALUE)
                        db.execSQL(CREATE_RATING_COLLECTOR)
                    }
                    4 -> {

                        Log.e("version", "$oldVersion and $newVersion")
                        try {
                            val tableName = INDICATION_ARTICLE
                            val columnName = ARTICLE_ID

                            if (!existColumnInTable(db, "INDICATION_ARTICLE", columnName)) {

                                // No type name follows the column name, so the new column has no
                                // declared type and defaults to NULL in existing rows.
                                db.execSQL("ALTER TABLE $tableName" + " ADD COLUMN $columnName" + " DEFAULT NULL")
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        try {
                            val tableName = INDICATION_ARTICLE_VALUE
                            val columnName = ORDER_ID

                            if (!existColumnInTable(db, tableName, columnName)) {

                                // On tables already created with order_id, the check above returns
                                // true and this does not run.
                                db.execSQL("ALTER TABLE $tableName" + " ADD COLUMN $columnName" + " DEFAULT NULL")
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                    5 -> {
                        Log.e("version", "$oldVersion and $newVersion")
                        // Tables created by CREATE_FAVORITE_QUE_TABLE already include status, so
                        // only favourite may need a column here.
                        db.execSQL(CREATE_FAVORITE_QUE_TABLE)
                        try {
                            if (!existColumnInTable(db, "favourite", "type")) {
                                // Rows already in favourite get the text value '1' in the new type
                                // column.
                                db.execSQL("ALTER TABLE favourite ADD COLUMN type TEXT DEFAULT '1';")
                            }
                        } catch (ex: Exception) {

                        }
                    }
                    // Repeats the work of steps 3, 4 and 5. Every CREATE uses IF NOT EXISTS and
                    // every ALTER is guarded, so an upgrade that ran those steps changes nothing
                    // here. For example, an upgrade from 2 to 15 runs steps 3–5 and then 6, and
                    // the second pass finds every table and column present.
                    6 -> {
                        Log.i("mydatavasenewtable", "hello" + Prescription_Sql)

                        Log.e("db-v", "version -3")
                        db.execSQL(C_NEW_JOB)

                        try {
                            if (!existColumnInTable(db, "prescription", "patient_investigation")) {
                                db.execSQL("ALTER TABLE prescription ADD COLUMN patient_investigation TEXT DEFAULT NULL;")
                            }
                        } catch (ex: Exception) {

                        }

                        try {
                            if (!existColumnInTable(db, "prescription", "patient_cc")) {
                                db.execSQL("ALTER TABLE prescription ADD COLUMN patient_cc TEXT DEFAULT NULL;")
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        try {
                            if (!existColumnInTable(db, "prescription_drug", "brand_id")) {
                                db.execSQL("ALTER TABLE prescription_drug ADD COLUMN brand_id TEXT DEFAULT NULL")
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        db.execSQL(CREATE_INDICATION_TABLE)
                        db.execSQL(CREATE_INDICATION_ARTICLE)
                        db.execSQL(CREATE_INDICATION_ARTICLE_VALUE)
                        db.execSQL(CREATE_RATING_COLLECTOR)

                        Log.e("version", "$oldVersion and $newVersion")
                        try {
                            val tableName = INDICATION_ARTICLE
                            val columnName = ARTICLE_ID

                            if (!existColumnInTable(db, "INDICATION_ARTICLE", columnName)) {

                                db.execSQL("ALTER TABLE $tableName" + " ADD COLUMN $columnName" + " DEFAULT NULL")
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        try {
                            val tableName = INDICATION_ARTICLE_VALUE
                            val columnName = ORDER_ID

                            if (!existColumnInTable(db, tableName, columnName)) {

                                db.execSQL("ALTER TABLE $tableName" + " ADD COLUMN $columnName" + " DEFAULT NULL")
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        Log.e("version", "$oldVersion and $newVersion")
                        db.execSQL(CREATE_FAVORITE_QUE_TABLE)
                        try {
                            if (!existColumnInTable(db, "favourite", "type")) {
                                db.execSQL("ALTER TABLE favourite ADD COLUMN type TEXT DEFAULT '1';")
                            }
                        } catch (ex: Exception) {

                        }
                    }
                    7 -> {
                        // Creates int_guide without its type column; step 14 adds that column
                        // afterwards.
                        db.execSQL(CREATE_INTERNATIONAL_GUIDE_LINE_TABLE)
                        db.execSQL(CREATE_INVESTIGATION_ORGANIZATION)
                        db.execSQL(CREATE_INVESTIGATION)
                        db.execSQL(CREATE_INVESTIGATION_AVAIBALITY)
                    }
                    8 -> {
                        db.execSQL(CREATE_BMDC_RESTICTION)
                    }
                    9 -> {
                        db.execSQL(CREATE_FAVORITE_NATIONAL)
                        // The ad table built here uses ads_id as its key column.
                        db.execSQL(CREATE_DP_ADD)
                        db.execSQL(CREATE_FAVORITE_INVESTIGATION)
                    }
                    10 -> {
                        // Creates t_generic_details with spIndex, distIndex and expire_date
                        // already present, so step 12's checks skip them for tables made here.
                        db.execSQL(CREATE_GENERIC_DETAILS)
                    }
                    11 -> {
                        db.execSQL(Prescription_Drug_Garbage)
                    }
                    12 -> {

                        try {
                            val tableName = T_GEN_D
                            val columnName = SpecialtyIndex

                            if (!existColumnInTable(db, tableName, columnName)) {

                                // The new column is added as text and holds NULL for existing
                                // rows.
                                db.execSQL("ALTER TABLE $tableName" + " ADD COLUMN $columnName" + " text")
                            }
                        } catch (ex: Exception) {

                        }

                        try {
                            val tableName = T_GEN_D
                            val columnName = DistrictIndex

                            if (!existColumnInTable(db, tableName, columnName)) {

                                db.execSQL("ALTER TABLE $tableName" + " ADD COLUMN $columnName" + " text")
                            }
                        } catch (ex: Exception) {

                        }

                        try {
                            val tableName = T_GEN_D
                            val columnName = "expire_date"

                            if (!existColumnInTable(db, tableName, columnName)) {

                                // Existing rows get the literal default written here in the new
                                // expire_date column.
                                db.execSQL("ALTER TABLE $tableName" + " ADD COLUMN $columnName" + " text default '0000-00-00'")
                            }
                        } catch (ex: Exception) {

                        }
                    }
                    13 -> {
                        // Stores favourites by indication_name rather than by a numeric id.
                        db.execSQL(CREATE_FAVORITE_INDICATION)
                    }
                    14 -> {
                        // Has no existence check; it relies on int_guide coming from step 7 or
                        // from onCreate without a type column.
                        db.execSQL(ADD_TYPE_COLUMN_IN_GUIDELINE_TABLE)
                        // These new tables mirror the layout of the older indication tables under
                        // new names; step 15 then drops the older ones.
                        db.execSQL(CREATE_INDICATION_TABLE_NEW)
                        db.execSQL(CREATE_INDICATION_ARTICLE_NEW)
                        db.execSQL(CREATE_INDICATION_ARTICLE_VALUE_NEW)
                    }
                    15 -> {
                        // DROP TABLE IF EXISTS lets these succeed even where the older tables were
                        // never created.
                        db.execSQL(DELETE_INDICATION_TABLE)
                        db.execSQL(DELETE_INDICATION_ARTICLE_TABLE)
                        db.execSQL(DELETE_INDICATION_ARTICLE_VALUE_TABLE)
                    }
                }
        }

    }

    @SuppressLint("Recycle")
    private fun existColumnInTable(inDatabase: SQLiteDatabase, inTable: String, columnToCheck: String): Boolean {
        // For example, the prescription table's columns are id, patient_name, patient_age,
        // patient_sex, patient_date, patient_investigation and patient_cc.
        // getColumnIndex("patient_cc") returns 6, so the result is true; an absent name gives -1
        // and the result is false.
        return try {
            // Query no rows, only the column layout
            val mCursor = inDatabase.rawQuery("select * from $inTable limit 0", null)

            // getColumnIndex() gives us the index (0 to ...) of the column - otherwise we get a -1
            mCursor.getColumnIndex(columnToCheck) != -1
        } catch (ex: SQLException) {
            // Reached only when the query throws java.sql.SQLException; it reports the column as
            // absent.
            false
        }

    }
}
