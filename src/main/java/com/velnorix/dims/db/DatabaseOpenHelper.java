/*
 * Defines the catalogue's SQLite schema as table and column name constants plus one CREATE
 * statement per table, and connects them to the Android SQLiteOpenHelper lifecycle. On the first
 * open the framework calls onCreate, which builds every table through createTables and then seeds
 * the occupation, district and thana lists with ids counted from 1. onUpgrade only reruns
 * createTables. Callers get the connection through open(), and queries elsewhere use the constants
 * to name tables and columns.
 */
package com.velnorix.dims.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The catalogue database: brands, generics, companies, indications, classes, herbal items,
 * advertisements, jobs, chambers and the profile lists. It is created empty here and filled by
 * the sync (ServiceForAutoSync through DatabaseAdapter).
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * File name inside the app's database directory; a different name makes the helper open a new,
     * empty file and leaves the old one where it is.
     */
    public static final String DATABASE_NAME = "dims_catalogue.db";

    /**
     * Each table constant must equal the name in the matching SCHEMA statement, because SCHEMA
     * spells names as literals and renaming a constant does not rename the table.
     */
    public static final String T_DRUG_BRAND = "t_drug_brand";
    public static final String T_DRUG_GENERIC = "t_drug_generic";
    public static final String T_COMPANY_NAME = "t_company_name";
    public static final String T_INDICATION = "t_indication";
    public static final String T_PREGNANCY_CATEGORY = "t_pregnancy_category";
    public static final String T_SYSTEMIC = "t_systemic_class";
    public static final String T_THERAPITIC = "t_therapitic_class";
    public static final String T_SPONSORED_BRAND = "t_sponsored_brand";
    public static final String T_ADVIRTISE = "t_advirtise";
    public static final String T_INDICATION_GENERIC_INDEX = "t_indication_generic_index";
    public static final String T_THERAPITIC_GENERIC = "t_therapitic_generic";
    public static final String T_JOB = "t_job";
    public static final String T_JOB_CATEGORY = "t_job_category";
    public static final String T_SPECIALTY = "t_specialty";
    public static final String T_HERBAL_BRAND = "t_herbal_brand";
    public static final String T_HERBAL_GENERIC = "t_herbal_generic";
    /**
     * Unlike the other tables, this name has no t_ prefix; it matches the chamber_info statement
     * in SCHEMA.
     */
    public static final String T_CHAMBER = "chamber_info";
    public static final String T_DISTRICT = "t_district";
    public static final String T_THANA = "t_thana";
    public static final String T_OCCUPATION = "t_occupation";
    public static final String T_EVENT = "t_event";
    public static final String T_DISCIPLINE = "t_discipline";
    public static final String T_EVENT_TYPE = "t_event_type";

    /**
     * Several of these columns exist in more than one table, for example brand_id and generic_id
     * in both t_drug_brand and t_herbal_brand, so a join must qualify them with the table name.
     */
    public static final String BRAND_ID = "brand_id";
    public static final String BRAND_NAME = "brand_name";
    public static final String GENERIC_ID = "generic_id";
    public static final String GENERIC_NAME = "generic_name";
    public static final String COMPANY_ID = "company_id";
    public static final String COMPANY_NAME = "company_name";
    public static final String COMPANY_ORDER = "company_order";
    public static final String FORM = "form";
    public static final String STRENGTH = "strength";
    public static final String PRICE = "price";
    public static final String PACKSIZE = "packsize";
    public static final String INDICATION_ID = "indication_id";
    public static final String INDICATION_NAME = "indication_name";

    /**
     * createTables runs these in array order. IF NOT EXISTS turns a statement into a no-op when
     * the table already exists, so an existing table keeps its old columns. No foreign keys are
     * declared, so the order does not matter and ids such as generic_id in t_drug_brand are not
     * checked. AUTOINCREMENT tables get their ids from SQLite; the others take the ids supplied on
     * insert, and a plain INSERT of a repeated id fails on the primary key. Price and date columns
     * are TEXT, so sorting on them compares characters.
     */
    static final String[] SCHEMA = {
            "CREATE TABLE IF NOT EXISTS t_drug_brand (brand_id INTEGER PRIMARY KEY, generic_id INTEGER, company_id INTEGER, brand_name TEXT, form TEXT, strength TEXT, price TEXT, packsize TEXT)",
            "CREATE TABLE IF NOT EXISTS t_drug_generic (generic_id INTEGER PRIMARY KEY, generic_name TEXT, precaution TEXT, indication TEXT, contra_indication TEXT, side_effect TEXT, pregnancy_category_id INTEGER, mode_of_action TEXT, interaction TEXT, pregnancy_category_note TEXT, adult_dose TEXT, child_dose TEXT, renal_dose TEXT, administration TEXT)",
            "CREATE TABLE IF NOT EXISTS t_company_name (company_id INTEGER PRIMARY KEY, company_name TEXT, company_order INTEGER)",
            "CREATE TABLE IF NOT EXISTS t_indication (indication_id INTEGER PRIMARY KEY, indication_name TEXT)",
            "CREATE TABLE IF NOT EXISTS t_pregnancy_category (pregnancy_id INTEGER PRIMARY KEY, pregnancy_name TEXT, pregnancy_description TEXT)",
            "CREATE TABLE IF NOT EXISTS t_systemic_class (systemic_id INTEGER PRIMARY KEY, systemic_name TEXT, systemic_parent_id INTEGER)",
            "CREATE TABLE IF NOT EXISTS t_therapitic_class (therapitic_id INTEGER PRIMARY KEY, therapitic_name TEXT, therapitic_systemic_class_id INTEGER)",
            "CREATE TABLE IF NOT EXISTS t_sponsored_brand (id INTEGER PRIMARY KEY AUTOINCREMENT, brand_id INTEGER, generic_id INTEGER)",
            "CREATE TABLE IF NOT EXISTS t_advirtise (ads_id INTEGER PRIMARY KEY, company_id INTEGER, generic_id INTEGER, name TEXT, type TEXT, mdpi TEXT, hdpi TEXT, xhdpi TEXT, url TEXT)",
            "CREATE TABLE IF NOT EXISTS t_indication_generic_index (id INTEGER PRIMARY KEY AUTOINCREMENT, generic_id INTEGER, indication_id INTEGER)",
            "CREATE TABLE IF NOT EXISTS t_therapitic_generic (id INTEGER PRIMARY KEY AUTOINCREMENT, generic_id INTEGER, therapitic_id INTEGER)",
            "CREATE TABLE IF NOT EXISTS t_job (id INTEGER PRIMARY KEY, qualification TEXT, position TEXT, company TEXT, job_type TEXT, job_category TEXT, salary TEXT, application_last_date TEXT, details TEXT, location TEXT, experience TEXT, phone TEXT, email TEXT, vacancy TEXT)",
            "CREATE TABLE IF NOT EXISTS t_job_category (id INTEGER PRIMARY KEY, name TEXT)",
            "CREATE TABLE IF NOT EXISTS t_specialty (id INTEGER PRIMARY KEY, specialty TEXT)",
            "CREATE TABLE IF NOT EXISTS t_herbal_brand (brand_id INTEGER PRIMARY KEY, brand_name TEXT, generic_id INTEGER, form TEXT, strength TEXT, packsize TEXT, price TEXT, company_id INTEGER)",
            "CREATE TABLE IF NOT EXISTS t_herbal_generic (generic_id INTEGER PRIMARY KEY, generic_name TEXT, therapeutic_class TEXT, composition TEXT, description TEXT, indication TEXT, dosage TEXT, side_effects TEXT, contraindication TEXT, precaution TEXT, pregnancy_lactation TEXT, mode_of_actions TEXT, drug_interaction TEXT)",
            "CREATE TABLE IF NOT EXISTS chamber_info (id INTEGER PRIMARY KEY AUTOINCREMENT, chamber_name TEXT, address TEXT, phone TEXT, time TEXT)",
            "CREATE TABLE IF NOT EXISTS t_district (district_id INTEGER PRIMARY KEY, district_name TEXT)",
            "CREATE TABLE IF NOT EXISTS t_thana (thana_id INTEGER PRIMARY KEY, thana_name TEXT, district_id INTEGER)",
            "CREATE TABLE IF NOT EXISTS t_occupation (occupation_id INTEGER PRIMARY KEY, occupation_name TEXT)",
            "CREATE TABLE IF NOT EXISTS t_event (id INTEGER PRIMARY KEY, name TEXT, type TEXT, discipline TEXT, organizer TEXT, venue TEXT, location TEXT, startdate TEXT, enddate TEXT, regdadeline TEXT, details TEXT, link TEXT)",
            "CREATE TABLE IF NOT EXISTS t_discipline (id INTEGER PRIMARY KEY, name TEXT)",
            "CREATE TABLE IF NOT EXISTS t_event_type (id INTEGER PRIMARY KEY, name TEXT)"
    };

    public DatabaseOpenHelper(Context context) {
        // The null factory gives default cursors. The framework compares this version with the one
        // stored in the file: a new file gets onCreate, and a lower stored version gets onUpgrade.
        super(context, DATABASE_NAME, null, DbVersionKt.DB_VERSION);
    }

    /**
     * Opens (creating on first use) the catalogue database for reading and writing.
     */
    public SQLiteDatabase open() {
        // getWritableDatabase runs onCreate or onUpgrade on first use and keeps the connection
        // open, so repeated calls return the same object; it throws if the file cannot be opened
        // for writing.
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables must exist before the seed inserts below run.
        createTables(db);
        // No sync step brings the occupations, districts and thanas; registration, the profile and the home's area
        // popup pick from these (occupations the code and the app's lists name).
        for (int i = 0; i < OCCUPATIONS.length; i++) {
            // Each id is the array index plus one, so Doctor is 1 and Other is 10. Reordering
            // OCCUPATIONS, or inserting an entry anywhere but the end, changes the ids of the
            // later entries.
            db.execSQL("INSERT INTO t_occupation (occupation_id, occupation_name) VALUES (?, ?)",
                    new Object[]{i + 1, OCCUPATIONS[i]});
        }
        // Districts are numbered the same way: Dhaka 1, Chattogram 2, Sylhet 3. THANAS depends on
        // these numbers, so the two arrays must change together.
        for (int i = 0; i < DISTRICTS.length; i++) {
            db.execSQL("INSERT INTO t_district (district_id, district_name) VALUES (?, ?)", new Object[]{i + 1, DISTRICTS[i]});
        }
        for (int i = 0; i < THANAS.length; i++) {
            // The district id is bound as the string from THANAS, and the INTEGER column affinity
            // stores text such as "2" as the number 2. Example: index 4 is Kotwali, inserted with
            // thana_id 5 and district_id 2, which is Chattogram.
            db.execSQL("INSERT INTO t_thana (thana_id, thana_name, district_id) VALUES (?, ?, ?)",
                    new Object[]{i + 1, THANAS[i][0], THANAS[i][1]});
        }
    }

    private static final String[] OCCUPATIONS = {"Doctor", "Intern Doctor", "Medical Student", "Pharmacist", "Nurse",
            "Nursing Student", "MATS Student", "SACMO", "Pharmaceutical professional", "Other"};

    private static final String[] DISTRICTS = {"Dhaka", "Chattogram", "Sylhet"};

    /** Each thana with the id of its district (its place in DISTRICTS, from 1). */
    private static final String[][] THANAS = {{"Dhanmondi", "1"}, {"Gulshan", "1"}, {"Mirpur", "1"},
            {"Mohammadpur", "1"}, {"Kotwali", "2"}, {"Panchlaish", "2"}, {"Double Mooring", "2"},
            {"Jalalabad", "3"}, {"Shah Poran", "3"}, {"South Surma", "3"}};

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This runs the same IF NOT EXISTS statements, so an upgrade only adds tables the old file
        // lacks. It does not drop tables, alter columns or rerun the seed inserts.
        createTables(db);
    }

    /**
     * Static and package-visible, so it runs on any open database passed in. It opens no
     * transaction itself; inside onCreate and onUpgrade the helper's own transaction covers it.
     */
    static void createTables(SQLiteDatabase db) {
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
    }
}
