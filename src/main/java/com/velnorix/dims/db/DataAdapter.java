/*
 * Wraps one writable SQLite connection from DataHelper and gives typed reads and writes on the
 * user's own tables. Every public method goes through db(), which reopens the connection after
 * close(), so calling open() first is optional. Readers run a query, copy each cursor row into a
 * model object or map and close the cursor before returning. Writers build ContentValues and
 * return the row id or affected-row count that SQLiteDatabase reports, with -1 from insert meaning
 * no row was added. Favourite rows hold only a brand id and a type, so their readers return
 * partial Drugs that DatabaseAdapter.DrugsByBrand fills in. Prescription drugs and staged drugs
 * share one column layout, one writer and one reader.
 */
package com.velnorix.dims.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnorix.dimsplus.models.IndicationArticleModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads and writes the user's own database "Fa_Drug" (tables defined in DataHelper): favourites,
 * search history, prescriptions and their drugs, the staged ("garbage") drugs of the prescription
 * being edited, BMDC restrictions, premium ads, indication articles, investigations, national
 * guidelines and generic details.
 */
public class DataAdapter {

    /**
     * Owns the database file; close() goes through it, so every connection handed out by
     * getWritableDatabase is released together.
     */
    private final DataHelper helper;
    /**
     * Cached connection, replaced by db() whenever it is null or has been closed.
     */
    private SQLiteDatabase db;

    public DataAdapter(Context context) {
        helper = new DataHelper(context);
    }

