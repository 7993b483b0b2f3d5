/*
 * Shows a list of drug brands and opens the chosen one in the details screen. onCreate picks the
 * row source from intent extras: brands of a generic id (with one random sponsored brand card when
 * any exist), an advanced search on brand, generic, company and condition, or an A–Z/0–9 index. An
 * index section is queried on a worker thread that hands control back to the UI through a Handler.
 * A company-name box narrows the shown rows by prefix without a new query. Navigation extras are
 * copied into each details intent and drive where the back key returns, and a full-screen advert
 * may be shown after a delay, capped by a counter kept in shared preferences.
 */
package com.velnorix.dims;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andreabaccega.widget.FormEditText;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velnorix.dims.db.Advirtise;
import com.velnorix.dims.db.DatabaseAdapter;
import com.velnorix.dims.db.Drugs;
import com.velnorix.dims.db.Sponsor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class DrugByBrand extends AppCompatActivity {
	
	private CustomIndexAdapter indexAdapter;

	private ListView indexListView;
	
	private CustomAdapter adapter;
	
	private ListView detailsListView;
	
	/**
	 * Rows backing the list when no company filter is active; replaced as a whole by the index
	 * loader and read by position in the unfiltered row click.
	 */
	private ArrayList<Drugs> drugs;
	
	private ArrayList<Sponsor> sponsors;
	
	/**
	 * Rows of the randomly chosen sponsored brand; only element 0 is shown and passed on.
	 */
	private ArrayList<Drugs> sponsordrugs;
	
	private ArrayList<Advirtise> advirtises;
	
	/**
	 * Adverts returned by getAdvirtises("1"); one is picked at random for the full-screen dialog.
	 */
	private ArrayList<Advirtise> fulladvirtises;
	
	/**
	 * Subset of drugs whose company name starts with the typed key, rebuilt on every text change.
	 */
	private ArrayList<Drugs> drugsByCompany;
	
	DatabaseAdapter dbAdapter;
	
	/**
	 * Shown before an index section loads and dismissed by GetDrugByBrandThreadhandler.
	 */
	private ProgressDialog pd;
	
	/**
	 * Scratch value written by CustomAdapter.getView for each row, so it is only meaningful during
	 * one getView call; price below works the same way.
	 */
	private String packsize = "";
	
	private String price = "";
	
	private ActionBar actionBar;
	
	/**
	 * From the "last" extra; when true, the back key goes to the main screen instead of the
	 * previous list.
	 */
	private Boolean last = false;
	
	/**
	 * Flips on each back press while last is true; a press made while it is already true also
	 * shows an exit confirmation.
	 */
	private Boolean finish = false;
	
	/**
	 * True when searchtype equals "generic" ignoring case; makes back return to the search screen.
	 */
	private Boolean search = false;
	
	private FormEditText etCompanyName;
	
	private TextView tvNoResult;
	
	private LinearLayout sponsorLayout;
	
	private TextView tvSdrugName;
	
	private TextView tvSgenericName;
	
	private TextView tvScompanyName;
	
	private ImageView ivBanner;
	 
	/**
	 * 36 labels, letters then digits 1 to 9 and 0; an index list position equals an array index,
	 * so selectedindex must stay in 0..35.
	 */
	private String[] indexSections = new String[] { "A", "B", "C", "D", "E", "F", "G", "H",
		      "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
		      "W", "X", "Y", "Z", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0" };
	
	private String section = "A";
	
	private String searchtype;
	
	private String searchKey;
	
	private String advanceSearch;
	
	private String brandName ;
	
	private String genericName;
	
	private String companyName;
	
	private String conditionName;
	
	private String indication_id;
	
	private String indication_name;
	
	private String therapitic_id;
	
	private String systemic_id;
	
	private String systemic_name;
	
	private String first_systemic_id;
	
	private String first_systemic_name;
	
	/**
	 * Position of the highlighted index entry; sent onward as a string and parsed back with
	 * Integer.parseInt in onCreate.
	 */
	int selectedindex = 0;
	
	private String generic_id;
	
	private String generic_name;
	
	/**
	 * Current company filter text; restored from the "cNameKey" extra so the filter is applied
	 * again when this screen is rebuilt.
	 */
	private String cNameKey;
	
	/**
	 * Times the full-screen advert has been shown, kept in preferences; the dialog is only
	 * scheduled while it is below 3.
	 */
	private int fulladdCounter = 0;
	
	private ImageView btnDbyBrand;
	private ImageView btnDbyGeneric;
	private ImageView btnDbyClass;
	private ImageView btnSearch;
	private ImageView btnDbyCondition;
	private ImageView btnFavouriteDrugs;
	private ImageView btnAboutus;
	private ImageView btnFeedback;
	
	/**
	 * Posted to adHandler after a delay and removed in onPause; isAddvirtise chooses whether the
	 * advert image is read from a file or from the bundled assets.
	 */
	private Runnable adRunnable;
	private Handler adHandler;
	private Boolean isAddvirtise = false;
	
	private String mode_of_action;
	
	/**
	 * Holds 230 until onCreate measures the display.
	 */
	int swidth = 230;
	
	int sheight = 0;
	
	String mydpi = "LDPI";
	
	/**
	 * Created on the main thread, so handleMessage runs there after the worker's sendEmptyMessage.
	 * It dismisses the progress dialog, closes the database the caller opened, and builds a new
	 * adapter over the drugs list the worker just assigned. Setting the saved company key fires
	 * the TextWatcher, so the filter is applied again to the new rows.
	 */
	Handler GetDrugByBrandThreadhandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        	pd.dismiss();  
        	dbAdapter.close();
        	adapter = new CustomAdapter(DrugByBrand.this, R.layout.row_brandname,R.id.tvName, drugs);
			detailsListView.setAdapter(adapter);
			detailsListView.setFastScrollEnabled(true); 
			if(cNameKey!=null){
				etCompanyName.setText(cNameKey);
			}
        }
    }; 
	
	/**
	 * Runs the section query off the main thread; the caller must show pd and open dbAdapter
	 * first, because the handler dismisses and closes both when the query ends.
	 */
	class GetDrugByBrandThread extends Thread {
		String sec;

		public GetDrugByBrandThread(String section) {
			sec = section;

		}

		public void run() {
			// Assigns the shared drugs field from the worker thread; the UI reads it only after
			// the message arrives.
			drugs = dbAdapter.SearchDrugsByBrand(sec);
			GetDrugByBrandThreadhandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Shows the progress dialog, then starts the loader for the given section; the caller opens
	 * the database beforehand.
	 */
	private void loadata(String brand){ 
		try{
			pd =  ProgressDialog.show(this, "", "Loading Drugs.....Please Wait");
			GetDrugByBrandThread get = new GetDrugByBrandThread(brand);
			get.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drug_by_brand); 
		
		// Records a screen view on the app tracker each time the activity is created.
		Tracker tt = ((MyApplication)getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        tt.setScreenName("AtoZDrugScreen");
		tt.send(new HitBuilders.AppViewBuilder().build());

		Point size = new Point();
		WindowManager w = getWindowManager();

		// Display.getSize exists from API 13; older devices use the deprecated getWidth and
		// getHeight.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
			w.getDefaultDisplay().getSize(size);
			swidth = size.x;
			sheight = size.y;
		}
		else{
			Display d = w.getDefaultDisplay();
			swidth = d.getWidth();
			sheight = d.getHeight();	
		}
		
		// Buckets by width in pixels: 540 gives MDPI, 720 or more gives XHDPI, and widths under
		// 320 keep the initial LDPI.
		if (swidth >= 320) {
			mydpi = "LDPI";
			if (swidth >= 480) {
				mydpi = "MDPI";
				if (swidth >= 600) {
					mydpi = "HDPI";
					if (swidth >= 720) {
						mydpi = "XHDPI";
					}
				}
			}
		}
		
		// Home-as-up uses a custom icon; the press is handled in onOptionsItemSelected.
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.home);
		
		sponsorLayout = (LinearLayout) findViewById(R.id.sponsorLayout);
		tvSdrugName = (TextView) findViewById(R.id.tvSdrugName);
		tvSgenericName = (TextView) findViewById(R.id.tvSgenericName);
		tvScompanyName = (TextView) findViewById(R.id.tvScompanyName);
		
		dbAdapter = new DatabaseAdapter(DrugByBrand.this);
		drugs = new ArrayList<Drugs>();
		 
		Intent i = getIntent();
		searchtype = i.getStringExtra("searchtype");
		// Only the "generic" search type makes back return to DrugBySearch.
		if(searchtype!=null && searchtype.equalsIgnoreCase("generic")){
			search = true;
		}
		
		advanceSearch = i.getStringExtra("AdvanceSearch");
		brandName = i.getStringExtra("BrandName");
		genericName = i.getStringExtra("GenericName");
        companyName = i.getStringExtra("CompanyName");
        conditionName = i.getStringExtra("Condition"); 
        
        // The index arrives as a string and must parse as an integer, or parseInt throws
        // NumberFormatException. It then indexes indexSections, so it must be in 0..35.
        String s = i.getStringExtra("selectedindex");
		
		if(s!=null)
	       selectedindex = Integer.parseInt(s); 
		
		cNameKey = i.getStringExtra("cNameKey");
		searchKey = i.getStringExtra("searchKey");
		generic_id =  i.getStringExtra("generic_id");
		generic_name =  i.getStringExtra("generic_name");
		therapitic_id = i.getStringExtra("therapitic_id");
		indication_id = i.getStringExtra("indication_id");
		indication_name = i.getStringExtra("indication_name");
		systemic_id = i.getStringExtra("systemic_id");
		systemic_name = i.getStringExtra("systemic_name");
		first_systemic_id = i.getStringExtra("first_systemic_id");
		first_systemic_name = i.getStringExtra("first_systemic_name");
		last = i.getBooleanExtra("last", false); 
		
		// A generic id takes priority over the advanced-search and index modes.
		if(generic_id!=null){
			actionBar.setTitle("Brands of "+generic_name); 
			dbAdapter.open();
			drugs = dbAdapter.getDrugsByGenricId(generic_id);
			sponsors = dbAdapter.getSponsorDrugs(generic_id);
			// With no sponsors the card is left as laid out and sponsordrugs stays null.
			if(sponsors.size()>0){
				// show one randomly chosen sponsored brand of this generic
				Random r = new Random();
				int n = r.nextInt(sponsors.size());
				
				dbAdapter.open();
				sponsordrugs = dbAdapter.getDrugsByBrand(sponsors.get(n).getBrand_id());
				dbAdapter.close();
				
				sponsorLayout.setVisibility(View.VISIBLE);  
				// The card shows the first row returned for the sponsored brand id.
				tvSdrugName.setText(sponsordrugs.get(0).getBrand_name());
				tvSgenericName.setText(sponsordrugs.get(0).getGeneric_name());
				tvScompanyName.setText(sponsordrugs.get(0).getCompany_name()); 
				
				// Opens the details screen with the same extras a list row sends, built from the
				// sponsored row.
				sponsorLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(DrugByBrand.this, DrugDetails.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("value", "r-brand");
						intent.putExtra("brand_id", sponsordrugs.get(0).getBrand_id());
						intent.putExtra("generic_id", sponsordrugs.get(0).getGeneric_id());
						intent.putExtra("company_id", sponsordrugs.get(0).getCompany_id());
						intent.putExtra("brand_name", sponsordrugs.get(0).getBrand_name());
						intent.putExtra("company_name", sponsordrugs.get(0).getCompany_name());
						intent.putExtra("generic_name", sponsordrugs.get(0).getGeneric_name());
						intent.putExtra("packsize", sponsordrugs.get(0).getPacksize());
				   		intent.putExtra("price", sponsordrugs.get(0).getPrice());
				   		intent.putExtra("form", sponsordrugs.get(0).getForm());
						intent.putExtra("strength", sponsordrugs.get(0).getStrength());
						intent.putExtra("indication_id", indication_id);
						intent.putExtra("indication_name", indication_name);
						intent.putExtra("therapitic_id", therapitic_id);
						intent.putExtra("systemic_id", systemic_id);
						intent.putExtra("systemic_name", systemic_name);
						intent.putExtra("first_systemic_id", first_systemic_id);
						intent.putExtra("first_systemic_name", first_systemic_name);
						intent.putExtra("searchKey", searchKey);
						intent.putExtra("searchtype", searchtype);
						intent.putExtra("selectedindex", ""+selectedindex); 
						// When both extras are present, the later "pi" put for advanced search
						// replaces "by_generic_id", since putExtra overwrites a key.
						if(generic_id!=null){
							  intent.putExtra("pi", "by_generic_id");
						}
						if(advanceSearch!=null){
							intent.putExtra("AdvanceSearch", advanceSearch);
							intent.putExtra("pi", "by_AdvanceSearch");
							intent.putExtra("BrandName", brandName); 
							intent.putExtra("GenericName", genericName);
							intent.putExtra("CompanyName", companyName); 
							intent.putExtra("Condition", conditionName);
						}
						startActivity(intent); 
						overridePendingTransition(R.anim.right_in, R.anim.right_out);
					}
				});
			}
			dbAdapter.close();
		}
		else if(advanceSearch!=null){
			actionBar.setTitle("Drugs By Brand | Sponsor : Acme");
			dbAdapter.open();
			drugs = dbAdapter.getDrugsByBrand(brandName, genericName, companyName, conditionName);
			dbAdapter.close();
		}else{
			actionBar.setTitle("Drugs By Brand | Sponsor : Acme");
			dbAdapter.open();
			pd =  ProgressDialog.show(this, "", "Loading Drugs.....Please Wait");
	        // selectedindex comes straight from the extra, so an out-of-range value throws here.
	        new GetDrugByBrandThread(indexSections[selectedindex]).start();
		}
		
		etCompanyName = (FormEditText) findViewById(R.id.etCompanyName);
		indexListView = (ListView) findViewById(R.id.indexlistView);
		
		detailsListView = (ListView) findViewById(R.id.detailslistView);
		
		indexAdapter = new CustomIndexAdapter(DrugByBrand.this, R.layout.indexlist_row_layout,R.id.textView1, indexSections);
		indexListView.setAdapter(indexAdapter);
		indexListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		indexListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {

				// Index list positions map one to one onto indexSections.
				String str = indexSections[paramInt];
	             
				// The database must be open before loadata because the handler closes it after the
				// load.
				dbAdapter.open();
				loadata(str);
				indexAdapter.setSelectedIndex(paramInt);
				selectedindex = paramInt;
			}

		});
		// Highlights the current section and scrolls it into view 50 pixels below the top of the
		// list.
		indexAdapter.setSelectedIndex(selectedindex);
		indexListView.setSelectionFromTop(selectedindex, 50);
		
		// In index mode this can show the empty list created earlier until the handler installs a
		// new adapter.
		adapter = new CustomAdapter(DrugByBrand.this, R.layout.row_brandname,R.id.tvName, drugs);
		detailsListView.setAdapter(adapter); 
		detailsListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> l, View v, int pos,
					long arg3) {
				
			     // Extras carry the row's brand data plus every navigation value, so the next
			     // screens can route back here.
			     Intent intent = new Intent();
			     intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			     intent.putExtra("value", "r-brand");
			     intent.putExtra("brand_id", drugs.get(pos).getBrand_id());
			     intent.putExtra("generic_id", drugs.get(pos).getGeneric_id());
			     intent.putExtra("company_id", drugs.get(pos).getCompany_id());
			     intent.putExtra("brand_name", drugs.get(pos).getBrand_name());
			     intent.putExtra("company_name", drugs.get(pos).getCompany_name());
			     intent.putExtra("generic_name", drugs.get(pos).getGeneric_name());
			     intent.putExtra("packsize", drugs.get(pos).getPacksize());
			     intent.putExtra("price", drugs.get(pos).getPrice());
			     intent.putExtra("form", drugs.get(pos).getForm());
				 intent.putExtra("strength", drugs.get(pos).getStrength());
				 intent.putExtra("indication_id", indication_id);
				 intent.putExtra("indication_name", indication_name);
				 intent.putExtra("therapitic_id", therapitic_id);
				 intent.putExtra("systemic_id", systemic_id);
				 intent.putExtra("systemic_name", systemic_name);
				 intent.putExtra("first_systemic_id", first_systemic_id);
				 intent.putExtra("first_systemic_name", first_systemic_name);
				 intent.putExtra("searchKey", searchKey);
				 intent.putExtra("searchtype", searchtype);
				 intent.putExtra("selectedindex", ""+selectedindex);
				 if(generic_id!=null){
					  intent.putExtra("pi", "by_generic_id");
				 }
				if(advanceSearch!=null){
					intent.putExtra("AdvanceSearch", advanceSearch);
					intent.putExtra("pi", "by_AdvanceSearch");
					intent.putExtra("BrandName", brandName); 
					intent.putExtra("GenericName", genericName);
					intent.putExtra("CompanyName", companyName); 
					intent.putExtra("Condition", conditionName);
				}
				 // The class is set after the extras are added, and this screen is finished once
				 // details starts.
				 startActivity(intent.setClass(DrugByBrand.this, DrugDetails.class));
				 overridePendingTransition(R.anim.right_in, R.anim.right_out);
				 finish();
			 	}
			 
		});
		 
		// Kept so clearing the filter can restore the listener that indexes the unfiltered drugs
		// list.
		final AdapterView.OnItemClickListener brandClick = detailsListView.getOnItemClickListener();
		// filters the shown drugs by company name prefix
		etCompanyName.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Every keystroke rebuilds the filtered list and its adapter from the full drugs
				// list.
				cNameKey = s.toString(); 
				 if(!cNameKey.equalsIgnoreCase("")){
					 drugsByCompany = new ArrayList<Drugs>();
					 for(int j=0;j<drugs.size();j++){
						 Drugs d = drugs.get(j);
						 // Case-insensitive prefix test: key "ab" matches names starting "Ab" or
						 // "AB", and a name shorter than the key never matches because the region
						 // would run past its end.
						 boolean b = d.getCompany_name().regionMatches(true, 0, cNameKey, 0, cNameKey.length());
						 if(b){
							 drugsByCompany.add(d);
						 }
					 }
					 adapter = new CustomAdapter(DrugByBrand.this, R.layout.row_brandname,R.id.tvName, drugsByCompany);
					 detailsListView.setAdapter(adapter); 
					 // The filtered listener reads drugsByCompany so that click positions match
					 // the rows shown.
					 detailsListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	
						@Override
						public void onItemClick(AdapterView<?> l, View v, int pos,
								long arg3) {
							
						     Intent intent = new Intent();
						     intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

							 intent.putExtra("value", "r-brand");
							 intent.putExtra("brand_id", drugsByCompany.get(pos).getBrand_id());
							 intent.putExtra("generic_id", drugsByCompany.get(pos).getGeneric_id());
							 intent.putExtra("company_id", drugsByCompany.get(pos).getCompany_id());
							 intent.putExtra("brand_name", drugsByCompany.get(pos).getBrand_name());
							 intent.putExtra("company_name", drugsByCompany.get(pos).getCompany_name());
							 intent.putExtra("generic_name", drugsByCompany.get(pos).getGeneric_name());
							 intent.putExtra("packsize", drugsByCompany.get(pos).getPacksize());
							 intent.putExtra("price", drugsByCompany.get(pos).getPrice());
							 intent.putExtra("form", drugsByCompany.get(pos).getForm());
							 intent.putExtra("strength", drugsByCompany.get(pos).getStrength());
							 intent.putExtra("mode_of_action", drugs.get(pos).getMode_of_action());
							 intent.putExtra("indication_name", indication_name);
							 intent.putExtra("therapitic_id", therapitic_id);
							 intent.putExtra("systemic_id", systemic_id);
							 intent.putExtra("systemic_name", systemic_name);
							 intent.putExtra("first_systemic_id", first_systemic_id);
							 intent.putExtra("first_systemic_name", first_systemic_name);
							 intent.putExtra("searchKey", searchKey);
							 intent.putExtra("searchtype", searchtype);
							 // Carries the filter text onward so it can be restored when this
							 // screen is rebuilt.
							 intent.putExtra("cNameKey", cNameKey);
							 intent.putExtra("selectedindex", ""+selectedindex);
							 intent.putExtra("mode_of_action", mode_of_action);
							 
							 // Sends an analytics event whose label is quoted, comma-separated
							 // values: tag, filter key, company, brand and generic, then profile
							 // fields from preferences, with a missing field sent as an empty
							 // string.
							 SharedPreferences prefs = getSharedPreferences("MIMS", MODE_PRIVATE);
					         Tracker tt = ((MyApplication)getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
					             
					         tt.send(new HitBuilders.EventBuilder()
					         .setCategory("BCF")
					         .setAction(drugsByCompany.get(pos).getCompany_name())
					         .setLabel("\"BCF\",\""+cNameKey+"\",\""+drugsByCompany.get(pos).getCompany_name()+"\",\""+drugsByCompany.get(pos).getBrand_name()+"\",\""+drugsByCompany.get(pos).getGeneric_name()+"\",\""+prefs.getString("name", "")+"\",\""+prefs.getString("occupation", "")+"\",\""
									 +prefs.getString("speciality", "")+"\",\""+prefs.getString("phone", "")+"\",\""+prefs.getString("district_name", "")+"\",\""+prefs.getString("thana_name", "")+"\"")
							 .build());
							 
							 if(generic_id!=null){
								  intent.putExtra("pi", "by_generic_id");
							 }
							 if(advanceSearch!=null){
								intent.putExtra("AdvanceSearch", advanceSearch);
								intent.putExtra("pi", "by_AdvanceSearch");
								intent.putExtra("BrandName", brandName); 
								intent.putExtra("GenericName", genericName);
								intent.putExtra("CompanyName", companyName); 
								intent.putExtra("Condition", conditionName);
							 }
							 startActivity(intent.setClass(DrugByBrand.this, DrugDetails.class));
							 overridePendingTransition(R.anim.right_in, R.anim.right_out);
							 finish();
					 	}
						 
					 });
				 }else{
					// An empty key shows the full list again and restores the saved row listener.
					adapter = new CustomAdapter(DrugByBrand.this, R.layout.row_brandname,R.id.tvName, drugs);
					detailsListView.setAdapter(adapter); 
					detailsListView.setOnItemClickListener(brandClick);
				 }
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) { 
				
			}

			@Override
			public void afterTextChanged(Editable s) { 
				
			}
			
		});  
		
		// Setting the text fires onTextChanged, which filters whatever rows are loaded at this
		// point.
		if(cNameKey!=null){
			etCompanyName.setText(cNameKey);
		}
		
		ivBanner = (ImageView) findViewById(R.id.ivBanner);

		// Read once here; defaults are used when the keys are absent.
		SharedPreferences prefs = getSharedPreferences("MIMS", MODE_PRIVATE);  
		if (prefs != null) {
			isAddvirtise = prefs.getBoolean("isAddvirtise", false);
			fulladdCounter = prefs.getInt("fulladdCounter", 0);
		}
		adHandler = new Handler(); 
		
		fulladvirtises = dbAdapter.getAdvirtises("1");
		
		// full screen advertisement, shown at most three times
		if(fulladdCounter < 3 && fulladvirtises .size()>0){
			Log.i("FULL ADVIRTISES : ", fulladvirtises.toString());
			
			// The dialog is built now but only shown when adRunnable runs.
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.advirtise_dialog_layout); 
			
			ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
			ImageView ivFullBanner = (ImageView) dialog.findViewById(R.id.ivFullBanner);
			
			Random fr = new Random();
			
			// Picks one advert uniformly from the fetched list.
			int fn = fr.nextInt(fulladvirtises.size());
			
			final String furl = fulladvirtises.get(fn).getUrl();
			
			// When isAddvirtise is set, the image comes from a file named after the advert on
			// external storage; otherwise it comes from the asset path given by getHdpi. If either
			// load fails, the error is only logged and the banner stays empty.
			if(isAddvirtise){
				String fimage = fulladvirtises.get(fn).getName();
				 
				File file = new File("/sdcard/mimsposters/"+fimage);
				try {
					Drawable d = Drawable.createFromStream(new FileInputStream(file),null);
					ivFullBanner.setImageDrawable(d); 

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}else{
				try {
					InputStream ims = getAssets().open(fulladvirtises.get(fn).getHdpi()); 
					Drawable d = Drawable.createFromStream(ims, null); 
					
					ivFullBanner.setImageDrawable(d);
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			// The banner opens the advert URL in a viewer only when the URL is non-empty.
			if(furl!=null && !furl.equalsIgnoreCase("")){
				ivFullBanner.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(Intent.ACTION_VIEW ,
		   				Uri.parse (furl));
						startActivity(intent);
					}
				});
			}

			ivClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			
			// The counter is increased and saved only when the dialog is actually shown, so a run
			// removed in onPause is not counted; commit writes synchronously.
			adRunnable = new Runnable(){
				public void run(){
					dialog.show();
					fulladdCounter++;
					SharedPreferences prefs = getSharedPreferences("MIMS", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("fulladdCounter", fulladdCounter);
					editor.commit();
				}
			};
			// Shows the advert 20 seconds after onCreate unless the activity pauses first.
			adHandler.postDelayed(adRunnable, 20000);
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops a pending advert from appearing after the user leaves this screen.
		adHandler.removeCallbacks(adRunnable);
	}

	/**
	 * Draws the letter index from the outer indexSections array and highlights one selected entry.
	 */
	class CustomIndexAdapter extends ArrayAdapter<String>{
		ArrayList<String> lists;
		Context context; 
		Tracker tt = ((MyApplication)getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		
		/**
		 * -1 means no entry is highlighted.
		 */
		private int selectedIndex = -1; 
		
		public CustomIndexAdapter(Context context, int resource,
				int textViewResourceId, String[] indexSections) {
			super(context, resource, textViewResourceId, indexSections); 
			this.context = context;
		} 
		
		/**
		 * Redraws the index so only the new position gets the selected background.
		 */
		public void setSelectedIndex(int ind){
			selectedIndex = ind; 
			notifyDataSetChanged();
		}
		
		/**
		 * Reuses convertView when given and sets the background on every row, because a recycled
		 * row keeps its previous background.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			if (v == null) {
				LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = li.inflate(R.layout.indexlist_row_layout, parent, false);
		    }

		    TextView textView = (TextView) v.findViewById(R.id.textView1);
		    textView.setText(indexSections[position]); 
		    
		    if(selectedIndex!=-1 && position == selectedIndex){
		    	v.setBackgroundResource(R.drawable.index_list_selected);
		    }else{
		    	v.setBackgroundResource(R.drawable.index_list_normal);
		    }
		    
		    return v;
		}
		
	}
	
	/**
	 * Renders one drug row with a form icon, names, strength, pregnancy text and an optional
	 * pack/price line.
	 */
	class CustomAdapter extends ArrayAdapter<Drugs> {

		ArrayList<Drugs> lists;
		Context context;

		public CustomAdapter(Context context, int resource,
				int textViewResourceId, ArrayList<Drugs> objects) {
			super(context, resource, textViewResourceId, objects);

			// Rows are read from this list by position rather than through getItem.
			lists = objects;
			this.context = context;

		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater li = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = li.inflate(R.layout.row_brandname, parent, false);
			}

			TextView tvName = (TextView) v.findViewById(R.id.tvName);
			TextView tvStrength = (TextView) v.findViewById(R.id.tvStrength);
			TextView tvForm = (TextView) v.findViewById(R.id.tvForm);
			ImageView ivForm = (ImageView) v.findViewById(R.id.ivForm);
			TextView tvGeneric = (TextView) v.findViewById(R.id.tvGeneric);
			TextView tvCompany = (TextView) v.findViewById(R.id.tvCompany);
			TextView tvPrice = (TextView) v.findViewById(R.id.tvPrice); 
			TextView txPreg = (TextView) v.findViewById(R.id.txPreg);

			Drugs d = lists.get(position);
			
			// Clears the icon first so a recycled row whose form matches no case below shows no
			// icon instead of a stale one.
			ivForm.setImageResource(android.R.color.transparent);
			
			// Case-insensitive match on the form text; several forms share an icon, such as syrup
			// for both suspensions and the syrup form.
			if(d.getForm().equalsIgnoreCase("Tablet")){
				ivForm.setImageResource(R.drawable.tablet);
			}else if(d.getForm().equalsIgnoreCase("Capsule")){
				ivForm.setImageResource(R.drawable.capsule);
			}else if(d.getForm().equalsIgnoreCase("Ointment")){
				ivForm.setImageResource(R.drawable.ointment);
			}else if(d.getForm().equalsIgnoreCase("Injection")){
				ivForm.setImageResource(R.drawable.injection);
			}else if(d.getForm().equalsIgnoreCase("Powder For Suspension")){
				ivForm.setImageResource(R.drawable.syrup);
			}else if(d.getForm().equalsIgnoreCase("Syrup")){
				ivForm.setImageResource(R.drawable.syrup);
			}else if(d.getForm().equalsIgnoreCase("Suspension")){
				ivForm.setImageResource(R.drawable.syrup);
			}else if(d.getForm().equalsIgnoreCase("Gel")){
				ivForm.setImageResource(R.drawable.gel);
			}else if(d.getForm().equalsIgnoreCase("Paediatric Drop")){
				ivForm.setImageResource(R.drawable.drop);
			}else if(d.getForm().equalsIgnoreCase("Cream")){
				ivForm.setImageResource(R.drawable.cream);
			}else if(d.getForm().equalsIgnoreCase("Inhaler")){
				ivForm.setImageResource(R.drawable.inhaler);
			}else if(d.getForm().equalsIgnoreCase("E/E Drops")){
				ivForm.setImageResource(R.drawable.eye);
			}else if(d.getForm().equalsIgnoreCase("Ear Drops")){
				ivForm.setImageResource(R.drawable.eye);
			}else if(d.getForm().equalsIgnoreCase("Eye Drops")){
				ivForm.setImageResource(R.drawable.eye);
			}else if(d.getForm().equalsIgnoreCase("Eye/Ear Drops")){
				ivForm.setImageResource(R.drawable.eye);
			}
			
			
			tvName.setText(d.getBrand_name());
			tvStrength.setText(d.getStrength());
			tvForm.setText(d.getForm());
			txPreg.setText(d.getPregnancy_name());
			tvGeneric.setText(d.getGeneric_name());
			tvCompany.setText(d.getCompany_name());

			// Pack size "10" with price "25" shows "10 25 BDT"; if either value is null the line
			// is hidden.
			if (d.getPacksize() != null) {
				packsize = d.getPacksize();
			} else {
				packsize = " ";
			}

			if (d.getPrice() != null) {
				price = " " + d.getPrice() + " BDT";
			} else {
				price = " ";
			}

			if (packsize.equalsIgnoreCase(" ") || price.equalsIgnoreCase(" ")) {

				tvPrice.setVisibility(View.GONE);

			} else {
				tvPrice.setVisibility(View.VISIBLE);
				tvPrice.setText(packsize + price);
			}
			return v;
		}
	}
	
	/**
	 * The back key is always consumed and returns true; other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean b = true;
		if((keyCode == KeyEvent.KEYCODE_BACK)){    
	 		
			if(last){
				 
				 if(finish){
					 finish = false;
					 new AlertDialog.Builder(this)
					 .setTitle("You Want to Exit?")
					 .setMessage("Are you sure you want to EXIT ?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface arg0, int arg1) {      

								DrugByBrand.this.finish();
							}

						}).setNegativeButton("No", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface arg0, int arg1) {
								// do nothing
							}
						}).show();	
				 }else{
					 finish = true;
				 }
				 // In last mode every back press also returns to the main screen and finishes this
				 // one.
				 Intent intent = new Intent(this, MainActivity.class);
				 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 startActivity(intent);
				 overridePendingTransition(R.anim.left_in, R.anim.left_out);
				 DrugByBrand.this.finish();
				 
			}
			else 
			 {
				 // Back routing follows this priority: generic search, then indication, then
				 // therapeutic class, then advanced search, otherwise the generic list.
				 if(search){
					 Intent i = new Intent(this, DrugBySearch.class); 
					 i.putExtra("searchtype", searchtype);
					 i.putExtra("searchKey", searchKey); 
					 i.putExtra("last", true);
					 startActivity(i); 
					 overridePendingTransition(R.anim.left_in, R.anim.left_out);
					 finish();
				 }
				 else if(indication_id!=null){
					 Intent i = new Intent(this, DrugByGeneric.class);
					 Log.i("test", "here by indication_id ok");
					 i.putExtra("searchKey", searchKey); 
					 i.putExtra("searchtype", searchtype);
					 i.putExtra("indication_id", indication_id);
					 i.putExtra("indication_name", indication_name);
					 startActivity(i); 
					 overridePendingTransition(R.anim.left_in, R.anim.left_out);
					 finish();
				 }
				 else if(therapitic_id!=null){
					 Intent i = new Intent(this, DrugByGeneric.class);
					 i.putExtra("therapitic_id", therapitic_id); 
					 i.putExtra("systemic_id", systemic_id);
					 i.putExtra("systemic_name", systemic_name);
					 i.putExtra("first_systemic_id", first_systemic_id);
					 i.putExtra("first_systemic_name", first_systemic_name);
					 startActivity(i); 
					 overridePendingTransition(R.anim.left_in, R.anim.left_out);
					 finish();
				 }
				 else if(advanceSearch!=null){
					 Intent i = new Intent(this, DrugBySearchAdvance.class);
					 i.putExtra("BrandName", brandName);
					 i.putExtra("GenericName", genericName);
					 i.putExtra("CompanyName", companyName);
					 i.putExtra("Condition", conditionName);
					 startActivity(i); 
					 overridePendingTransition(R.anim.left_in, R.anim.left_out);
					 finish();
				 }
				 else{
					 Intent i = new Intent(this, DrugByGeneric.class); 
					 i.putExtra("generic_name", generic_name);
					 i.putExtra("last", true);
					 startActivity(i); 
					 overridePendingTransition(R.anim.left_in, R.anim.left_out);
					 finish();
				 } 
			 } 
		 }
		 else{
			 // Non-back keys keep the default behaviour and its result.
			 b = super.onKeyDown(keyCode, event);
		 }

		return b;
	 }
	
	@Override  
	public boolean onOptionsItemSelected(MenuItem item) {  
    
		boolean b = true;
	    switch (item.getItemId()) {  
	    
	    	// The home icon clears back to the main screen, plays the left transition and finishes
	    	// this activity.
	    	case android.R.id.home:
	    		Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
				DrugByBrand.this.finish();
				// Returns false for the home item, and otherwise returns whatever the default
				// handling reports.
				b = false;
	           break;
	            
	        default: {  
	        	b = super.onOptionsItemSelected(item); 

	        }  
	    }  
	        
	    return b; 
    }
}
