/*
 * Reads the catalogue tables from the one SQLiteDatabase handed out by DatabaseOpenHelper, turns
 * rows into model objects, and writes the rows the sync sends. Public readers glue a shared SELECT
 * prefix such as BRAND_SELECT, HERBAL_AS_DRUG_SELECT, HERBAL_SELECT or CLASS_SELECT to a WHERE and
 * ORDER suffix and pass it to a private row reader. Those readers map columns by name and accept
 * absent ones. open() and close() are counted so threads sharing one instance do not close the
 * connection under each other, and db() reopens it lazily when it was closed. All sync writers
 * funnel into the three private helpers insert(), update() and delete(), keyed by each table's id
 * column.
 */
package com.velnorix.dims.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnorix.dims.DrugBySearch;
import com.velnorix.dimsplus.dpadapter.DPBrandAdapter;
import com.velnorix.dimsplus.dpdatabase.DPBrandList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the catalogue database (DatabaseOpenHelper): the screens' lookups and
 * searches, the chambers, and the writers the sync (ServiceForAutoSync) calls. In the sync
 * writers, Update_T_X inserts a row, Update_T_X1 updates it and Update_T_X2 deletes it by its key.
 */
public class DatabaseAdapter {

    /** Brand columns joined with generic, company and pregnancy category. */
    private static final String BRAND_SELECT = "SELECT b.brand_id, b.brand_name, b.generic_id, b.company_id, b.form, b.strength, "
            + "b.price, b.packsize, g.generic_name, c.company_name, g.indication, g.adult_dose, g.child_dose, g.renal_dose, "
            + "g.administration, g.contra_indication, g.side_effect, g.precaution, g.pregnancy_category_note, "
            + "g.mode_of_action, g.interaction, p.pregnancy_name, p.pregnancy_description, '1' AS type "
            + "FROM t_drug_brand b LEFT JOIN t_drug_generic g ON b.generic_id = g.generic_id "
            + "LEFT JOIN t_company_name c ON b.company_id = c.company_id "
            + "LEFT JOIN t_pregnancy_category p ON g.pregnancy_category_id = p.pregnancy_id ";

    /** Herbal brand columns in the shape of BRAND_SELECT. */
    private static final String HERBAL_AS_DRUG_SELECT = "SELECT h.brand_id, h.brand_name, h.generic_id, h.company_id, h.form, "
            + "h.strength, h.price, h.packsize, hg.generic_name, c.company_name, hg.indication, hg.dosage AS adult_dose, "
            + "NULL AS child_dose, NULL AS renal_dose, NULL AS administration, hg.contraindication AS contra_indication, "
            + "hg.side_effects AS side_effect, hg.precaution, NULL AS pregnancy_category_note, "
            + "hg.mode_of_actions AS mode_of_action, hg.drug_interaction AS interaction, hg.pregnancy_lactation AS pregnancy_name, "
            + "NULL AS pregnancy_description, '2' AS type "
            + "FROM t_herbal_brand h LEFT JOIN t_herbal_generic hg ON h.generic_id = hg.generic_id "
            + "LEFT JOIN t_company_name c ON h.company_id = c.company_id ";

    /**
     * Unlike HERBAL_AS_DRUG_SELECT this keeps the herbal column names (dosage, side_effects, ...),
     * which is what the herbals() reader expects; like the others it ends in a space so a clause
     * can be appended directly.
     */
    private static final String HERBAL_SELECT = "SELECT h.*, hg.generic_name, hg.therapeutic_class, hg.composition, "
            + "hg.description, hg.indication, hg.dosage, hg.side_effects, hg.contraindication, hg.precaution, "
            + "hg.pregnancy_lactation, hg.mode_of_actions, hg.drug_interaction, c.company_name "
            + "FROM t_herbal_brand h LEFT JOIN t_herbal_generic hg ON h.generic_id = hg.generic_id "
            + "LEFT JOIN t_company_name c ON h.company_id = c.company_id ";

    /**
     * Needed for the app assets listed by InsertPreDefinedAds and for the external files folder
     * read by getAdvirtise.
     */
    private final Context context;
    private final DatabaseOpenHelper helper;
    /**
     * Reassigned by every open() and by db() whenever the cached connection is closed.
     */
    private SQLiteDatabase db;
    /** Opens not yet closed: callers on other threads share one adapter, and only the last close closes it. */
    private int opens;

    public DatabaseAdapter(Context context) {
        this.context = context;
        this.helper = new DatabaseOpenHelper(context);
    }

    /**
     * Each call adds one open that a later close() must match. For example, two threads each
     * calling open() raise the count to 2, and the database stays open until both have closed.
     */
    public synchronized DatabaseAdapter open() {
        opens++;
        db = helper.open();
        return this;
    }

    public synchronized void close() {
        // With the count already 0 nothing happens, so an extra close() cannot push the count
        // below zero or close a connection others still use.
        if (opens > 0 && --opens == 0) {
            helper.close();
        }
    }

    /**
     * Reopens without touching the count, so a query after the last close() works but leaves a
     * connection that only another balanced open/close pair will close.
     */
    private SQLiteDatabase db() {
        if (db == null || !db.isOpen()) {
            db = helper.open();
        }
        return db;
    }

    /**
     * Returns null instead of throwing for a column the query did not select, which lets one
     * reader serve full brand rows and the generic-only fallback in getDrugsDetailsByGenericId.
     */
    private static String str(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? null : c.getString(i);
    }

    /**
     * Only whether any row matched is used; the cursor is closed before returning.
     */
    private boolean exists(String sql, String... args) {
        Cursor c = db().rawQuery(sql, args);
        boolean found = c.getCount() > 0;
        c.close();
        return found;
    }

    /**
     * Null both when no row matched and when the first column of the first row is NULL; callers
     * such as getSpecialtyIdByName turn that null into their default.
     */
    private String firstString(String sql, String... args) {
        Cursor c = db().rawQuery(sql, args);
        String value = null;
        if (c.moveToFirst()) {
            value = c.getString(0);
        }
        c.close();
        return value;
    }

    /**
     * Builds a contains-pattern: "" becomes "%%" and matches every non-null value, and a % or _
     * typed by the user acts as a wildcard.
     */
    private static String like(String key) {
        return "%" + key + "%";
    }

    // ---- row readers ----

    private ArrayList<Drugs> drugs(String sql, String... args) {
        ArrayList<Drugs> list = new ArrayList<>();
        Cursor c = db().rawQuery(sql, args);
        while (c.moveToNext()) {
            Drugs d = new Drugs();
            // Both id and brand_id get the brand id, so callers may key on either.
            d.setId(str(c, "brand_id"));
            d.setBrand_id(str(c, "brand_id"));
            d.setBrand_name(str(c, "brand_name"));
            d.setGeneric_id(str(c, "generic_id"));
            d.setGeneric_name(str(c, "generic_name"));
            d.setCompany_id(str(c, "company_id"));
            d.setCompany_name(str(c, "company_name"));
            d.setForm(str(c, "form"));
            d.setStrength(str(c, "strength"));
            d.setPrice(str(c, "price"));
            d.setPacksize(str(c, "packsize"));
            d.setIndication(str(c, "indication"));
            d.setAdult_dose(str(c, "adult_dose"));
            d.setChild_dose(str(c, "child_dose"));
            d.setRenal_dose(str(c, "renal_dose"));
            d.setAdministration(str(c, "administration"));
            d.setContra_indication(str(c, "contra_indication"));
            d.setSide_effect(str(c, "side_effect"));
            d.setPrecaution(str(c, "precaution"));
            d.setPregnancy_category_note(str(c, "pregnancy_category_note"));
            d.setMode_of_action(str(c, "mode_of_action"));
            d.setInteraction(str(c, "interaction"));
            d.setPregnancy_name(str(c, "pregnancy_name"));
            d.setPregnancy_description(str(c, "pregnancy_description"));
            String type = str(c, "type");
            // The literal type column is '1' for brands and '2' for herbal rows; "2" maps to the
            // herbal type, any other text to the brand type, and a query without the column, such
            // as the generic-only fallback, leaves type null.
            d.setType(type == null ? null : type.equals("2") ? DrugBySearch.HERBAL_TYPE : DrugBySearch.BRAND_TYPE);
            list.add(d);
        }
        c.close();
        return list;
    }

