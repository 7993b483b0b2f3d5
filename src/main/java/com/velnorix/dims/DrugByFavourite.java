/*
 * Shows the drugs the user marked as favourite. DataAdapter supplies the favourite rows, and each
 * row's brand id is looked up through DatabaseAdapter to get the full Drugs record for the list.
 * CustomAdapter renders each record with an icon for its dosage form and gives the fast-scroll
 * IndexableListView its alphabetical sections. Tapping a row sends an analytics event and opens
 * DrugDetails with that drug's fields as extras. Back and home lead to MainActivity, and search
 * details passed in the Intent are copied into fields at startup.
 */
package com.velnorix.dims;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velnorix.dims.db.DataAdapter;
import com.velnorix.dims.db.DatabaseAdapter;
import com.velnorix.dims.db.Drugs;

import java.util.ArrayList;

public class DrugByFavourite extends AppCompatActivity {

	private ImageView btnDbyGeneric,btnDbyBrand,btnDbyCondition,btnDbyClass;
	private TextView tvNoFavourite;
	private IndexableListView druglist;
	private ActionBar actionBar;
	private CustomAdapter adapter; 
	private String searchtype,searchKey;
	/**
	 * last comes from the launching Intent and switches how the back key behaves; finish flips on
	 * each back press in that mode; search becomes true when searchtype is "generic".
	 */
	private Boolean last=false,finish=false,search=false;
	/**
	 * drugs holds the favourite rows, of which only the brand id is read, while drug holds the
	 * full records in the same order; the adapter and the click handler both index drug.
	 */
	private ArrayList<Drugs> drugs;
	private ArrayList<Drugs> drug;
	private ImageView btnFavouriteDrugs,btnSearch;
	private ImageView btnAboutus,btnFeedback;
	private DataAdapter dbAdapt;
	private DatabaseAdapter dbAdapter;
	private String brandId;

	private String indication_id,indication_name;
	private String systemic_id,systemic_name;
	private String therapitic_id;
	private String generic_id,generic_name;

