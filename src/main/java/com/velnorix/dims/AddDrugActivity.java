/*
 * A screen that lets the user submit a new drug record to a remote PHP endpoint. When the add
 * button is clicked, the code checks connectivity and requires a brand or generic name. It then
 * packs the trimmed fields into an AddDrug and hands it to a PostThread. That thread sends a GET
 * request whose query string carries the fields, parses the JSON reply, and posts SUCCESS or
 * FAILURE to a Handler on the main thread, which shows a dialog and clears the form on success.
 * The home and back keys return to MainActivity with CLEAR_TOP and finish this screen.
 */
package com.velnorix.dims;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.andreabaccega.widget.FormEditText;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velnorix.dims.db.AddDrug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDrugActivity extends AppCompatActivity {

	/**
	 * Holds the name of the last Google account the loop in onCreate visits, so with several
	 * accounts only the final one survives; it stays null if there are none or the lookup throws.
	 */
	String accountinfo;
	private ActionBar actionBar;

	private FormEditText etBrand, etGeneric, etCompany, etStrength, etForm;
	private Button btnAdd;
	/**
	 * Read from the "MIMS" preferences inside PostThread.run, so the value passed to AddDrug on a
	 * click is whatever an earlier run left here; the query string uses the freshly read value
	 * instead.
	 */
	private String userid;
	private String brandName, genericName, companyName, strength,form;
	/**
	 * Serves both as the value compared with the server's "success" field and as the Message.what
	 * code sent to postHandler.
	 */
	public static final int SUCCESS=1;
	public static final int FAILURE=0;
	/**
	 * Ends in "?" so run can append "brandName=..." directly without adding a separator.
	 */
	public static final String POST_URL="https://www.drugsite.example/app/addDrug/index.php?";
	String name;

	Boolean cpass=false;
	int count=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_drug);

		// Records one screen view with the app-wide tracker each time the activity is created.
		Tracker tt = ((MyApplication) getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);

		tt.setScreenName("AddDrudScreen");
		tt.send(new HitBuilders.AppViewBuilder().build());

		/*=========================== action bar settings =================================== */
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.home);


		/*=========================== find view by id =================================== */
		etBrand=(FormEditText)findViewById(R.id.etBrand);
		etGeneric=(FormEditText)findViewById(R.id.etGeneric);
		etCompany=(FormEditText)findViewById(R.id.etCompany);
		etStrength=(FormEditText)findViewById(R.id.etStrength);
		etForm=(FormEditText)findViewById(R.id.etForm);
		btnAdd=(Button)findViewById(R.id.btnAdd);


		/*======================== google account name ========================*/

		try{

			// Any exception here, such as a missing account permission, is only logged, so the
			// screen still loads without account info.
			Account[] accounts = AccountManager.get(this)
					.getAccountsByType("com.google");
			for (Account account : accounts) {


				accountinfo = account.name;

			}

		}catch(Exception e){

			Log.i("Exception", "Exception:" + e);

		}


		/*============================= add button =========================================== */

		btnAdd.setOnClickListener(new View.OnClickListener() {


			public void onClick(View arg0) {

				// Offline clicks only show a dialog whose Settings button opens the wireless
				// settings screen; no request is made.
				if(isNetworkAvaailable()==false){

					AlertDialog.Builder alert=new AlertDialog.Builder(AddDrugActivity.this);
					alert.setTitle("No Internet Connection");
					alert.setMessage("Please Connect to INTERNET ");
					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					alert.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
						}
					});

					alert.show();

				}else{

					// Only rejects when both names are blank after trimming, so " " plus an empty
					// field is refused, while a brand alone with all other fields empty is
					// accepted.
					if (etBrand.getText().toString().trim().isEmpty() && etGeneric.getText().toString().trim().isEmpty()) {

						AlertDialog.Builder alert=new AlertDialog.Builder(AddDrugActivity.this);
						alert.setMessage("You must fill  brand name or generic name");
						alert.setNegativeButton("Please fill up", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

						alert.show();					

					}else{

						brandName=etBrand.getText().toString().trim();
						genericName=etGeneric.getText().toString().trim();
						companyName=etCompany.getText().toString().trim();
						strength=etStrength.getText().toString().trim();
						form=etForm.getText().toString().trim();

						AddDrug adddrug=new AddDrug(brandName, strength,form,
								genericName, companyName, userid);

						// Constructing the thread here on the UI thread also creates its
						// postHandler field on the main looper, which is what lets run deliver
						// results to the UI.
						PostThread postThread=new PostThread(adddrug);
						postThread.start();	
					}
				}
			}
		});


		// The same offline dialog is shown once at startup so the user knows before filling the
		// form.
		if(isNetworkAvaailable()==false){

			AlertDialog.Builder alert=new AlertDialog.Builder(AddDrugActivity.this);
			alert.setTitle("No Internet Connection");
			alert.setMessage("Please Connect to INTERNET .");
			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			alert.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				}
			});

			alert.show();
		}
	}


	/*=============================================== check numeric string =========================================== */	

	public static boolean isNumeric(String str)  
	{  
		// Returns true for anything Double.parseDouble accepts, e.g. "2.5" or "1e3", and false for
		// "abc".
		try  
		{  
			Double.parseDouble(str);  
		}  
		catch(NumberFormatException nfe)  
		{  
			return false;  
		}  
		return true;  
	}



	/*=============================================== check network connection =========================================== */	

	private boolean isNetworkAvaailable(){

		ConnectivityManager cManager= (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netinfo=cManager.getActiveNetworkInfo();

		// Requires a non-null active network that is both available and connected; a null result,
		// as when nothing is active, counts as offline.
		if(netinfo!=null && netinfo.isAvailable() && netinfo.isConnected()){

			return true;

		}

		return false;

	}


	/*================================================ post thread ===========================================*/
	public class PostThread extends Thread {

		/**
		 * The form snapshot taken at click time; later edits to the fields do not affect this
		 * request.
		 */
		private AddDrug adddrug;

		public PostThread(AddDrug adddrug){
			this.adddrug=adddrug;
		}

		@Override
		public void run() {
			try {
				SharedPreferences prefs = getSharedPreferences("MIMS", Context.MODE_PRIVATE);
				userid = prefs.getString("userid", null);

				// Each text field is URL-encoded as UTF-8, so "5 mg" becomes "5+mg"; userid is
				// appended unencoded, and a missing preference yields the literal text "null".
				String REQUEST_URL=POST_URL+"brandName="+URLEncoder.encode(adddrug.getBrandName(), "UTF-8")+
						"&strength="+URLEncoder.encode(adddrug.getStrength(), "UTF-8") + 
						"&form="+URLEncoder.encode(adddrug.getForm(), "UTF-8") + 
						"&genericName="+URLEncoder.encode(adddrug.getGenericName(), "UTF-8") +
						"&companyName="+URLEncoder.encode(adddrug.getCompanyName(), "UTF-8") +
						"&userid="+userid;

				URL url=new URL(REQUEST_URL);
				HttpURLConnection client=(HttpURLConnection)url.openConnection();
				// getResponseCode performs the request; any non-200 status skips reading the body
				// and reports FAILURE.
				int statcode=client.getResponseCode();
				if(statcode==HttpURLConnection.HTTP_OK){

					BufferedReader r=new BufferedReader(new InputStreamReader(client.getInputStream()));
					String jsonMsg="";
					// Each response line is parsed as its own JSON object, so a reply of two lines
					// sends two messages; a line that is not JSON, or lacks "success", throws
					// JSONException and ends the loop with FAILURE.
					while((jsonMsg=r.readLine())!=null){

						JSONObject jsonObj=new JSONObject(jsonMsg);

						int success=jsonObj.getInt("success");

						if(success == SUCCESS){
							Log.i("REQUEST URL:", "postReq"+success);
							postHandler.sendEmptyMessage(SUCCESS);

						}else{
							postHandler.sendEmptyMessage(FAILURE);
						}
					}
				}
				else
				{
					postHandler.sendEmptyMessage(FAILURE);
				}

			} catch (MalformedURLException e) {
				postHandler.sendEmptyMessage(FAILURE);
				e.printStackTrace();
			} catch (IOException e) {
				postHandler.sendEmptyMessage(FAILURE);
				e.printStackTrace();
			} catch (JSONException e) {
				postHandler.sendEmptyMessage(FAILURE);
				e.printStackTrace();
			}
		}

		/**
		 * Bound to the main looper because it is created during the constructor on the UI thread,
		 * so dialogs and setText here run on the UI thread.
		 */
		@SuppressLint("HandlerLeak") Handler postHandler=new Handler(){
			public void handleMessage(Message msg){
				// Drops results that arrive after the activity is finishing or destroyed, since
				// building a dialog on a dead window would fail.
				if(isFinishing() || isDestroyed()) return;
				if(msg.what==SUCCESS){

					AlertDialog.Builder alert=new AlertDialog.Builder(AddDrugActivity.this);
					alert.setMessage("Drug added successfully.Thanks for your contribution.");
					alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					alert.show();
					// The fields are cleared only on success, so after a failed post the user's
					// input stays in place for a retry.
					etBrand.setText("");
					etGeneric.setText("");
					etCompany.setText("");
					etStrength.setText("");
					etForm.setText("");

				}else{
					AlertDialog.Builder alert=new AlertDialog.Builder(AddDrugActivity.this);
					alert.setMessage("You must fill  brand name or generic name");
					alert.setNegativeButton("Please fill up", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					alert.show();	
				}
			}				
		};
	}




	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The up arrow starts MainActivity with CLEAR_TOP so activities above it are removed
		// instead of a new copy being stacked, then plays the slide animation and finishes.
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(AddDrugActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// Reached only after the home case breaks out of the switch; other items return the
		// superclass result.
		return false;
	}


	public void onBackPressed(){

		super.onBackPressed();

		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)  {

		// The back key also navigates to MainActivity with CLEAR_TOP before passing the event on
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(AddDrugActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			finish();

		}
		return super.onKeyDown(keyCode, event);

	}


}
