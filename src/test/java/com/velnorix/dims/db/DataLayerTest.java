package com.velnorix.dims.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.velnorix.dimsplus.dpdatabase.DPGETQUERY;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The data layer through its real adapters: rows written by the sync writers come back from the
 * screens' searches, and favourites, history and prescriptions round-trip through DataAdapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLayerTest {

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void syncedCatalogueRowsAreFoundBySearches() {
        DatabaseAdapter db = new DatabaseAdapter(context());
        db.open();
        db.Update_T_COMPANY_NAME("7", "Acme Pharma", "1");
        db.Update_T_DRUG_GENERIC("11", "Paracetamol", "p", "Fever", "c", "s", "1", "m", "i", "n", "500 mg", "250 mg", "r", "a");
        db.Update_T_DRUG_BRAND("101", "11", "7", "Napa", "Tablet", "500 mg", "1.20", "10x10");
        db.Update_T_INDICATION("21", "Fever");
        db.Update_T_INDICATION_GENERIC_INDEX("11", "21");
        db.Insert_HerbalGeneric("31", "Tulsi", "Herbal", "leaf", "d", "Cough", "5 ml", "se", "ci", "pr", "pl", "ma", "di");
        db.Insert_HerbalBrand("301", "Tulsi Syrup", "31", "Syrup", "100 ml", "1", "80", "7");

        ArrayList<Drugs> brands = db.SearchDrugsByBrand("Nap");
        assertEquals(1, brands.size());
        assertEquals("101", brands.get(0).getBrand_id());
        assertEquals("Paracetamol", brands.get(0).getGeneric_name());
        assertEquals("Acme Pharma", brands.get(0).getCompany_name());

        ArrayList<Generic> generics = db.getGenericByIndicationId("21");
        assertEquals(1, generics.size());
        assertEquals("Paracetamol", generics.get(0).getGeneric_name());
        assertEquals("Fever", db.SearchDrugsByIndication("Fev").get(0).getIndication_name());

        ArrayList<HerbalValue> herbal = db.SEARCH_HERBAL_BY_KEY("Tul");
        assertEquals(1, herbal.size());
        assertEquals("Tulsi", herbal.get(0).getGenericName());
        assertEquals("Acme Pharma", herbal.get(0).getCompanyName());

        db.Update_T_DRUG_BRAND1("101", "11", "7", "Napa Extra", "Tablet", "500 mg", "1.50", "10x10");
        db.Update_T_DRUG_BRAND2("999");
        assertEquals("Napa Extra", db.getBrandNameByBrandId(101));
        db.Update_T_DRUG_BRAND2("101");
        assertTrue(db.SearchDrugsByBrand("Nap").isEmpty());
        db.close();
    }

    @Test
    public void favouriteAndHistoryRoundTrip() {
        DataAdapter data = new DataAdapter(context());
        data.open();
        data.insertFavoriteDrug("101", "1");
        assertTrue(data.isFavourite("101", "1"));
        assertEquals("101", data.getFevouriteDrugs().get(0).getBrand_id());
        assertTrue(data.DeleteFavourite("101"));
        assertFalse(data.isFavourite("101", "1"));

        data.insertHistory(11, TypeHolder.GENERIC);
        data.insertHistory(12, TypeHolder.GENERIC);
        ArrayList<HistoryDbHelper> history = data.selectFromHistoryByLimit(TypeHolder.GENERIC, 10);
        assertEquals(2, history.size());
        assertEquals(Integer.valueOf(12), history.get(0).getSearchId());
        data.close();
    }

    /** The premium side's prescriptions: a 12-digit serial id read whole (its details and delete use it). */
    @Test
    public void prescriptionWithDrugsIsSavedAndReadBack() {
        String serial = "151226010531";
        DataAdapter data = new DataAdapter(context());
        data.open();
        data.Insert_Prescription(serial, "Rahim", "40", "Male", "2026-12-14", "CBC", "Fever");
        data.Insert_Prescription_drug("101", "Napa", "Paracetamol", "Tablet", "500 mg", "1+0+1", "5 days", "after meal", serial);
        data.Insert_Prescription_drug("102", "Ace", "Paracetamol", "Syrup", "120 mg", "2 tsp", "3 days", "", serial);

        ArrayList<Prescription> patients = data.getPrescription();
        assertEquals(1, patients.size());
        assertEquals(serial, patients.get(0).getId());
        assertEquals("Rahim", patients.get(0).getPatient_name());
        assertEquals("CBC", data.get_prescription(patients.get(0).getId()).get("patient_investigation"));

        ArrayList<Prescription> drugs = data.getPrescriptionDrug(serial);
        assertEquals(2, drugs.size());
        assertEquals("Napa", drugs.get(0).getBrand_name());
        assertEquals("1+0+1", drugs.get(0).getDose());

        data.DeletePatient(patients.get(0).getId());
        assertTrue(data.getPrescription().isEmpty());
        assertTrue(data.getPrescriptionDrug(serial).isEmpty());
        data.close();
    }

    /**
     * Therapeutic classes joined without a trailing comma, the company filter as a prefix, herbal generics in the
     * generic search and list (flagged), the premium history's generic rows flagged not herbal.
     */
    @Test
    public void joinsAndFiltersFollowTheirCallers() {
        DatabaseAdapter db = new DatabaseAdapter(context());
        db.open();
        db.Update_T_COMPANY_NAME("7", "Northwind Pharma", "1");
        db.Update_T_DRUG_GENERIC("11", "Paracetamol", "p", "Fever", "c", "s", "1", "m", "i", "n", "500 mg", "250 mg", "r", "a");
        db.Update_T_DRUG_BRAND("101", "11", "7", "Napa", "Tablet", "500 mg", "1.20", "10x10");
        db.Update_T_THERAPITIC("1", "Analgesic", "1");
        db.Update_T_THERAPITIC("2", "Antipyretic", "1");
        db.Update_T_THERAPITIC_GENERIC("11", "1");
        db.Insert_HerbalGeneric("31", "Pudina", "Herbal", "leaf", "d", "Cough", "5 ml", "se", "ci", "pr", "pl", "ma", "di");

        assertEquals(Arrays.asList("Analgesic", "1"), db.getTherapeuticClassByGenericId("11"));
        db.Update_T_THERAPITIC_GENERIC("11", "2");
        assertEquals(Arrays.asList("Analgesic,Antipyretic", "1,2"), db.getTherapeuticClassByGenericId("11"));

        assertEquals("Napa", db.getDrugsByBrandAndCompany("11", "North").get(0).getBrand_name());
        assertTrue(db.getDrugsByBrandAndCompany("11", "Acme").isEmpty());

        ArrayList<Generic> found = db.SearchDrugsByGeneric("P");
        assertEquals(2, found.size());
        assertFalse(found.get(0).getIsHerbal());
        assertEquals("Pudina", found.get(1).getGeneric_name());
        assertTrue(found.get(1).getIsHerbal());
        assertEquals(2, db.getAllGeneric().size());
        db.close();

        DPGETQUERY query = new DPGETQUERY(context());
        query.openExternal();
        ArrayList<HistoryDbHelper> history = new ArrayList<>();
        history.add(new HistoryDbHelper(1, 11, TypeHolder.GENERIC));
        assertFalse(query.getDPHistoryGenericList(history).get(0).getIsHerbal());
        query.closeExternal();
    }

    /** Occupations the app offers, and districts with their thanas, are there before any sync. */
    @Test
    public void occupationsDistrictsAndThanasAreSeeded() {
        DatabaseAdapter db = new DatabaseAdapter(context());
        db.open();
        assertTrue(db.getOccupation().stream().anyMatch(o -> "Pharmacist".equals(o.getName())));
        ArrayList<IdName> districts = db.getDpDistrict();
        assertFalse(districts.isEmpty());
        assertFalse(db.getDpThana(districts.get(0).getId()).isEmpty());
        db.close();
    }

    /** DrugDetails' chips and pop-up loaders share one adapter on two threads: one's close leaves the other's query open. */
    @Test
    public void oneCallersCloseLeavesAnothersQueriesRunning() throws InterruptedException {
        DatabaseAdapter db = new DatabaseAdapter(context());
        db.open();
        db.Update_T_COMPANY_NAME("7", "Acme Pharma", "1");
        db.Update_T_DRUG_BRAND("101", "11", "7", "Napa", "Tablet", "500 mg", "1.20", "10x10");
        db.close();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread chips = new Thread(() -> {
            try {
                for (int i = 0; i < 300; i++) {
                    db.open();
                    assertEquals(1, db.getAllAvailableBrands("7", "11").size());
                    db.close();
                }
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        chips.start();
        for (int i = 0; i < 300; i++) {
            db.open();
            db.getAdvirtises2("1", "5");
            db.close();
        }
        chips.join();
        assertNull(failure.get());
    }
}