	private String first_systemic_id,first_systemic_name;
	int count=0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drug_by_favourite);


		Tracker tt = ((MyApplication) getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);
		
		tt.setScreenName("FavouriteScreen");
		tt.send(new HitBuilders.AppViewBuilder().build());
		
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.home);

		druglist=(IndexableListView)findViewById(R.id.listView);
		tvNoFavourite=(TextView)findViewById(R.id.tvNoFavourite);
		dbAdapt = new DataAdapter(this);
		dbAdapter=new DatabaseAdapter(this);
		Intent i = this.getIntent();
		searchtype = i.getStringExtra("searchtype");
		// The null check matters because equalsIgnoreCase would throw when the Intent carries no
		// "searchtype" extra.
		if(searchtype!=null){
			if(searchtype.equalsIgnoreCase("generic"))
			{
				search = true;
			}
		} 
		searchKey = i.getStringExtra("searchKey");
		generic_id = i.getStringExtra("generic_id");
		generic_name = i.getStringExtra("generic_name");
		therapitic_id = i.getStringExtra("therapitic_id");
		indication_id = i.getStringExtra("indication_id");
		indication_name = i.getStringExtra("indication_name");
		systemic_id = i.getStringExtra("systemic_id");
		systemic_name = i.getStringExtra("systemic_name");
		first_systemic_id = i.getStringExtra("first_systemic_id");
		first_systemic_name = i.getStringExtra("first_systemic_name");
		last = i.getBooleanExtra("last",false);
		
		actionBar.setTitle("Favourite Drugs | Sponsor : Northwind");
		drug = new ArrayList<Drugs>();
		// DataAdapter is opened only for the single favourites query, while DatabaseAdapter stays
		// open through the whole lookup loop until the list adapter is attached.
		dbAdapt.open();
		drugs = dbAdapt.getFevouriteDrugs();
		Log.i("favoritDrugList","favoritDrugList"+drugs);
		dbAdapt.close();
		dbAdapter.open();
		for(Drugs brand : drugs){

			brandId = brand.getBrand_id();
			Log.i("favo",brandId);

			// One database lookup per favourite, so the displayed order follows the order
			// getFevouriteDrugs returns.
			Drugs newDrug = dbAdapter.DrugsByBrand(brandId);

			Log.d("newDrug",newDrug+"");
			drug.add(newDrug);
		}
		// getApplicationContext is passed, and getView inflates rows with that context rather than
		// with the activity.
		adapter = new CustomAdapter(getApplicationContext(), R.layout.row_brandname, R.id.tvName, drug);
		Log.i("favorit","favorit"+adapter);
		druglist.setAdapter(adapter);
		dbAdapter.close();
		// The empty message depends on the favourites list from the first database, not on the
		// looked-up records.
		if (drugs.size() <= 0) {
			tvNoFavourite.setVisibility(View.VISIBLE);
		} else {
			tvNoFavourite.setVisibility(View.INVISIBLE);
		}
		druglist.setFastScrollEnabled(true);

		
		druglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int pos,long arg) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("value","r-favourite");
				// pos indexes drug, the same list the adapter displays, so every extra describes
				// the tapped row.
				intent.putExtra("brand_id", drug.get(pos).getBrand_id());
				intent.putExtra("generic_id", drug.get(pos).getGeneric_id());
				intent.putExtra("generic_name", drug.get(pos).getGeneric_name());
				intent.putExtra("brand_name", drug.get(pos).getBrand_name());
				intent.putExtra("company_name", drug.get(pos).getCompany_name());
				intent.putExtra("packsize", drug.get(pos).getPacksize());
				intent.putExtra("price", drug.get(pos).getPrice());
				intent.putExtra("form", drug.get(pos).getForm());
				intent.putExtra("strength", drug.get(pos).getStrength());
				intent.putExtra("pi", "by_favourite");
				SharedPreferences prefs = getSharedPreferences("MIMS", Context.MODE_PRIVATE);
				Tracker tt = ((MyApplication) getApplication())
						.getTracker(MyApplication.TrackerName.APP_TRACKER);
				// The label is a comma-separated string of double-quoted values: "FD", the drug's
				// generic, brand and company names, then six profile fields from the "MIMS"
				// preferences, each defaulting to an empty string.
				tt.send(new HitBuilders.EventBuilder()
				.setCategory("FD")
				.setAction(drug.get(pos).getBrand_name())
				.setLabel("\"FD\",\""+drug.get(pos).getGeneric_name()+"\",\""+drug.get(pos).getBrand_name()+"\",\""+drug.get(pos).getCompany_name()+"\",\""+ prefs.getString("name","")+"\",\""+prefs.getString("occupation","")+"\",\""+prefs.getString("speciality","")+"\",\""+prefs.getString("phone","")+"\",\""+prefs.getString("district_name","")+"\",\""+prefs.getString("thana_name","")+"\"")
				.build());
				startActivity(intent.setClass(DrugByFavourite.this,DrugDetails.class));
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
				// Finishing here means DrugDetails replaces this screen rather than stacking above
				// it.
				finish();
			}
		});

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {			

			// With last set, the first back press only sets finish and the next clears it and
			// opens an exit confirmation; in both cases execution continues to start MainActivity,
			// finish this activity and return true to consume the key. Without last, default
			// handling applies.
			if(last==true){
				if(finish==true){
					finish=false;
					new AlertDialog.Builder(this)
					.setTitle("You Want to Exit?")
					.setMessage("Are you sure you want to EXIT ?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					})
					.show();
				}
				else{
					finish=true;
				}
				Intent intent=new Intent(DrugByFavourite.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
				finish();
			} else {
				return super.onKeyDown(keyCode, event);
			}


		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// Same navigation as the back key's last mode: CLEAR_TOP reuses an existing
			// MainActivity, and this screen finishes with a slide-left animation.
			Intent intent = new Intent(DrugByFavourite.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return false;
	}


	class CustomAdapter extends ArrayAdapter<Drugs> implements SectionIndexer{

		/**
		 * Section index 0 is '#', matched against brands beginning with a digit, and indexes 1 to
		 * 26 are A to Z; getSections and getPositionForSection share this numbering.
		 */
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		ArrayList<Drugs> lists;
		Context context;

		public CustomAdapter(Context context, int resource, int textViewResourceId, ArrayList<Drugs> objects) {

			super(context, resource, textViewResourceId, objects);
			lists = objects;
			this.context = context;
		}

		public View getView(int position, View convertView, ViewGroup parent){

			View v = convertView;

			// Rows are recycled: a non-null convertView is reused and only inflated when none is
			// available.
			if(v == null) {
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.row_brandname, parent, false);
			}

			TextView tvName = (TextView) v.findViewById(R.id.tvName);
			TextView tvForm = (TextView) v.findViewById(R.id.tvForm);
			TextView tvStrength = (TextView) v.findViewById(R.id.tvStrength);
			TextView tvGeneric = (TextView) v.findViewById(R.id.tvGeneric);
			TextView tvCompany = (TextView) v.findViewById(R.id.tvCompany);
			TextView tvPrice = (TextView) v.findViewById(R.id.tvPrice);
			TextView txPreg = (TextView) v.findViewById(R.id.txPreg);
			ImageView ivForm = (ImageView) v.findViewById(R.id.ivForm);

			Drugs d = lists.get(position);



			// The icon is reset first because a recycled row may still show the previous drug's
			// image, and a form not listed below should show no image at all.
			ivForm.setImageResource(android.R.color.transparent);

			// Forms compare case-insensitively, and "Powder For Suspension", "Syrup" and
			// "Suspension" all share the syrup image.
			if(d.getForm().equalsIgnoreCase("Tablet"))
			{
				ivForm.setImageResource(R.drawable.tablet);
			}
			else if(d.getForm().equalsIgnoreCase("Capsule"))
			{
				ivForm.setImageResource(R.drawable.capsule);
			}
			else if(d.getForm().equalsIgnoreCase("Ointment"))
			{
				ivForm.setImageResource(R.drawable.ointment);
			}
			else if(d.getForm().equalsIgnoreCase("Injection"))
			{
				ivForm.setImageResource(R.drawable.injection);
			}
			else if(d.getForm().equalsIgnoreCase("Powder For Suspension"))
			{
				ivForm.setImageResource(R.drawable.syrup);
			}
			else if(d.getForm().equalsIgnoreCase("Syrup"))
			{
				ivForm.setImageResource(R.drawable.syrup);
			}
			else if(d.getForm().equalsIgnoreCase("Suspension"))
			{
				ivForm.setImageResource(R.drawable.syrup);
			}
			else if(d.getForm().equalsIgnoreCase("Gel"))
			{
				ivForm.setImageResource(R.drawable.gel);
			}
			else if(d.getForm().equalsIgnoreCase("Paediatric Drop"))
			{
				ivForm.setImageResource(R.drawable.drop);
			}
			else if(d.getForm().equalsIgnoreCase("Cream"))
			{
				ivForm.setImageResource(R.drawable.cream);
			}
			else if(d.getForm().equalsIgnoreCase("Inhaler"))
			{
				ivForm.setImageResource(R.drawable.inhaler);
			}

			tvName.setText(d.getBrand_name());
			tvStrength.setText(d.getStrength());
			tvForm.setText(d.getForm());
			txPreg.setText(d.getPregnancy_name());
			tvGeneric.setText(d.getGeneric_name());
			tvCompany.setText(d.getCompany_name());
			// Pack size, price and a currency suffix are joined with no space before the suffix,
			// e.g. pack "10's" and price "25.00" display as "10's 25.00BDT".
			tvPrice.setText(d.getPacksize()+ " " +d.getPrice() + "BDT");
			return v;
		}

		@Override
		public int getPositionForSection(int section) {

			// Walks sections from the requested one back towards '#', returning the first list
			// index whose brand initial matches that section, as judged by StringMatcher.match;
			// e.g. asking for 'C' with no C brands falls back to the first 'B' brand, then 'A',
			// then a brand starting with a digit 0 to 9, and finally 0.
			for (int i=section;i>=0;i--){

				for (int j=0;j<getCount();j++){

					if (i==0){

						for (int k=0;k<=9;k++){

							if (StringMatcher.match(String.valueOf(lists.get(j).getBrand_name().charAt(0)), String.valueOf(k))){

								return j;
							}
						}
					}else{

						if (StringMatcher.match(String.valueOf(lists.get(j).getBrand_name().charAt(0)), String.valueOf(mSections.charAt(i)))){

							return j;
						}
					}
				}
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {

			// Always reports section 0, whatever the position.
			return 0;
		} 

		@Override
		public Object[] getSections() {

			// Produces one single-character string per entry of mSections, so the array has 27
			// entries in the same order as the section indexes.
			String [] sections=new String[mSections.length()];

			for(int i=0;i<mSections.length();i++)
				sections[i]=String.valueOf(mSections.charAt(i));
			return sections;
		}



	}
}