    private static ArrayList<DPBrandList> toBrandList(List<Drugs> drugs) {
        ArrayList<DPBrandList> list = new ArrayList<>();
        for (Drugs d : drugs) {
            // Integer.valueOf needs numeric brand id text; a null or non-numeric brand_id throws
            // NumberFormatException, which cannot happen for rows from BRAND_SELECT or
            // HERBAL_AS_DRUG_SELECT with numeric brand ids.
            list.add(new DPBrandList(Integer.valueOf(d.getBrand_id()), d.getBrand_name(), d.getGeneric_name(),
                    d.getStrength(), d.getForm(), d.getCompany_name(),
                    DrugBySearch.HERBAL_TYPE.equals(d.getType()) ? DPBrandAdapter.HERBAL_TYPE : DPBrandAdapter.BRAND_TYPE));
        }
        return list;
    }

    /**
     * Reader for HERBAL_SELECT rows; the ten identity columns go to the constructor and the
     * monograph texts to setters, all read by name.
     */
    private ArrayList<HerbalValue> herbals(String sql, String... args) {
        ArrayList<HerbalValue> list = new ArrayList<>();
        Cursor c = db().rawQuery(sql, args);
        while (c.moveToNext()) {
            HerbalValue h = new HerbalValue(str(c, "brand_id"), str(c, "generic_id"), str(c, "brand_name"),
                    str(c, "company_id"), str(c, "form"), str(c, "strength"), str(c, "price"), str(c, "packsize"),
                    str(c, "generic_name"), str(c, "company_name"));
            h.setTherapeutic_class(str(c, "therapeutic_class"));
            h.setComposition(str(c, "composition"));
            h.setDescription(str(c, "description"));
            h.setIndication(str(c, "indication"));
            h.setDosage(str(c, "dosage"));
            h.setSide_effects(str(c, "side_effects"));
            h.setContraindication(str(c, "contraindication"));
            h.setPrecaution(str(c, "precaution"));
            h.setPregnancy_lactation(str(c, "pregnancy_lactation"));
            h.setMode_of_actions(str(c, "mode_of_actions"));
            h.setDrug_interaction(str(c, "drug_interaction"));
            list.add(h);
        }
        c.close();
        return list;
    }

    /**
     * Reads id and name by position, so every generic query must select them first. is_herbal is
     * optional: queries without it yield false, and only the value 1 means herbal.
     */
    private ArrayList<Generic> generics(String sql, String... args) {
        ArrayList<Generic> list = new ArrayList<>();
        Cursor c = db().rawQuery(sql, args);
        while (c.moveToNext()) {
            int herbal = c.getColumnIndex("is_herbal");
            list.add(new Generic(c.getString(0), c.getString(1), herbal >= 0 && c.getInt(herbal) == 1));
        }
        c.close();
        return list;
    }

    /**
     * Positional reader: column 0 is the id and column 1 the name, so the SELECT order matters.
     */
    private ArrayList<Indication> indications(String sql, String... args) {
        ArrayList<Indication> list = new ArrayList<>();
        Cursor c = db().rawQuery(sql, args);
        while (c.moveToNext()) {
            list.add(new Indication(c.getString(0), c.getString(1)));
        }
        c.close();
        return list;
    }

    /**
     * Same positional rule for id and name; getEventLocation relies on it by selecting location
     * twice.
     */
    private ArrayList<IdName> idNames(String sql, String... args) {
        ArrayList<IdName> list = new ArrayList<>();
        Cursor c = db().rawQuery(sql, args);
        while (c.moveToNext()) {
            list.add(new IdName(c.getString(0), c.getString(1)));
        }
        c.close();
        return list;
    }

    /**
     * Reads columns by name, so SELECT * works whatever the column order in t_sponsored_brand.
     */
    private ArrayList<Sponsor> sponsors(String sql, String... args) {
        ArrayList<Sponsor> list = new ArrayList<>();
        Cursor c = db().rawQuery(sql, args);
        while (c.moveToNext()) {
            list.add(new Sponsor(str(c, "id"), str(c, "brand_id"), str(c, "generic_id")));
        }
        c.close();
        return list;
    }

    /**
     * Reads by name, so every query here can use SELECT * on t_advirtise.
     */
    private ArrayList<Advirtise> advirtises(String sql, String... args) {
        ArrayList<Advirtise> list = new ArrayList<>();
        Cursor c = db().rawQuery(sql, args);
        while (c.moveToNext()) {
            list.add(new Advirtise(str(c, "ads_id"), str(c, "company_id"), str(c, "generic_id"), str(c, "name"),
                    str(c, "type"), str(c, "mdpi"), str(c, "hdpi"), str(c, "xhdpi"), str(c, "url")));
        }
        c.close();
        return list;
    }

    // ---- brands ----

    /**
     * Brands whose name starts with the key, by name.
     */
    public ArrayList<Drugs> SearchDrugsByBrand(String key) {
        // Prefix match: key "Nap" becomes "Nap%", so names only containing the text elsewhere are
        // not found, and "" returns every brand.
        return drugs(BRAND_SELECT + "WHERE b.brand_name LIKE ? ORDER BY b.brand_name", key + "%");
    }

    /**
     * Brands and herbal brands whose name starts with the key, by name (read as the brand and herbal types).
     */
    public ArrayList<Drugs> SearchDrugsAndHerbalByBrand(String key) {
        // The key is bound twice, once per half of the union, and the outer SELECT lets one ORDER
        // BY brand_name sort brands and herbal brands together.
        return drugs("SELECT * FROM (" + BRAND_SELECT + "WHERE b.brand_name LIKE ? UNION ALL "
                + HERBAL_AS_DRUG_SELECT + "WHERE h.brand_name LIKE ?) ORDER BY brand_name", key + "%", key + "%");
    }

    public ArrayList<DPBrandList> DP_SearchDrugsAndHerbalByBrand(String key) {
        // Same rows as SearchDrugsAndHerbalByBrand, converted for the adapter's list with the
        // herbal and brand types kept apart.
        return toBrandList(SearchDrugsAndHerbalByBrand(key));
    }

    public ArrayList<Drugs> SearchDrugsByBrandId(int brandId) {
        // The int id is bound as text; at most the rows with that brand_id come back, usually one.
        return drugs(BRAND_SELECT + "WHERE b.brand_id = ?", String.valueOf(brandId));
    }

    public int TotalLengthOfDrug() {
        // Counts brand rows only, not herbal brands; an empty table gives 0.
        Cursor c = db().rawQuery("SELECT COUNT(*) FROM t_drug_brand", null);
        int count = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return count;
    }

    /**
     * All brands, by name.
     */
    public ArrayList<Drugs> getDrugsByBrand() {
        // Loads every brand with its full generic texts, so the list can be large.
        return drugs(BRAND_SELECT + "ORDER BY b.brand_name");
    }

    public ArrayList<Drugs> getDrugsByBrand(String brandId) {
        // Same query as SearchDrugsByBrandId, taking the id as text.
        return drugs(BRAND_SELECT + "WHERE b.brand_id = ?", brandId);
    }

    /**
     * The advanced search: brands matching all four texts (brand, generic, company, indication).
     */
    public ArrayList<Drugs> getDrugsByBrand(String brandName, String genericName, String companyName,
                                            String conditionName) {
        // A blank field matches everything, but the LEFT JOINs matter: a brand with no generic or
        // company has a NULL name, NULL LIKE '%%' is not true, so it is dropped. Only indication
        // is wrapped in IFNULL, so brands with no indication still pass an empty condition.
        return drugs(BRAND_SELECT + "WHERE b.brand_name LIKE ? AND g.generic_name LIKE ? AND c.company_name LIKE ? "
                        + "AND IFNULL(g.indication, '') LIKE ? ORDER BY b.brand_name",
                like(brandName), like(genericName), like(companyName), like(conditionName));
    }