    /**
     * Returns this so a caller can chain, for example new DataAdapter(ctx).open().isFavourite(id,
     * "1").
     */
    public DataAdapter open() {
        db = helper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the helper but leaves the field set; the next db() call sees isOpen() false and opens
     * again, so an adapter stays usable after close().
     */
    public void close() {
        helper.close();
    }

    /**
     * Every query and write goes through here, so a method called before open() or after close()
     * still gets a live connection.
     */
    private SQLiteDatabase db() {
        if (db == null || !db.isOpen()) {
            db = helper.getWritableDatabase();
        }
        return db;
    }

    /**
     * Only the row count is used, so the query needs to select just one column; the cursor is
     * closed before returning.
     */
    private boolean exists(String sql, String... args) {
        Cursor c = db().rawQuery(sql, args);
        boolean found = c.getCount() > 0;
        c.close();
        return found;
    }

    /**
     * Throws IllegalArgumentException when the column is missing from the result, unlike the
     * lenient reader in DatabaseAdapter, so every column named by a reader here must be in its
     * SELECT.
     */
    private static String str(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    // ---- favourites ----

    public long insertFavoriteDrug(String brandId, String type) {
        // No duplicate check happens here; Update_T_FAVOURITE_DRUGS is the path that avoids a
        // second row for the same brand and type.
        ContentValues cv = new ContentValues();
        cv.put(DataHelper.Companion.getBRAND_ID(), brandId);
        cv.put(DataHelper.Companion.getTYPE(), type);
        return db().insert(DataHelper.Companion.getFAVOURITE_DRUGS(), null, cv);
    }

    /**
     * Adds a favourite of this type unless it is already stored.
     */
    public long Update_T_FAVOURITE_DRUGS(String brandId, String type) {
        // An existing favourite returns -1, the same value insert gives on failure, so callers
        // cannot tell "already there" from "failed" by the result.
        if (isFavourite(brandId, type)) {
            return -1;
        }
        return insertFavoriteDrug(brandId, type);
    }

    public int RemoveFavoriteDrug(String brandId, String type) {
        // Only the row with this exact brand and type goes; the result is the number of rows
        // deleted, 0 when none matched.
        return db().delete("favourite", "brand_id = ? AND type = ?", new String[]{brandId, type});
    }

    /**
     * Removes every favourite row of this brand id; true when one was removed.
     */
    public boolean DeleteFavourite(String brandId) {
        // Matches on brand id alone, so a favourite stored under both types is removed in one
        // call.
        return db().delete("favourite", "brand_id = ?", new String[]{brandId}) > 0;
    }

    public boolean isFavourite(String brandId, String type) {
        return exists("SELECT id FROM favourite WHERE brand_id = ? AND type = ?", brandId, type);
    }

    /**
     * Records a favourite change (status "1" added, "0" removed) for the favourite queue.
     */
    public long INSERT_FAVORITE_QUE(String brandId, String type, String status) {
        // Every call appends a new row; a brand added and then removed leaves two rows, status "1"
        // then "0", in call order.
        ContentValues cv = new ContentValues();
        cv.put("brand_id", brandId);
        cv.put("type", type);
        cv.put("status", status);
        return db().insert(DataHelper.Companion.getFAVORITE_QUE(), null, cv);
    }

    /**
     * Shared reader for both favourite kinds: the type filters the rows and is copied into each
     * Drugs, because the SELECT returns only brand_id.
     */
    private ArrayList<Drugs> favourites(String type) {
        ArrayList<Drugs> list = new ArrayList<>();
        // Descending id puts the most recently inserted favourite first.
        Cursor c = db().rawQuery("SELECT brand_id FROM favourite WHERE type = ? ORDER BY id DESC", new String[]{type});
        while (c.moveToNext()) {
            Drugs d = new Drugs();
            d.setBrand_id(c.getString(0));
            d.setType(type);
            list.add(d);
        }
        c.close();
        return list;
    }

    /**
     * Favourite drug brands, newest first; only brand_id is filled (DatabaseAdapter.DrugsByBrand
     * completes them).
     */
    public ArrayList<Drugs> getFevouriteDrugs() {
        return favourites("1");
    }

    /**
     * Favourite herbal brands, newest first; only brand_id is filled.
     */
    public ArrayList<Drugs> getFevHerbalDrugs() {
        return favourites("2");
    }

    // ---- history ----

    public long insertHistory(Integer searchId, int type) {
        // The Integer search id is stored as given, and no trimming happens here;
        // deleteHistoryAfter10 is what caps the rows.
        ContentValues cv = new ContentValues();
        cv.put("search_id", searchId);
        cv.put("type", type);
        return db().insert("history", null, cv);
    }

    public int deleteHistory(Integer id, int type) {
        // Both id and type must match, so an id that belongs to a different type deletes nothing
        // and the result is 0.
        return db().delete("history", "id = ? AND type = ?", new String[]{String.valueOf(id), String.valueOf(type)});
    }

    /**
     * Keeps only the ten newest history rows of this type.
     */
    public int deleteHistoryAfter10(int type) {
        String t = String.valueOf(type);
        // The subquery keeps the ten highest ids of the type and the outer delete removes the rest
        // of that type only. With thirteen rows of ids 1 to 13, ids 4 to 13 stay, ids 1 to 3 are
        // deleted and 3 is returned. Rows of other types are never touched.
        return db().delete("history", "type = ? AND id NOT IN (SELECT id FROM history WHERE type = ? ORDER BY id DESC LIMIT 10)",
                new String[]{t, t});
    }

    /**
     * The newest history rows of this type, at most limit of them.
     */
    public ArrayList<HistoryDbHelper> selectFromHistoryByLimit(int type, int limit) {
        ArrayList<HistoryDbHelper> list = new ArrayList<>();
        // The limit is bound as text; SQLite converts whole-number text such as "10" to an integer
        // for LIMIT. Rows come back as id, search_id and type by position.
        Cursor c = db().rawQuery("SELECT id, search_id, type FROM history WHERE type = ? ORDER BY id DESC LIMIT ?",
                new String[]{String.valueOf(type), String.valueOf(limit)});
        while (c.moveToNext()) {
            list.add(new HistoryDbHelper(c.getInt(0), c.getInt(1), c.getInt(2)));
        }
        c.close();
        return list;
    }

    // ---- prescriptions ----

    public long Insert_Prescription(String id, String patientName, String patientAge, String patientSex,
                                    String patientDate, String investigation, String cc) {
        // The caller supplies the id, so it must be unique among prescriptions; it is also the
        // patient_id that the drug rows of this prescription use.
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("patient_name", patientName);
        cv.put("patient_age", patientAge);
        cv.put("patient_sex", patientSex);
        cv.put("patient_date", patientDate);
        cv.put("patient_investigation", investigation);
        cv.put("patient_cc", cc);
        return db().insert("prescription", null, cv);
    }

    public int Update_Prescription(String id, String patientName, String patientAge, String patientSex,
                                   String patientDate, String investigation, String cc) {
        // Every patient column is overwritten, including with null values passed in; the id is
        // only the match key, and 0 rows means no prescription had it.
        ContentValues cv = new ContentValues();
        cv.put("patient_name", patientName);
        cv.put("patient_age", patientAge);
        cv.put("patient_sex", patientSex);
        cv.put("patient_date", patientDate);
        cv.put("patient_investigation", investigation);
        cv.put("patient_cc", cc);
        return db().update("prescription", cv, "id = ?", new String[]{id});
    }

    /**
     * The saved prescriptions (patients), newest first.
     */
    public ArrayList<Prescription> getPrescription() {
        ArrayList<Prescription> list = new ArrayList<>();
        // The id is text, so ordering by it is a text comparison; the newest-first order only
        // holds when ids compare that way.
        Cursor c = db().rawQuery("SELECT * FROM prescription ORDER BY id DESC", null);
        while (c.moveToNext()) {
            Prescription p = new Prescription();
            // Both the id and patient_id of each Prescription are filled from the same id column,
            // so either getter can later key getPrescriptionDrug.
            p.setId(c.getString(c.getColumnIndexOrThrow("id")));
            p.setPatient_id(str(c, "id"));
            p.setPatient_name(str(c, "patient_name"));
            p.setPatient_age(str(c, "patient_age"));
            p.setPatient_sex(str(c, "patient_sex"));
            p.setPatient_date(str(c, "patient_date"));
            p.setInvestigation(str(c, "patient_investigation"));
            p.setCc(str(c, "patient_cc"));
            list.add(p);
        }
        c.close();
        return list;
    }

    /**
     * The patient columns of one prescription by id, keyed by column name (empty if none).
     */
    public HashMap<String, String> get_prescription(String id) {
        // Copies every column of the row by name, so a column added to the table appears in the
        // map without a change here.
        HashMap<String, String> map = new HashMap<>();
        Cursor c = db().rawQuery("SELECT * FROM prescription WHERE id = ?", new String[]{id});
        // At most the first matching row is read; no match leaves the map empty rather than
        // returning null.
        if (c.moveToFirst()) {
            for (String column : c.getColumnNames()) {
                map.put(column, str(c, column));
            }
        }
        c.close();
        return map;
    }

    public void DeletePatient(String id) {
        // The same id is used for both deletes, so the patient row and all its drugs go together;
        // the drugs are removed even when no patient row matched.
        String[] args = {String.valueOf(id)};
        db().delete("prescription", "id = ?", args);
        db().delete("prescription_drug", "patient_id = ?", args);
    }

    private long insertDrug(String table, String brandId, String brandName, String genericName, String form,
                            String strength, String dose, String duration, String notes, String patientId) {
        // Shared by prescription_drug and garbage_drug, which must keep the same nine columns for
        // this writer and the drugs() reader to work on both.
        ContentValues cv = new ContentValues();
        cv.put("brand_id", brandId);
        cv.put("brand_name", brandName);
        cv.put("generic_name", genericName);
        cv.put("form", form);
        cv.put("strength", strength);
        cv.put("dose", dose);
        cv.put("duration", duration);
        cv.put("notes", notes);
        cv.put("patient_id", patientId);
        return db().insert(table, null, cv);
    }

    /**
     * Reads both drug tables the same way. The row id goes to id and the owning prescription to
     * patient_id, so DeleteBrand and updateGarbagePrescriptionDrug need the id while
     * getPrescriptionDrug filters on patient_id.
     */
    private ArrayList<Prescription> drugs(String sql, String[] args) {
        ArrayList<Prescription> list = new ArrayList<>();
        Cursor c = db().rawQuery(sql, args);
        while (c.moveToNext()) {
            Prescription p = new Prescription();
            p.setId(c.getString(c.getColumnIndexOrThrow("id")));
            p.setBrand_id(str(c, "brand_id"));
            p.setBrand_name(str(c, "brand_name"));
            p.setGeneric_name(str(c, "generic_name"));
            p.setForm(str(c, "form"));
            p.setStrength(str(c, "strength"));
            p.setDose(str(c, "dose"));
            p.setDuration(str(c, "duration"));
            p.setNotes(str(c, "notes"));
            p.setPatient_id(str(c, "patient_id"));
            list.add(p);
        }
        c.close();
        return list;
    }

    public long Insert_Prescription_drug(String brandId, String brandName, String genericName, String form,
                                         String strength, String dose, String duration, String notes,
                                         String patientId) {
        // The patientId must be the id given to Insert_Prescription, or the drug will never be
        // returned by getPrescriptionDrug or removed by DeletePatient.
        return insertDrug("prescription_drug", brandId, brandName, genericName, form, strength, dose, duration,
                notes, patientId);
    }

    /**
     * The drugs of one prescription, in the order they were added.
     */
    public ArrayList<Prescription> getPrescriptionDrug(String patientId) {
        // Ordering by the row id gives insertion order, the order the drugs were written.
        return drugs("SELECT * FROM prescription_drug WHERE patient_id = ? ORDER BY id", new String[]{patientId});
    }

    public int DeleteBrand(String id) {
        // The id is the drug row's own id, not the patient id, so one drug goes and the rest of
        // the prescription stays.
        return db().delete("prescription_drug", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes every drug of one prescription.
     */
    public int FLUSH_ALL_PRESCRIPTION(String patientId) {
        // Removes the drugs but keeps the patient row, unlike DeletePatient.
        return db().delete("prescription_drug", "patient_id = ?", new String[]{patientId});
    }

    // ---- staged drugs of the prescription being edited ----

    public long insertGarbagePrescriptionDrug(String brandId, String brandName, String genericName, String form,
                                              String strength, String dose, String duration, String notes,
                                              String patientId) {
        // Staged drugs take the same fields as prescription drugs, so a drug can be written to
        // garbage_drug while editing and later copied with Insert_Prescription_drug.
        return insertDrug(DataHelper.Companion.getGARBAGE_DRUG(), brandId, brandName, genericName, form, strength,
                dose, duration, notes, patientId);
    }

    /**
     * Only dose, duration and notes change; the brand and patient stay as staged.
     */
    public int updateGarbagePrescriptionDrug(String id, String dose, String duration, String notes) {
        ContentValues cv = new ContentValues();
        cv.put("dose", dose);
        cv.put("duration", duration);
        cv.put("notes", notes);
        // The row is matched by its own id, so 0 means the staged drug was already removed.
        return db().update("garbage_drug", cv, "id = ?", new String[]{String.valueOf(id)});
    }

    public ArrayList<Prescription> getGetGarbageDrug() {
        // Returns all staged drugs regardless of patient_id, in insertion order, so the table is
        // meant to hold one prescription at a time.
        return drugs("SELECT * FROM garbage_drug ORDER BY id", null);
    }

    public boolean checkGarbagePrescription(String brandId) {
        // Lets a caller see whether a brand is already staged before staging it again, since
        // insertDrug itself does not check.
        return exists("SELECT id FROM garbage_drug WHERE brand_id = ?", brandId);
    }

    public int deleteGarbageDrugs(String id) {
        // Deletes one staged row by its id.
        return db().delete("garbage_drug", "id = ?", new String[]{String.valueOf(id)});
    }

    public int deleteGarbagePresDrugByBrand(String brandId) {
        // Deletes every staged row of this brand, however many times it was staged.
        return db().delete("garbage_drug", "brand_id = ?", new String[]{brandId});
    }

    public int flushGarbageDrugs() {
        // A null where clause deletes every row; the result is the number removed.
        return db().delete("garbage_drug", null, null);
    }

    // ---- BMDC restrictions ----

    public long INSERT_BMDC_RESTICTION(String id, String genericId) {
        // CONFLICT_REPLACE makes this an upsert: a row that clashes on a unique key such as the id
        // is replaced instead of failing.
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("generic_id", genericId);
        return db().insertWithOnConflict(DataHelper.T_BMDC_RESTICTION, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Changes only generic_id; 0 means no row had this id, and then nothing is added.
     */
    public int UPDATE_BMDC_RESTICTION(String id, String genericId) {
        ContentValues cv = new ContentValues();
        cv.put("generic_id", genericId);
        return db().update(DataHelper.T_BMDC_RESTICTION, cv, "id = ?", new String[]{id});
    }

    public int DELETE_BMDC_RESTICTION(String id) {
        return db().delete(DataHelper.T_BMDC_RESTICTION, "id = ?", new String[]{id});
    }

    // ---- new job count ----

    public int NEWJOB_COUNT() {
        // An aggregate always yields one row, so moveToFirst succeeds even on an empty table and
        // the count comes from getInt on the SUM.
        Cursor c = db().rawQuery("SELECT SUM(count) FROM new_job", null);
        int count = 0;
        if (c.moveToFirst()) {
            count = c.getInt(0);
        }
        c.close();
        return count;
    }

    public int DELETE_NEW_JOB_COUNT() {
        // Empties the whole table, which resets what NEWJOB_COUNT sums.
        return db().delete(DataHelper.Companion.getNEW_JOB(), null, null);
    }

    // ---- premium ads (plus_add) ----

    private ContentValues plusAdd(Integer companyId, int genericId, String name, Integer type, String mediaUrl,
                                  String url) {
        // Shared column set for insert and update; ads_id is left out so the update path never
        // changes the key it matches on.
        ContentValues cv = new ContentValues();
        cv.put("company_id", companyId);
        cv.put("generic_id", genericId);
        cv.put("name", name);
        cv.put("type", type);
        cv.put("media_url", mediaUrl);
        cv.put("url", url);
        return cv;
    }

    public long InsertPlusAdd(Integer adsId, Integer companyId, int genericId, String name, Integer type,
                              String mediaUrl, String url) {
        // ads_id is added only for the insert, and CONFLICT_REPLACE overwrites an ad that clashes
        // on a unique key instead of failing.
        ContentValues cv = plusAdd(companyId, genericId, name, type, mediaUrl, url);
        cv.put("ads_id", adsId);
        return db().insertWithOnConflict("plus_add", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int updatePlusAdd(Integer adsId, Integer companyId, int genericId, String name, Integer type,
                             String mediaUrl, String url) {
        // The id is matched as text; 0 rows means no ad had it.
        return db().update("plus_add", plusAdd(companyId, genericId, name, type, mediaUrl, url), "ads_id = ?",
                new String[]{String.valueOf(adsId)});
    }

    public int deletePlusAdd(Integer adsId) {
        return db().delete("plus_add", "ads_id = ?", new String[]{String.valueOf(adsId)});
    }

    public int deleteAllPlusAdd() {
        return db().delete("plus_add", null, null);
    }

    private ArrayList<PlusAddData> plusAdds(String where, String[] args) {
        ArrayList<PlusAddData> list = new ArrayList<>();
        // The where fragment is pasted after WHERE, so callers pass only conditions, and args may
        // be null when the fragment has no placeholders.
        Cursor c = db().rawQuery("SELECT * FROM plus_add WHERE " + where, args);
        while (c.moveToNext()) {
            list.add(new PlusAddData(c.getInt(c.getColumnIndexOrThrow("ads_id")),
                    c.getInt(c.getColumnIndexOrThrow("company_id")),
                    c.getInt(c.getColumnIndexOrThrow("generic_id")),
                    str(c, "name"),
                    c.getInt(c.getColumnIndexOrThrow("type")),
                    str(c, "media_url"),
                    str(c, "url")));
        }
        c.close();
        return list;
    }

    /**
     * Premium ads of one type for one generic.
     */
    public ArrayList<PlusAddData> getPlusBottomBanner(int type, String genericId) {
        // The generic id is compared as given, so it must be written the same way it was stored.
        return plusAdds("type = ? AND generic_id = ?", new String[]{String.valueOf(type), genericId});
    }

    /**
     * Premium popup ads (types 1 and 5).
     */
    public ArrayList<PlusAddData> getGetPopupAdd() {
        // No placeholders, so plusAdds receives null arguments.
        return plusAdds("type IN (1, 5)", null);
    }

    // ---- generic details ----

    public long INSERT_GEN_DETAILS(ContentValues values) {
        return db().insert(DataHelper.Companion.getT_GEN_D(), null, values);
    }

    public int DELETE_GEN_ALL() {
        return db().delete(DataHelper.Companion.getT_GEN_D(), null, null);
    }

    /**
     * Details of one generic that have not expired by date (yyyy-MM-dd); each row as a map with
     * title, content, button, link, sp_index and dist_index.
     */
    public List<HashMap<String, String>> GET_GEN_DETAILS(int genericId, String date) {
        List<HashMap<String, String>> list = new ArrayList<>();
        // expire_date is compared as text, which follows date order only because the yyyy-MM-dd
        // form is zero-padded with the year first; null or empty expiry never expires.
        Cursor c = db().rawQuery("SELECT * FROM t_generic_details WHERE generic_id = ? AND (expire_date IS NULL OR expire_date = '' OR expire_date >= ?)",
                new String[]{String.valueOf(genericId), date});
        while (c.moveToNext()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("generic_id", str(c, "generic_id"));
            map.put("title", str(c, "title"));
            map.put("content", str(c, "content"));
            map.put("button", str(c, "button"));
            map.put("link", str(c, "link"));
            // The map keys sp_index and dist_index come from the columns spIndex and distIndex, so
            // readers must use the map names.
            map.put("sp_index", str(c, "spIndex"));
            map.put("dist_index", str(c, "distIndex"));
            map.put("expire_date", str(c, "expire_date"));
            list.add(map);
        }
        c.close();
        return list;
    }

    // ---- indication articles ----

    public boolean IS_INDICATION_AVAILABLE(String indicationName) {
        return exists("SELECT id FROM indication_article WHERE indication_name = ?", indicationName);
    }

    /**
     * The article id of an indication, or null.
     */
    public String GET_INDICATION_ARTICLE_ID(String indicationName) {
        // Only the first match is read when several rows share the indication name.
        String id = null;
        Cursor c = db().rawQuery("SELECT article_id FROM indication_article WHERE indication_name = ?",
                new String[]{indicationName});
        if (c.moveToFirst()) {
            id = c.getString(0);
        }
        c.close();
        return id;
    }

    /**
     * The sections of one article in order: key is the section name, key_value its text.
     */
    public ArrayList<IndicationHolder> GET_INDICATION_ARTICLE(String articleId) {
        ArrayList<IndicationHolder> list = new ArrayList<>();
        // CAST sorts order_id numerically: stored as text, "10" would sort before "9", but as
        // integers 9 comes first.
        Cursor c = db().rawQuery("SELECT indiation_key, article_value FROM t_article_value WHERE article_id = ? ORDER BY CAST(order_id AS INTEGER)",
                new String[]{articleId});
        while (c.moveToNext()) {
            list.add(new IndicationHolder(c.getString(0), c.getString(1)));
        }
        c.close();
        return list;
    }

    /**
     * The section names of one article in order.
     */
    public List<String> getSystemDetailsKey(String articleId) {
        List<String> list = new ArrayList<>();
        // Reuses the full article query and keeps only the keys, so it has the same numeric order.
        for (IndicationHolder holder : GET_INDICATION_ARTICLE(articleId)) {
            list.add(holder.getKey());
        }
        return list;
    }

    /**
     * Articles whose name contains the text ("" gives all), by name.
     */
    public ArrayList<IndicationArticleModel> GET_INDICATION_ARTICLES_BY_NAME(String name) {
        ArrayList<IndicationArticleModel> list = new ArrayList<>();
        // The text is wrapped in % on both sides: "" becomes "%%" and matches every non-null name,
        // and any % or _ inside the text acts as a wildcard.
        Cursor c = db().rawQuery("SELECT id, article_name, article_id FROM t_article WHERE article_name LIKE ? ORDER BY article_name",
                new String[]{"%" + name + "%"});
        while (c.moveToNext()) {
            list.add(new IndicationArticleModel(c.getInt(0), c.getString(1), c.getString(2)));
        }
        c.close();
        return list;
    }

    public ArrayList<IndicationArticleModel> GET_ALL_INDICATION_ARTICLES() {
        // Passing "" returns every article with a non-null name, sorted by name.
        return GET_INDICATION_ARTICLES_BY_NAME("");
    }

    /**
     * Names of the favourite indication articles, newest first.
     */
    public ArrayList<String> GET_ALL_FOUOURITE_INDICATION_ARTICLES() {
        ArrayList<String> list = new ArrayList<>();
        // Only the names are returned, newest first by descending id.
        Cursor c = db().rawQuery("SELECT indication_name FROM t_indication_favorite ORDER BY id DESC", null);
        while (c.moveToNext()) {
            list.add(c.getString(0));
        }
        c.close();
        return list;
    }

    // ---- premium content rows written by the sync (investigations, articles, guidelines) ----

    /**
     * Adds a synced row to table; a row with the same key (a page sent again) is replaced.
     */
    public long INSERT_PREMIUM_ROW(String table, String keyColumn, ContentValues values) {
        // Delete-then-insert means a page resent by the sync replaces its earlier row instead of
        // duplicating it. The values must hold keyColumn, whose value picks the row to remove.
        DELETE_PREMIUM_ROW(table, keyColumn, values.getAsString(keyColumn));
        return db().insert(table, null, values);
    }

    public int UPDATE_PREMIUM_ROW(String table, String keyColumn, ContentValues values) {
        // The key is taken from the values, so the row keeps its key and all other given columns
        // are overwritten.
        return db().update(table, values, keyColumn + " = ?", new String[]{values.getAsString(keyColumn)});
    }

    public int DELETE_PREMIUM_ROW(String table, String keyColumn, String key) {
        // Table and column are pasted into the statement, so only the key is bound; callers pass
        // fixed table and column names.
        return db().delete(table, keyColumn + " = ?", new String[]{key});
    }

    // ---- national guidelines ----

    private ArrayList<NationalDataHolder> guidelines(String where, String[] args) {
        ArrayList<NationalDataHolder> list = new ArrayList<>();
        // The fragment is appended straight after the table name, so it must begin with a space,
        // as " WHERE ..." does; "" gives every guideline.
        Cursor c = db().rawQuery("SELECT * FROM int_guide" + where + " ORDER BY guide_name", args);
        while (c.moveToNext()) {
            list.add(new NationalDataHolder(str(c, "id"), str(c, "guid_id"), str(c, "guide_name"),
                    str(c, "download_link"), str(c, "status"), c.getInt(c.getColumnIndexOrThrow("type"))));
        }
        c.close();
        return list;
    }

    public ArrayList<NationalDataHolder> getNATIONAL_GUIDELINE() {
        // Empty fragment and null args return the whole table sorted by guide name.
        return guidelines("", null);
    }

    public ArrayList<NationalDataHolder> SEARCH_NATIONAL_GUIDELINE(String name) {
        // Contains-match on the name, so "" would return every guideline with a non-null name.
        return guidelines(" WHERE guide_name LIKE ?", new String[]{"%" + name + "%"});
    }
}
