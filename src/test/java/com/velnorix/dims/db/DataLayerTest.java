package com.velnorix.dims.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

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

    @Test
    public void prescriptionWithDrugsIsSavedAndReadBack() {
        DataAdapter data = new DataAdapter(context());
        data.open();
        data.Insert_Prescription("5", "Rahim", "40", "Male", "2026-12-14", "CBC", "Fever");
        data.Insert_Prescription_drug("101", "Napa", "Paracetamol", "Tablet", "500 mg", "1+0+1", "5 days", "after meal", "5");
        data.Insert_Prescription_drug("102", "Ace", "Paracetamol", "Syrup", "120 mg", "2 tsp", "3 days", "", "5");

        ArrayList<Prescription> patients = data.getPrescription();
        assertEquals(1, patients.size());
        assertEquals(Integer.valueOf(5), patients.get(0).getId());
        assertEquals("Rahim", patients.get(0).getPatient_name());
        assertEquals("CBC", data.get_prescription("5").get("patient_investigation"));

        ArrayList<Prescription> drugs = data.getPrescriptionDrug("5");
        assertEquals(2, drugs.size());
        assertEquals("Napa", drugs.get(0).getBrand_name());
        assertEquals("1+0+1", drugs.get(0).getDose());

        data.DeletePatient(5);
        assertTrue(data.getPrescription().isEmpty());
        assertTrue(data.getPrescriptionDrug("5").isEmpty());
        data.close();
    }
}