    /**
     * Completes favourite rows (brand_id only) with their brand data, in the given order.
     */
    public ArrayList<Drugs> DrugsByBrand(ArrayList<Drugs> favourites) {
        ArrayList<Drugs> list = new ArrayList<>();
        // One lookup per favourite keeps the favourites' newest-first order; a favourite whose
        // brand no longer exists adds nothing and silently disappears from the result.
        for (Drugs f : favourites) {
            list.addAll(getDrugsByBrand(f.getBrand_id()));
        }
        return list;
    }

    public Drugs DrugsByBrand(String brandId) {
        // Null when the brand id is unknown, otherwise the first matching row.
        ArrayList<Drugs> list = getDrugsByBrand(brandId);
        return list.isEmpty() ? null : list.get(0);
    }

    public ArrayList<Drugs> getDrugsDetailsByDrugId(String brandId) {
        // Same rows as getDrugsByBrand(String).
        return getDrugsByBrand(brandId);
    }

    /**
     * The generic's texts (one row per brand of it, or the generic alone when it has no brand).
     */
    public ArrayList<Drugs> getDrugsDetailsByGenericId(String genericId) {
        ArrayList<Drugs> list = drugs(BRAND_SELECT + "WHERE b.generic_id = ? ORDER BY b.brand_name", genericId);
        // Falls back to the generic alone when no brand uses it; that SELECT has no brand, company
        // or type columns, so those fields come back null and type is null too.
        if (list.isEmpty()) {
            list = drugs("SELECT g.generic_id, g.generic_name, g.indication, g.adult_dose, g.child_dose, g.renal_dose, "
                    + "g.administration, g.contra_indication, g.side_effect, g.precaution, g.pregnancy_category_note, "
                    + "g.mode_of_action, g.interaction, p.pregnancy_name, p.pregnancy_description FROM t_drug_generic g "
                    + "LEFT JOIN t_pregnancy_category p ON g.pregnancy_category_id = p.pregnancy_id WHERE g.generic_id = ?",
                    genericId);
        }
        return list;
    }

    public ArrayList<Drugs> getDrugsByGenricId(String genericId) {
        // Same query as the first step of getDrugsDetailsByGenericId, without the generic-only
        // fallback.
        return drugs(BRAND_SELECT + "WHERE b.generic_id = ? ORDER BY b.brand_name", genericId);
    }

    public ArrayList<DPBrandList> getDrugsByGenricIdDP(String genericId) {
        return toBrandList(getDrugsByGenricId(genericId));
    }

    public ArrayList<Drugs> getDrugsByBrandAndCompany(String genericId, String companyName) {
        // Prefix match on the company name: "Acme" also matches "Acme Labs", and "" returns every
        // brand of the generic.
        return drugs(BRAND_SELECT + "WHERE b.generic_id = ? AND c.company_name LIKE ? ORDER BY b.brand_name",
                genericId, companyName + "%");
    }

    public ArrayList<DPBrandList> getDrugsByBrandAndCompanyDP(String genericId, String companyName) {
        return toBrandList(getDrugsByBrandAndCompany(genericId, companyName));
    }

    /**
     * The other brands of one company for one generic.
     */
    public ArrayList<Drugs> getAllAvailableBrands(String companyId, String genericId) {
        // Exact match on both ids; the brand on show is included too, since it is not excluded
        // here.
        return drugs(BRAND_SELECT + "WHERE b.company_id = ? AND b.generic_id = ? ORDER BY b.brand_name",
                companyId, genericId);
    }

    /**
     * Companies making brands (or herbal brands) of one generic whose name contains the key.
     */
    public ArrayList<IdName> getCompanyName(String genericId, String key) {
        // UNION merges the company ids from both brand tables without duplicates, so a company
        // selling a drug brand and a herbal brand of the generic appears once.
        return idNames("SELECT company_id, company_name FROM t_company_name WHERE company_name LIKE ? AND company_id IN "
                        + "(SELECT company_id FROM t_drug_brand WHERE generic_id = ? UNION "
                        + "SELECT company_id FROM t_herbal_brand WHERE generic_id = ?) ORDER BY company_name",
                like(key), genericId, genericId);
    }

    public String getBrandNameByBrandId(int brandId) {
        // Null when no drug brand has this id; herbal brands are not searched here.
        return firstString("SELECT brand_name FROM t_drug_brand WHERE brand_id = ?", String.valueOf(brandId));
    }

    public boolean checkBrandHistoryData(String brandId) {
        // True when the id still exists in the brand table, so a caller can tell whether a stored
        // reference still points at a brand.
        return exists("SELECT brand_id FROM t_drug_brand WHERE brand_id = ?", brandId);
    }

    // ---- generics, classes, indications ----

    public ArrayList<Generic> SearchDrugsByGeneric(String key) {
        // Delegates, so the generic search also returns herbal generics.
        return SearchEverything(key);
    }

    /**
     * Generics and herbal generics (isHerbal true) whose name starts with the key.
     */
    public ArrayList<Generic> SearchEverything(String key) {
        // ORDER BY in a compound select sorts the whole union, so drug and herbal generics are
        // interleaved by name; the prefix key is bound once per half.
        return generics("SELECT generic_id, generic_name, 0 AS is_herbal FROM t_drug_generic WHERE generic_name LIKE ? "
                + "UNION ALL SELECT generic_id, generic_name, 1 AS is_herbal FROM t_herbal_generic WHERE generic_name LIKE ? "
                + "ORDER BY generic_name", key + "%", key + "%");
    }

    public ArrayList<Generic> SearchDrugsByGenericId(Integer genericId) {
        // No is_herbal column here, so the result is flagged non-herbal.
        return generics("SELECT generic_id, generic_name FROM t_drug_generic WHERE generic_id = ?", String.valueOf(genericId));
    }

    public ArrayList<Generic> getAllGeneric() {
        // Every drug and herbal generic, interleaved by name and flagged through is_herbal.
        return generics("SELECT generic_id, generic_name, 0 AS is_herbal FROM t_drug_generic UNION ALL "
                + "SELECT generic_id, generic_name, 1 AS is_herbal FROM t_herbal_generic ORDER BY generic_name");
    }

    /**
     * Generics of one therapeutic class.
     */
    public ArrayList<Generic> getAllGeneric(String therapiticId) {
        // Joins through t_therapitic_generic; only drug generics are returned, and none are
        // flagged herbal.
        return generics("SELECT generic_id, generic_name FROM t_drug_generic WHERE generic_id IN "
                + "(SELECT generic_id FROM t_therapitic_generic WHERE therapitic_id = ?) ORDER BY generic_name", therapiticId);
    }

    public ArrayList<Generic> getGenericByIndicationId(String indicationId) {
        // Goes through the generic-indication index, so a generic appears only if the sync wrote
        // an index row for it.
        return generics("SELECT generic_id, generic_name FROM t_drug_generic WHERE generic_id IN "
                + "(SELECT generic_id FROM t_indication_generic_index WHERE indication_id = ?) ORDER BY generic_name", indicationId);
    }

    public String getGenericNameByGenericID(int genericId) {
        // Null when the id is unknown or the name is NULL.
        return firstString("SELECT generic_name FROM t_drug_generic WHERE generic_id = ?", String.valueOf(genericId));
    }

    public boolean checkGenericHistoryData(String genericId) {
        // True when the id still exists in the drug generic table.
        return exists("SELECT generic_id FROM t_drug_generic WHERE generic_id = ?", genericId);
    }

