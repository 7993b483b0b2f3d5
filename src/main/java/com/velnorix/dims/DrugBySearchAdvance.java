/*
 * Collects brand, generic, company and condition search terms in four form fields, prefilling each
 * from the matching intent extra so a returning search keeps its values. On button press the terms
 * go to DrugByBrandSimple along with an "AdvanceSearch" marker. The home action returns to
 * MainActivity, and back swaps this screen for DrugBySearch. Three inner ArrayAdapter subclasses
 * bind Drugs, Generic and Indication lists to row layouts, reusing a recycled row when the list
 * view offers one. Each of the three ways out calls finish() right after starting the next screen,
 * so this form is not left on the stack.
 */
package com.velnorix.dims;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.andreabaccega.widget.FormEditText;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velnorix.dims.db.DatabaseAdapter;
import com.velnorix.dims.db.Drugs;
import com.velnorix.dims.db.Generic;
import com.velnorix.dims.db.Indication;

import java.util.ArrayList;

public class DrugBySearchAdvance extends AppCompatActivity {

	public String item;
    public String searchKey;
    public String brandName;
    public String genericName;
    public String companyName;
    public String id;
    public String indication_id;
    public String searchtype;
    public String conditionName;
    private ActionBar actionBar;
    private DatabaseAdapter dbAdapter;
    private FormEditText etBrand, etGeneric, etCompany, etCondition;
    private Button btnAdvanceSearch;
    /**
     * Set from the "last" extra in onCreate and false when that extra is absent.
     */
    private Boolean last = false;
    private Boolean finish = false;


    /**
     * Binds each Drugs entry to a row_brandname row showing brand, form, generic, company,
     * pregnancy category and pack size with price; lists is the list handed to the constructor,
     * indexed by the position the list view asks for.
     */
    class CustomBrandAdapter extends ArrayAdapter<Drugs> {
        ArrayList<Drugs> lists;
        Context context;
        public CustomBrandAdapter(Context context, int resource, int textViewResourceId, ArrayList<Drugs> objects) {
            super(context, resource, textViewResourceId, objects);
            lists = objects;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A row is inflated only when no recycled view is offered. A reused row keeps its old
            // text until overwritten, so every field below must be set on each call.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // attachToRoot is false: parent only supplies layout params, and the list view
                // adds the row itself.
                v = vi.inflate(R.layout.row_brandname, parent, false);
            }
            TextView tvName = (TextView) v.findViewById(R.id.tvName);
            TextView tvForm = (TextView) v.findViewById(R.id.tvForm);
            TextView tvGeneric = (TextView) v.findViewById(R.id.tvGeneric);
            TextView tvCompany = (TextView) v.findViewById(R.id.tvCompany);
            TextView tvPrice = (TextView) v.findViewById(R.id.tvPrice);
            TextView txPreg = (TextView) v.findViewById(R.id.txPreg);
            Drugs d = lists.get(position);
            tvName.setText(d.getBrand_name());
            // The form is wrapped in parentheses, e.g. "Tablet" shows as "(Tablet)".
            tvForm.setText("(" + d.getForm() + ")");
            tvGeneric.setText(d.getGeneric_name());
            tvCompany.setText(d.getCompany_name());
            txPreg.setText(d.getPregnancy_name());
            // Pack size and price are joined with a hyphen, e.g. "10's" and "5.00" give
            // "10's-5.00".
            tvPrice.setText(d.getPacksize() + "-" + d.getPrice());
            return v;
        }
    }

    /**
     * Shows only the generic name in the shared row_name layout, using the same recycle-or-inflate
     * step as the brand adapter.
     */
    class CustomGenericAdapter extends ArrayAdapter<Generic> {
        ArrayList<Generic> lists;
        Context context;
        public CustomGenericAdapter(Context context, int resource, int textViewResourceId, ArrayList<Generic> objects) {
            super(context, resource, textViewResourceId, objects);
            lists = objects;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_name, parent, false);
            }
            TextView tvName = (TextView) v.findViewById(R.id.tvName);

            Generic g = lists.get(position);
            tvName.setText(g.getGeneric_name());
            return v;
        }
    }

    /**
     * Same single-line row_name binding as the generic adapter, filled with the indication name
     * instead.
     */
    class CustomIndicationAdapter extends ArrayAdapter<Indication> {
        ArrayList<Indication> lists;
        Context context;
        public CustomIndicationAdapter(Context context, int resource, int textViewResourceId, ArrayList<Indication> objects) {
            super(context, resource, textViewResourceId, objects);
            lists = objects;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_name, parent, false);
            }
            TextView tvName = (TextView) v.findViewById(R.id.tvName);

            Indication g = lists.get(position);
            tvName.setText(g.getIndication_name());
            return v;
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drug_by_search_advance);
        // Sends one screen-view hit named "AdvanceSearchScreen" each time onCreate runs.
        Tracker tt = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        tt.setScreenName("AdvanceSearchScreen");
        tt.send(new HitBuilders.AppViewBuilder().build());
		actionBar = getSupportActionBar();
        // A tap on the up arrow, drawn with the custom home drawable, reaches
        // onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.home);
        actionBar.setTitle("Search Drugs | Sponsor : Incepta");

        dbAdapter = new DatabaseAdapter(this);
        Intent i = getIntent();
        // An absent extra yields null, so the checks below leave that field empty instead of
        // calling setText with null.
        brandName = i.getStringExtra("BrandName");
        genericName = i.getStringExtra("GenericName");
        companyName = i.getStringExtra("CompanyName");
        conditionName = i.getStringExtra("Condition");
        last = i.getBooleanExtra("last", false);

        etBrand = (FormEditText) findViewById(R.id.etBrandName);
        etGeneric = (FormEditText) findViewById(R.id.etGenericName);
        etCompany = (FormEditText) findViewById(R.id.etCompanyName);
        etCondition = (FormEditText) findViewById(R.id.etCondition);
        btnAdvanceSearch = (Button) findViewById(R.id.btnAdvanceSearch);

        if(brandName!=null) etBrand.setText(brandName);
        if(genericName!=null) etGeneric.setText(genericName);
        if(companyName!=null) etCompany.setText(companyName);
        if(conditionName!=null) etCondition.setText(conditionName);

        // All four fields are always sent, empty ones as "", so the results screen gets every key
        // even when only one term was typed.
        btnAdvanceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // With CLEAR_TOP, an existing DrugByBrandSimple in the task is brought forward and
                // the activities above it are removed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("BrandName",etBrand.getText().toString());
                intent.putExtra("GenericName",etGeneric.getText().toString());
                intent.putExtra("CompanyName",etCompany.getText().toString());
                intent.putExtra("Condition",etCondition.getText().toString());
                intent.putExtra("AdvanceSearch", "AdvanceSearch");
                startActivity(intent.setClass(DrugBySearchAdvance.this, DrugByBrandSimple.class));
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                // Finishing after the start removes this form from the stack rather than leaving
                // it under the results.
                finish();
            }
        });
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				// CLEAR_TOP drops everything above an existing MainActivity, so home unwinds the
				// whole search flow.
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
				finish();
				return false;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back replaces this screen with DrugBySearch, flagged
        // last=true, instead of only popping the stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(this, DrugBySearch.class);
            i.putExtra("last", true);
            startActivity(i);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
}