    /**
     * The therapeutic classes of one generic as two comma-joined entries, names then ids; empty
     * when it has none.
     */
    public List<String> getTherapeuticClassByGenericId(String genericId) {
        List<String> list = new ArrayList<>();
        Cursor c = db().rawQuery("SELECT t.therapitic_id, t.therapitic_name FROM t_therapitic_class t JOIN t_therapitic_generic tg "
                + "ON t.therapitic_id = tg.therapitic_id WHERE tg.generic_id = ?", new String[]{genericId});
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        while (c.moveToNext()) {
            // isFirst holds on the first row only, so commas go between entries. Classes (3, "A")
            // and (7, "B") give names "A,B" and ids "3,7".
            ids.append(c.isFirst() ? "" : ",").append(c.getString(0));
            names.append(c.isFirst() ? "" : ",").append(c.getString(1));
        }
        c.close();
        // A generic with no class returns an empty list rather than two empty strings, so callers
        // must check the size before reading index 0 or 1.
        if (ids.length() > 0) {
            list.add(names.toString());
            list.add(ids.toString());
        }
        return list;
    }

    /** Systemic classes with the number of their sub-classes as child. */
    private static final String CLASS_SELECT = "SELECT s.systemic_id, s.systemic_name, s.systemic_parent_id, "
            + "(SELECT COUNT(*) FROM t_systemic_class sub WHERE sub.systemic_parent_id = s.systemic_id) AS child "
            + "FROM t_systemic_class s ";

    /**
     * Positional: id, name, parent id and the child count, which is read as text.
     */
    private ArrayList<Class> classes(String sql, String... args) {
        ArrayList<Class> list = new ArrayList<>();
        Cursor c = db().rawQuery(sql, args);
        while (c.moveToNext()) {
            list.add(new Class(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
        }
        c.close();
        return list;
    }

    /**
     * Top-level systemic classes (parent 0 or none).
     */
    public ArrayList<Class> getAllClass() {
        // IFNULL folds NULL parents into 0, so both NULL and 0 count as top level.
        return classes(CLASS_SELECT + "WHERE IFNULL(s.systemic_parent_id, 0) = 0 ORDER BY s.systemic_name");
    }

    /**
     * Sub-classes of one systemic class.
     */
    public ArrayList<Class> getAllClass(String systemicId) {
        // Direct children only; deeper levels need another call with a child's id.
        return classes(CLASS_SELECT + "WHERE s.systemic_parent_id = ? ORDER BY s.systemic_name", systemicId);
    }

    public ArrayList<Therapitic> getTherapiticByTherapiticSystemicId(String systemicId) {
        ArrayList<Therapitic> list = new ArrayList<>();
        // Classes are found through their systemic class id and sorted by name.
        Cursor c = db().rawQuery("SELECT therapitic_id, therapitic_name, therapitic_systemic_class_id FROM t_therapitic_class "
                + "WHERE therapitic_systemic_class_id = ? ORDER BY therapitic_name", new String[]{systemicId});
        while (c.moveToNext()) {
            list.add(new Therapitic(c.getString(0), c.getString(1), c.getString(2)));
        }
        c.close();
        return list;
    }

    public ArrayList<Indication> getAllIndication() {
        // All indications sorted by name.
        return indications("SELECT indication_id, indication_name FROM t_indication ORDER BY indication_name");
    }

    public ArrayList<Indication> SearchDrugsByIndication(String key) {
        // Prefix match on the indication name; "" returns all of them.
        return indications("SELECT indication_id, indication_name FROM t_indication WHERE indication_name LIKE ? "
                + "ORDER BY indication_name", key + "%");
    }

    public ArrayList<Indication> SearchDrugsByIndicationId(Integer indicationId) {
        // The Integer id is bound as text; a null id becomes the text "null" and matches nothing.
        return indications("SELECT indication_id, indication_name FROM t_indication WHERE indication_id = ?",
                String.valueOf(indicationId));
    }

    public String getIndicationNameById(int indicationId) {
        // Null when the id is unknown.
        return firstString("SELECT indication_name FROM t_indication WHERE indication_id = ?", String.valueOf(indicationId));
    }

    public boolean checkIndicationHistoryData(String indicationId) {
        // True when the indication still exists.
        return exists("SELECT indication_id FROM t_indication WHERE indication_id = ?", indicationId);
    }

    // ---- herbal ----

    public ArrayList<HerbalValue> SEARCH_HERBAL_BY_KEY(String key) {
        // Prefix match on the herbal brand name, sorted by name.
        return herbals(HERBAL_SELECT + "WHERE h.brand_name LIKE ? ORDER BY h.brand_name", key + "%");
    }

    public ArrayList<HerbalValue> SEARCH_HERBAL_BY_KEY() {
        // Without a key every herbal brand is returned.
        return GET_ALL_HERBAL();
    }

    public ArrayList<HerbalValue> GET_ALL_HERBAL() {
        return herbals(HERBAL_SELECT + "ORDER BY h.brand_name");
    }

    public ArrayList<HerbalValue> SEARCH_HERBAL_BY_BRAND_ID(String brandId) {
        return herbals(HERBAL_SELECT + "WHERE h.brand_id = ?", brandId);
    }

    public ArrayList<HerbalValue> HERBAL_DETAILS_BY_BRAND_ID(String brandId) {
        // Same rows as SEARCH_HERBAL_BY_BRAND_ID.
        return SEARCH_HERBAL_BY_BRAND_ID(brandId);
    }

    public ArrayList<HerbalValue> HERBAL_BY_GENERIC_ID(String genericId) {
        // All herbal brands of one herbal generic, sorted by name.
        return herbals(HERBAL_SELECT + "WHERE h.generic_id = ? ORDER BY h.brand_name", genericId);
    }

    /**
     * Herbal brands of one generic whose name starts with the query.
     */
    public ArrayList<HerbalValue> SEARCH_HERBAL_BY_GenericID(String genericId) {
        // The empty query becomes the pattern "%", which matches every non-null brand name, so
        // this returns all herbal brands of the generic.
        return SEARCH_HERBAL_BY_GenericID(genericId, "");
    }

    public ArrayList<HerbalValue> SEARCH_HERBAL_BY_GenericID(String genericId, String query) {
        // The generic id must match exactly, while the brand name only needs to start with the
        // query.
        return herbals(HERBAL_SELECT + "WHERE h.generic_id = ? AND h.brand_name LIKE ? ORDER BY h.brand_name",
                genericId, query + "%");
    }

    public ArrayList<HerbalValue> HERBAL_BY_GENERIC_COMPANY(String genericId, String companyName) {
        // Matches the company name exactly, unlike the prefix match in getDrugsByBrandAndCompany.
        return herbals(HERBAL_SELECT + "WHERE h.generic_id = ? AND c.company_name = ? ORDER BY h.brand_name",
                genericId, companyName);
    }

    public String getHerbalNameByHerbalId(String brandId) {
        // Null when no herbal brand has this id.
        return firstString("SELECT brand_name FROM t_herbal_brand WHERE brand_id = ?", brandId);
    }

    public boolean checkHerbalHistoryData(String brandId) {
        // True when the herbal brand still exists.
        return exists("SELECT brand_id FROM t_herbal_brand WHERE brand_id = ?", brandId);
    }

    // ---- sponsored brands ----

    public ArrayList<Sponsor> getSponsorDrugs(String genericId) {
        // Every sponsored row of the generic, in table order.
        return sponsors("SELECT * FROM t_sponsored_brand WHERE generic_id = ?", genericId);
    }

    public ArrayList<Sponsor> getSponsorDrugsForGeneric(String genericId) {
        // Same rows as getSponsorDrugs.
        return getSponsorDrugs(genericId);
    }

    /**
     * Sponsored brands of the generic other than the brand shown.
     */
    public ArrayList<Sponsor> getSponsorDrugsforDetails(String genericId, String brandId) {
        // != leaves out the shown brand; rows with a NULL brand_id are left out too, because NULL
        // != x is not true.
        return sponsors("SELECT * FROM t_sponsored_brand WHERE generic_id = ? AND brand_id != ?", genericId, brandId);
    }

    // ---- advertisements ----

    public ArrayList<Advirtise> getGetAllAdd() {
        // Every ad, predefined and synced alike.
        return advirtises("SELECT * FROM t_advirtise");
    }

    public ArrayList<Advirtise> getAdvirtises(String type) {
        // Type is compared as stored text.
        return advirtises("SELECT * FROM t_advirtise WHERE type = ?", type);
    }

    public ArrayList<Advirtise> getAdvirtises(String genericId, String type) {
        // Both generic and type must match.
        return advirtises("SELECT * FROM t_advirtise WHERE generic_id = ? AND type = ?", genericId, type);
    }

    /**
     * Ads of either type.
     */
    public ArrayList<Advirtise2> getAdvirtises2(String type1, String type2) {
        ArrayList<Advirtise2> list = new ArrayList<>();
        // Both types are bound separately; passing the same type twice just returns that type's
        // ads once.
        for (Advirtise a : advirtises("SELECT * FROM t_advirtise WHERE type IN (?, ?)", type1, type2)) {
            list.add(new Advirtise2(a.getAds_id(), a.getCompany_id(), a.getGeneric_id(), a.getName(), a.getType(),
                    a.getMdpi(), a.getHdpi(), a.getXhdpi(), a.getUrl()));
        }
        return list;
    }

    /**
     * Ads not bound to a generic, shown where the generic has none.
     */
    public ArrayList<Advirtise> getAdvirtisesDetails() {
        // IFNULL folds NULL into 0, so ads with a NULL or 0 generic id count as unbound; the
        // predefined ads written with generic_id 0 are among them.
        return advirtises("SELECT * FROM t_advirtise WHERE IFNULL(generic_id, 0) = 0");
    }

    /**
     * The stored image name of an ad for this generic ("" when there is none).
     */
    public String getAdvirtiseImageName(String genericId) {
        String name = firstString("SELECT name FROM t_advirtise WHERE generic_id = ?", genericId);
        // The empty string stands in for "no ad", so getAdvirtise can build a path without a null
        // check.
        return name == null ? "" : name;
    }

    /**
     * The saved image of the generic's ad (from the mimsposters folder).
     */
    public InputStream getAdvirtise(String genericId) throws IOException {
        // With no ad the name is empty, so the path names the folder itself, and opening it fails
        // with an IOException the caller must handle. The caller also owns and must close the
        // returned stream.
        return new FileInputStream(new File(context.getExternalFilesDir("mimsposters"), getAdvirtiseImageName(genericId)));
    }

    /**
     * The ad with this ads_id (read before the sync deletes it), or null.
     */
    public Advirtise GET_ADD(String adsId) {
        ArrayList<Advirtise> list = advirtises("SELECT * FROM t_advirtise WHERE ads_id = ?", adsId);
        // Null when no ad has this ads_id; otherwise the first match.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Deletes the predefined ads (those whose image is an app asset under "advertisement/").
     */
    public int deleteAllGreenAdds() {
        // Matches the "advertisement/" prefix that InsertPreDefinedAds writes into xhdpi, so
        // synced ads with other image paths stay.
        return db().delete("t_advirtise", "xhdpi LIKE ?", new String[]{"advertisement%"});
    }

    /**
     * Adds one ad for each image shipped in the app's "advertisement" assets.
     */
    public void InsertPreDefinedAds() {
        String[] files;
        try {
            // The folder is listed each time, so the rows written follow what the app ships; a
            // listing failure inserts nothing.
            files = context.getAssets().list("advertisement");
        } catch (IOException e) {
            return;
        }
        if (files == null) {
            return;
        }
        for (String file : files) {
            ContentValues cv = new ContentValues();
            cv.put("company_id", 0);
            // generic_id 0 makes these unbound ads, the ones getAdvirtisesDetails returns.
            cv.put("generic_id", 0);
            cv.put("name", file);
            cv.put("type", "1");
            // All three density columns point at the same asset, and the "advertisement/" prefix
            // is what deleteAllGreenAdds matches on.
            cv.put("mdpi", "advertisement/" + file);
            cv.put("hdpi", "advertisement/" + file);
            cv.put("xhdpi", "advertisement/" + file);
            cv.put("url", "");
            // No ads_id is put, so each row gets whatever key the table assigns; nothing here
            // stops a second call from adding the same set again.
            db().insert("t_advirtise", null, cv);
        }
    }

    // ---- jobs ----

    /**
     * Open jobs (last date not passed) of the category named like the occupation.
     */
    public ArrayList<DJob> getJob(String occupation, String currentTime) {
        ArrayList<DJob> list = new ArrayList<>();
        // application_last_date is compared as text against currentTime, so both must use the same
        // zero-padded format for the comparison to follow time order. job_category holds a
        // category id, found through the category name.
        Cursor c = db().rawQuery("SELECT * FROM t_job WHERE application_last_date >= ? AND job_category IN "
                        + "(SELECT id FROM t_job_category WHERE name = ?) ORDER BY application_last_date",
                new String[]{currentTime, occupation});
        while (c.moveToNext()) {
            DJob j = new DJob();
            j.setId(str(c, "id"));
            j.setQualification(str(c, "qualification"));
            j.setPosition(str(c, "position"));
            j.setCompany(str(c, "company"));
            j.setJob_type(str(c, "job_type"));
            j.setJob_category(str(c, "job_category"));
            j.setSalary(str(c, "salary"));
            j.setApplication_last_date(str(c, "application_last_date"));
            j.setDetails(str(c, "details"));
            j.setLocation(str(c, "location"));
            j.setExperience(str(c, "experience"));
            j.setPhone(str(c, "phone"));
            j.setEmail(str(c, "email"));
            j.setVacancy(str(c, "vacancy"));
            list.add(j);
        }
        c.close();
        return list;
    }

    // ---- chambers ----

    public long Insert_Chamber(String chamberName, String address, String phone, String time) {
        // No id is put, so the id comes from the table and is returned as the new row id, -1 on
        // failure.
        ContentValues cv = new ContentValues();
        cv.put("chamber_name", chamberName);
        cv.put("address", address);
        cv.put("phone", phone);
        cv.put("time", time);
        return db().insert("chamber_info", null, cv);
    }

    public int Update_Chamber(String id, String chamberName, String address, String phone, String time) {
        ContentValues cv = new ContentValues();
        cv.put("chamber_name", chamberName);
        cv.put("address", address);
        cv.put("phone", phone);
        cv.put("time", time);
        // The id is matched as text; 0 means no chamber had it.
        return db().update("chamber_info", cv, "id = ?", new String[]{id});
    }

    public int Delete_chamber(int id) {
        // The int id is bound as text.
        return db().delete("chamber_info", "id = ?", new String[]{String.valueOf(id)});
    }

    public ArrayList<Chamber> getChamber() {
        ArrayList<Chamber> list = new ArrayList<>();
        // Columns are read by position, so the SELECT order must match the Chamber constructor.
        Cursor c = db().rawQuery("SELECT id, chamber_name, address, phone, time FROM chamber_info ORDER BY id", null);
        while (c.moveToNext()) {
            list.add(new Chamber(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
        }
        c.close();
        return list;
    }

    // ---- profile lists ----

    public ArrayList<IdName> getOccupation() {
        // Sorted by id, not by name, unlike the other lists here.
        return idNames("SELECT occupation_id, occupation_name FROM t_occupation ORDER BY occupation_id");
    }

    public ArrayList<IdName> getOccupationDp() {
        // Same rows as getOccupation.
        return getOccupation();
    }

    public ArrayList<IdName> getDoctorSpecialty() {
        // Specialties sorted by name.
        return idNames("SELECT id, specialty FROM t_specialty ORDER BY specialty");
    }

    public ArrayList<IdName> getDoctorSpecialtyDp() {
        // Same rows as getDoctorSpecialty.
        return getDoctorSpecialty();
    }

    /**
     * The id of a specialty by its name, 0 when unknown.
     */
    public int getSpecialtyIdByName(String name) {
        String id = firstString("SELECT id FROM t_specialty WHERE specialty = ?", name);
        // Unknown names give 0; an id stored as non-numeric text would throw NumberFormatException
        // from parseInt.
        return id == null ? 0 : Integer.parseInt(id);
    }

    public ArrayList<IdName> getDpDistrict() {
        // Districts sorted by name.
        return idNames("SELECT district_id, district_name FROM t_district ORDER BY district_name");
    }

    public ArrayList<IdName> getDpThana(String districtId) {
        // Thanas of one district, sorted by name.
        return idNames("SELECT thana_id, thana_name FROM t_thana WHERE district_id = ? ORDER BY thana_name", districtId);
    }

    public String getDistrictName(String districtId) {
        // Null when the id is unknown.
        return firstString("SELECT district_name FROM t_district WHERE district_id = ?", districtId);
    }

    public String getThanaName(String thanaId) {
        // Null when the id is unknown.
        return firstString("SELECT thana_name FROM t_thana WHERE thana_id = ?", thanaId);
    }

    /**
     * The id (as text) of a district by its name, "0" when unknown.
     */
    public String DISTRICT_NAME(String districtName) {
        String id = firstString("SELECT district_id FROM t_district WHERE district_name = ?", districtName);
        // Returns text, unlike getSpecialtyIdByName, so the unknown value is "0", not 0.
        return id == null ? "0" : id;
    }

    /**
     * The id (as text) of a thana by its name, "0" when unknown.
     */
    public String THANA_NAME(String thanaName) {
        String id = firstString("SELECT thana_id FROM t_thana WHERE thana_name = ?", thanaName);
        // Same "0" fallback for an unknown thana name.
        return id == null ? "0" : id;
    }

    // ---- events ----

    public ArrayList<IdName> getDisciplines() {
        // Disciplines sorted by name.
        return idNames("SELECT id, name FROM t_discipline ORDER BY name");
    }

    public ArrayList<IdName> getEventType() {
        // Event types sorted by name.
        return idNames("SELECT id, name FROM t_event_type ORDER BY name");
    }

    public ArrayList<IdName> getEventLocation() {
        // Location is selected twice so the positional IdName reader gets it as both id and name;
        // DISTINCT and the IFNULL filter drop repeats and blank locations.
        return idNames("SELECT DISTINCT location, location FROM t_event WHERE IFNULL(location, '') != '' ORDER BY location");
    }

    /**
     * Reads every event column by name into an Event, so the queries can use SELECT *.
     */
    private ArrayList<Event> events(String sql, String... args) {
        ArrayList<Event> list = new ArrayList<>();
        Cursor c = db().rawQuery(sql, args);
        while (c.moveToNext()) {
            Event e = new Event();
            e.setId(str(c, "id"));
            e.setName(str(c, "name"));
            e.setType(str(c, "type"));
            e.setDiscipline(str(c, "discipline"));
            e.setOrganizer(str(c, "organizer"));
            e.setVenue(str(c, "venue"));
            e.setLocation(str(c, "location"));
            e.setStartdate(str(c, "startdate"));
            e.setEnddate(str(c, "enddate"));
            e.setRegdadeline(str(c, "regdadeline"));
            e.setDetails(str(c, "details"));
            e.setLink(str(c, "link"));
            list.add(e);
        }
        c.close();
        return list;
    }

    /**
     * Events whose name contains the key, of one discipline ("0" for any).
     */
    public ArrayList<Event> SearchEvent(String key, String disciplineId) {
        // The discipline is bound twice: "0" makes the first test true and disables the filter,
        // any other id must equal discipline. The name is a contains-match.
        return events("SELECT * FROM t_event WHERE name LIKE ? AND (? = '0' OR discipline = ?) ORDER BY startdate",
                like(key), disciplineId, disciplineId);
    }

    /**
     * Events of the given disciplines and types (comma-separated ids, empty for any), location
     * and date range (each optional).
     */
    public ArrayList<Event> SearchAdvanceEvent(String disciplineIds, String typeIds, String location, String startDate,
                                               String endDate) {
        // "1 = 1" gives a true starting condition, so every optional filter can simply append "
        // AND ..." whether or not one came before it.
        StringBuilder where = new StringBuilder(" WHERE 1 = 1");
        ArrayList<String> args = new ArrayList<>();
        inList(where, args, "discipline", disciplineIds);
        inList(where, args, "type", typeIds);
        if (location != null && !location.isEmpty()) {
            where.append(" AND location = ?");
            args.add(location);
        }
        if (startDate != null && !startDate.isEmpty()) {
            where.append(" AND startdate >= ?");
            args.add(startDate);
        }
        if (endDate != null && !endDate.isEmpty()) {
            where.append(" AND enddate <= ?");
            args.add(endDate);
        }
        // The placeholders and args are appended in the same order, which keeps each ? bound to
        // its value.
        return events("SELECT * FROM t_event" + where + " ORDER BY startdate", args.toArray(new String[0]));
    }

    private static void inList(StringBuilder where, ArrayList<String> args, String column, String ids) {
        // Null, empty or blank id text adds no condition at all, so that column is not filtered.
        if (ids == null || ids.trim().isEmpty()) {
            return;
        }
        // Every comma-separated part becomes its own placeholder. "3, 5" gives " AND discipline IN
        // (?, ?)" with args "3" and "5"; a doubled comma adds an empty id that matches nothing.
        String[] parts = ids.split(",");
        where.append(" AND ").append(column).append(" IN (");
        for (int i = 0; i < parts.length; i++) {
            where.append(i == 0 ? "?" : ", ?");
            args.add(parts[i].trim());
        }
        where.append(")");
    }

    // ---- schema ----

    /**
     * Brings the catalogue schema from the stored version to the current one: every table the
     * current schema has and the database lacks is created.
     */
    public void updateColumn(int oldVersion, int newVersion) {
        DatabaseOpenHelper.createTables(db());
    }

    // ---- sync writers ----

    private long insert(String table, ContentValues cv) {
        // CONFLICT_REPLACE turns a clash on a unique key into a replacement, so a row sent again
        // overwrites the old one instead of failing.
        return db().insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private int update(String table, ContentValues cv, String keyColumn, String key) {
        // Column names come from fixed strings in this class; only the key is bound. 0 rows means
        // the key is not present, and no row is added.
        return db().update(table, cv, keyColumn + " = ?", new String[]{key});
    }

    private int delete(String table, String keyColumn, String key) {
        // Removes every row whose key column equals the key.
        return db().delete(table, keyColumn + " = ?", new String[]{key});
    }

    /**
     * Takes alternating column names and values: values("a", "1", "b", "2") puts a=1 and b=2. An
     * odd count throws ArrayIndexOutOfBoundsException on the last name.
     */
    private static ContentValues values(String... pairs) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            cv.put(pairs[i], pairs[i + 1]);
        }
        return cv;
    }

    // companies
    public long Update_T_COMPANY_NAME(String companyId, String companyName, String companyOrder) {
        // Insert half of the company triple; the id goes in with the other columns so it can act
        // as the replace key.
        return insert("t_company_name", values("company_id", companyId, "company_name", companyName, "company_order", companyOrder));
    }

    public int Update_T_COMPANY_NAME1(String companyId, String companyName, String companyOrder) {
        // The id is left out of the values so the update cannot change the key it matches on.
        return update("t_company_name", values("company_name", companyName, "company_order", companyOrder), "company_id", companyId);
    }

    public int Update_T_COMPANY_NAME2(String companyId) {
        return delete("t_company_name", "company_id", companyId);
    }

    // brands
    private static ContentValues brand(String genericId, String companyId, String brandName, String form,
                                       String strength, String price, String packsize) {
        // Shared by insert and update; brand_id is added only on insert, so an update never
        // rewrites the key.
        return values("generic_id", genericId, "company_id", companyId, "brand_name", brandName, "form", form,
                "strength", strength, "price", price, "packsize", packsize);
    }

    public long Update_T_DRUG_BRAND(String brandId, String genericId, String companyId, String brandName, String form,
                                    String strength, String price, String packsize) {
        ContentValues cv = brand(genericId, companyId, brandName, form, strength, price, packsize);
        cv.put("brand_id", brandId);
        // A brand resent by the sync replaces the earlier row through CONFLICT_REPLACE in
        // insert().
        return insert("t_drug_brand", cv);
    }

    public int Update_T_DRUG_BRAND1(String brandId, String genericId, String companyId, String brandName, String form,
                                    String strength, String price, String packsize) {
        // Every brand column is overwritten, including with null values passed in.
        return update("t_drug_brand", brand(genericId, companyId, brandName, form, strength, price, packsize),
                "brand_id", brandId);
    }

    public int Update_T_DRUG_BRAND2(String brandId) {
        // Only the brand row goes; favourites, sponsors and prescriptions in other tables keep
        // their references.
        return delete("t_drug_brand", "brand_id", brandId);
    }

    // generics
    private static ContentValues generic(String genericName, String precaution, String indication,
                                         String contraIndication, String sideEffect, String pregnancyCategoryId,
                                         String modeOfAction, String interaction, String pregnancyCategoryNote,
                                         String adultDose, String childDose, String renalDose, String administration) {
        // Texts read by BRAND_SELECT; pregnancy_category_id is what joins to t_pregnancy_category
        // for the pregnancy name and description.
        return values("generic_name", genericName, "precaution", precaution, "indication", indication,
                "contra_indication", contraIndication, "side_effect", sideEffect,
                "pregnancy_category_id", pregnancyCategoryId, "mode_of_action", modeOfAction,
                "interaction", interaction, "pregnancy_category_note", pregnancyCategoryNote,
                "adult_dose", adultDose, "child_dose", childDose, "renal_dose", renalDose,
                "administration", administration);
    }

    public long Update_T_DRUG_GENERIC(String genericId, String genericName, String precaution, String indication,
                                      String contraIndication, String sideEffect, String pregnancyCategoryId,
                                      String modeOfAction, String interaction, String pregnancyCategoryNote,
                                      String adultDose, String childDose, String renalDose, String administration) {
        ContentValues cv = generic(genericName, precaution, indication, contraIndication, sideEffect,
                pregnancyCategoryId, modeOfAction, interaction, pregnancyCategoryNote, adultDose, childDose, renalDose,
                administration);
        cv.put("generic_id", genericId);
        // Replace-on-conflict insert keyed by generic_id.
        return insert("t_drug_generic", cv);
    }

    public int Update_T_DRUG_GENERIC1(String genericId, String genericName, String precaution, String indication,
                                      String contraIndication, String sideEffect, String pregnancyCategoryId,
                                      String modeOfAction, String interaction, String pregnancyCategoryNote,
                                      String adultDose, String childDose, String renalDose, String administration) {
        // All thirteen text columns are rewritten; the generic id is only the match key.
        return update("t_drug_generic", generic(genericName, precaution, indication, contraIndication, sideEffect,
                pregnancyCategoryId, modeOfAction, interaction, pregnancyCategoryNote, adultDose, childDose, renalDose,
                administration), "generic_id", genericId);
    }

    public int Update_T_DRUG_GENERIC2(String genericId) {
        // Brands still pointing at this generic stay; BRAND_SELECT's LEFT JOIN then leaves their
        // generic fields null.
        return delete("t_drug_generic", "generic_id", genericId);
    }

    // indications
    public long Update_T_INDICATION(String indicationId, String indicationName) {
        // Replace-on-conflict insert keyed by indication_id.
        return insert("t_indication", values("indication_id", indicationId, "indication_name", indicationName));
    }

    public int Update_T_INDICATION1(String indicationId, String indicationName) {
        return update("t_indication", values("indication_name", indicationName), "indication_id", indicationId);
    }

    public int Update_T_INDICATION2(String indicationId) {
        return delete("t_indication", "indication_id", indicationId);
    }

    // pregnancy categories
    public long Update_T_PREGNANCY_CATEGORY(String id, String name, String description) {
        // Replace-on-conflict insert keyed by pregnancy_id.
        return insert("t_pregnancy_category", values("pregnancy_id", id, "pregnancy_name", name, "pregnancy_description", description));
    }

    public int Update_T_PREGNANCY_CATEGORY1(String id, String name, String description) {
        return update("t_pregnancy_category", values("pregnancy_name", name, "pregnancy_description", description), "pregnancy_id", id);
    }

    public int Update_T_PREGNANCY_CATEGORY2(String id) {
        return delete("t_pregnancy_category", "pregnancy_id", id);
    }

    // systemic classes
    public long Update_T_SYSTEMIC(String id, String name, String parentId) {
        // The parent id decides placement: 0 or NULL makes a top-level class for getAllClass.
        return insert("t_systemic_class", values("systemic_id", id, "systemic_name", name, "systemic_parent_id", parentId));
    }

    public int Update_T_SYSTEMIC1(String id, String name, String parentId) {
        return update("t_systemic_class", values("systemic_name", name, "systemic_parent_id", parentId), "systemic_id", id);
    }

    public int Update_T_SYSTEMIC2(String id) {
        return delete("t_systemic_class", "systemic_id", id);
    }

    // therapeutic classes
    public long Update_T_THERAPITIC(String id, String name, String systemicClassId) {
        // The systemic class id links the class to getTherapiticByTherapiticSystemicId.
        return insert("t_therapitic_class", values("therapitic_id", id, "therapitic_name", name,
                "therapitic_systemic_class_id", systemicClassId));
    }

    public int Update_T_THERAPITIC1(String id, String name, String systemicClassId) {
        return update("t_therapitic_class", values("therapitic_name", name, "therapitic_systemic_class_id", systemicClassId),
                "therapitic_id", id);
    }

    public int Update_T_THERAPITIC2(String id) {
        return delete("t_therapitic_class", "therapitic_id", id);
    }

    // sponsored brands
    public long Update_T_SPONSORED_BRAND(String brandId, String genericId) {
        // Deletes this brand's rows before inserting, so after a call the table holds exactly one
        // row for the brand whatever its generic was.
        delete("t_sponsored_brand", "brand_id", brandId);
        return db().insert("t_sponsored_brand", null, values("brand_id", brandId, "generic_id", genericId));
    }

    public int Update_T_SPONSORED_BRAND1(String brandId, String genericId) {
        // Moves the brand to another generic without adding a row.
        return update("t_sponsored_brand", values("generic_id", genericId), "brand_id", brandId);
    }

    public int Update_T_SPONSORED_BRAND2(String brandId) {
        return delete("t_sponsored_brand", "brand_id", brandId);
    }

    // advertisements
    private static ContentValues advirtise(String companyId, String genericId, String name, String type, String mdpi,
                                           String hdpi, String xhdpi, String url) {
        // Shared by insert and update; ads_id is added only on insert.
        return values("company_id", companyId, "generic_id", genericId, "name", name, "type", type, "mdpi", mdpi,
                "hdpi", hdpi, "xhdpi", xhdpi, "url", url);
    }

    public long Update_T_ADVIRTISE(String companyId, String genericId, String name, String type, String mdpi,
                                   String hdpi, String xhdpi, String url, String adsId) {
        ContentValues cv = advirtise(companyId, genericId, name, type, mdpi, hdpi, xhdpi, url);
        cv.put("ads_id", adsId);
        // Replace-on-conflict insert, so a resent ad overwrites the stored one.
        return insert("t_advirtise", cv);
    }

    public int Update_T_ADVIRTISE1(String companyId, String genericId, String name, String type, String mdpi,
                                   String hdpi, String xhdpi, String url, String adsId) {
        // All columns except ads_id are rewritten.
        return update("t_advirtise", advirtise(companyId, genericId, name, type, mdpi, hdpi, xhdpi, url), "ads_id", adsId);
    }

    public int Update_T_ADVIRTISE2(String adsId) {
        // GET_ADD can read the ad before this removes it.
        return delete("t_advirtise", "ads_id", adsId);
    }

    // generic - indication index
    public long Update_T_INDICATION_GENERIC_INDEX(String genericId, String indicationId) {
        // Removing the exact pair first means a pair sent twice leaves one row, while other
        // indications of the same generic stay.
        db().delete("t_indication_generic_index", "generic_id = ? AND indication_id = ?", new String[]{genericId, indicationId});
        return db().insert("t_indication_generic_index", null, values("generic_id", genericId, "indication_id", indicationId));
    }

    public long Update_T_INDICATION_GENERIC_INDEX1(String genericId, String indicationId) {
        // Update is the same delete-then-insert as the insert writer, since the pair itself is the
        // whole row.
        return Update_T_INDICATION_GENERIC_INDEX(genericId, indicationId);
    }

    /**
     * Deletes the index rows of one generic.
     */
    public int Update_T_INDICATION_GENERIC_INDEX2(String genericId) {
        // Clears every index row of the generic at once.
        return delete("t_indication_generic_index", "generic_id", genericId);
    }

    // generic - therapeutic class index
    public long Update_T_THERAPITIC_GENERIC(String genericId, String therapiticId) {
        // Same pairing rule as the indication index: delete the exact pair, then insert it once.
        db().delete("t_therapitic_generic", "generic_id = ? AND therapitic_id = ?", new String[]{genericId, therapiticId});
        return db().insert("t_therapitic_generic", null, values("generic_id", genericId, "therapitic_id", therapiticId));
    }

    public long Update_T_THERAPITIC_GENERIC1(String genericId, String therapiticId) {
        // Same delete-then-insert as the insert writer.
        return Update_T_THERAPITIC_GENERIC(genericId, therapiticId);
    }

    /**
     * Deletes the index rows of one generic.
     */
    public int Update_T_THERAPITIC_GENERIC2(String genericId) {
        // Clears every class link of the generic at once.
        return delete("t_therapitic_generic", "generic_id", genericId);
    }

    // jobs
    private static ContentValues job(String qualification, String position, String company, String jobType,
                                     String jobCategory, String salary, String applicationLastDate, String details,
                                     String location, String experience, String phone, String email, String vacancy) {
        // Shared by Insert_Job and Update_Job; the id is added only on insert, and
        // application_last_date is the text getJob compares.
        return values("qualification", qualification, "position", position, "company", company, "job_type", jobType,
                "job_category", jobCategory, "salary", salary, "application_last_date", applicationLastDate,
                "details", details, "location", location, "experience", experience, "phone", phone,
                "email", email, "vacancy", vacancy);
    }

    public long Insert_Job(String id, String qualification, String position, String company, String jobType,
                           String jobCategory, String salary, String applicationLastDate, String details,
                           String location, String experience, String phone, String email, String vacancy) {
        ContentValues cv = job(qualification, position, company, jobType, jobCategory, salary, applicationLastDate,
                details, location, experience, phone, email, vacancy);
        cv.put("id", id);
        // Replace-on-conflict insert keyed by the job id.
        return insert("t_job", cv);
    }

    public int Update_Job(String id, String qualification, String position, String company, String jobType,
                          String jobCategory, String salary, String applicationLastDate, String details,
                          String location, String experience, String phone, String email, String vacancy) {
        return update("t_job", job(qualification, position, company, jobType, jobCategory, salary, applicationLastDate,
                details, location, experience, phone, email, vacancy), "id", id);
    }

    /**
     * Removes the job by its id.
     */
    public int Delete_job(String id) {
        return delete("t_job", "id", id);
    }

    public long Insert_job_category_type(String id, String name) {
        // getJob finds jobs through this category's name.
        return insert("t_job_category", values("id", id, "name", name));
    }

    public int Update_job_category_type(String id, String name) {
        return update("t_job_category", values("name", name), "id", id);
    }

    public int Delete_job_category_type(String id) {
        return delete("t_job_category", "id", id);
    }

    // specialties
    public long Insert_Specialty(String id, String specialty) {
        // Replace-on-conflict insert keyed by the specialty id.
        return insert("t_specialty", values("id", id, "specialty", specialty));
    }

    public int Update_Specialty(String id, String specialty) {
        return update("t_specialty", values("specialty", specialty), "id", id);
    }

    public int Delete_Specialty(String id) {
        return delete("t_specialty", "id", id);
    }

    // herbal brands
    private static ContentValues herbalBrand(String brandName, String genericId, String form, String strength,
                                             String packsize, String price, String companyId) {
        // Shared by insert and update; brand_id is added only on insert.
        return values("brand_name", brandName, "generic_id", genericId, "form", form, "strength", strength,
                "packsize", packsize, "price", price, "company_id", companyId);
    }

    public long Insert_HerbalBrand(String brandId, String brandName, String genericId, String form, String strength,
                                   String packsize, String price, String companyId) {
        ContentValues cv = herbalBrand(brandName, genericId, form, strength, packsize, price, companyId);
        cv.put("brand_id", brandId);
        // Replace-on-conflict insert into the herbal brand table that SEARCH_HERBAL_BY_KEY and the
        // union search read.
        return insert("t_herbal_brand", cv);
    }

    public int Update_HerbalBrand(String brandId, String brandName, String genericId, String form, String strength,
                                  String packsize, String price, String companyId) {
        return update("t_herbal_brand", herbalBrand(brandName, genericId, form, strength, packsize, price, companyId),
                "brand_id", brandId);
    }

    public int Delete_HerbalBrand(String brandId) {
        // Removes only the herbal brand row.
        return delete("t_herbal_brand", "brand_id", brandId);
    }

    // herbal generics
    private static ContentValues herbalGeneric(String genericName, String therapeuticClass, String composition,
                                               String description, String indication, String dosage,
                                               String sideEffects, String contraindication, String precaution,
                                               String pregnancyLactation, String modeOfActions,
                                               String drugInteraction) {
        // Column names match HERBAL_SELECT and the aliases in HERBAL_AS_DRUG_SELECT, so a rename
        // here must be mirrored there.
        return values("generic_name", genericName, "therapeutic_class", therapeuticClass, "composition", composition,
                "description", description, "indication", indication, "dosage", dosage, "side_effects", sideEffects,
                "contraindication", contraindication, "precaution", precaution,
                "pregnancy_lactation", pregnancyLactation, "mode_of_actions", modeOfActions,
                "drug_interaction", drugInteraction);
    }

    public long Insert_HerbalGeneric(String genericId, String genericName, String therapeuticClass, String composition,
                                     String description, String indication, String dosage, String sideEffects,
                                     String contraindication, String precaution, String pregnancyLactation,
                                     String modeOfActions, String drugInteraction) {
        ContentValues cv = herbalGeneric(genericName, therapeuticClass, composition, description, indication, dosage,
                sideEffects, contraindication, precaution, pregnancyLactation, modeOfActions, drugInteraction);
        cv.put("generic_id", genericId);
        // Replace-on-conflict insert keyed by generic_id.
        return insert("t_herbal_generic", cv);
    }

    public int Update_HerbalGeneric(String genericId, String genericName, String therapeuticClass, String composition,
                                    String description, String indication, String dosage, String sideEffects,
                                    String contraindication, String precaution, String pregnancyLactation,
                                    String modeOfActions, String drugInteraction) {
        // All twelve text columns are rewritten; the id is only the match key.
        return update("t_herbal_generic", herbalGeneric(genericName, therapeuticClass, composition, description,
                indication, dosage, sideEffects, contraindication, precaution, pregnancyLactation, modeOfActions,
                drugInteraction), "generic_id", genericId);
    }

    public int Delete_HerbalGeneric(String genericId) {
        // Herbal brands of this generic stay; their joined generic fields then read as null.
        return delete("t_herbal_generic", "generic_id", genericId);
    }
}
