/*
 * Lists events from the local database that match a search key and a discipline picked in a
 * spinner, and opens the detail screen for a tapped event. onCreate loads the disciplines behind a
 * synthetic "Any Discipline" entry, runs a first search with discipline id "0", and then reselects
 * the discipline named in the searchtype extra. Every spinner selection reruns the search and
 * swaps in a new adapter, and the database is opened and closed around each read. The back key's
 * target depends on the last, indication_id and generic_id extras.
 */
package com.velnorix.dims;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velnorix.dims.db.DatabaseAdapter;
import com.velnorix.dims.db.Event;
import com.velnorix.dims.db.IdName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EventListActivity extends AppCompatActivity {

    /**
     * searchKey comes from the intent and falls back to empty. item and itemid hold the name and
     * id of the current spinner choice, and itemid starts at "0", the id given to the Any
     * Discipline entry, so the first query uses it.
     */
    public String searchKey = "", searchtype,item,id,indication_id;
    public String itemid = "0";
    private String generic_id;
    private Spinner spinner;
    private ListView eventlist;
    private CustomEventAdapter eventAdapter;
    private CustomSpinnerAdapter spinnerAdapter;
    private ArrayList<Event> events;
    /**
     * idNames holds only the database rows, while disciplineList adds the synthetic first entry
     * and backs the spinner.
     */
    private ArrayList<IdName> disciplineList,idNames;
    private TextView tvNoResult,tvAdvance;
    private DatabaseAdapter dbAdapter;
    /**
     * last comes from the last extra and turns the back key toward MainActivity; finish is toggled
     * by back presses while last is set.
     */
    private Boolean last = false,finish=false;
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);

        Tracker tt = ((MyApplication) this.getApplication()).getTracker(
                MyApplication.TrackerName.APP_TRACKER);
        tt.setScreenName("EventListScreen");
        tt.send(new HitBuilders.AppViewBuilder().build());
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.home);
        actionBar.setTitle("Search Events | Sponsor : Incepta");

        Intent i = getIntent();
        searchtype = i.getStringExtra("searchtype");
        searchKey = i.getStringExtra("searchKey");

        // A missing key becomes an empty string so that SearchEvent still receives a string.
        if(searchKey==null){
            searchKey="";
        }

        // These extras only steer the back key and play no part in the search.
        generic_id= i.getStringExtra("generic_id");
        id = i.getStringExtra("id");
        indication_id = i.getStringExtra("indication_id");
        last = i.getBooleanExtra("last", false);

        spinner = (Spinner) findViewById(R.id.spinner);
        tvNoResult = (TextView)findViewById(R.id.tvNoResult);
        tvAdvance = (TextView) findViewById(R.id.tvAdvanceFilter);
        eventlist = (ListView) findViewById(R.id.listView);

        // The adapter is closed right after reading, and each later query opens it again.
        dbAdapter = new DatabaseAdapter(this);
        dbAdapter.open();
        idNames = dbAdapter.getDisciplines();
        Log.i("EVENT TYPES : ",""+idNames);
        dbAdapter.close();
        disciplineList = new ArrayList<IdName>();

        // The synthetic entry comes first and the database disciplines follow, so spinner position
        // j is disciplineList index j.
        IdName in = new IdName("0","Any Discipline");
        disciplineList.add(in);

        for(int q=0;q<idNames.size();q++){
            disciplineList.add(idNames.get(q));
        }
        Log.i("EVENT TYPES : ",""+disciplineList);
        spinnerAdapter = new CustomSpinnerAdapter(this,
                android.R.layout.simple_spinner_item, android.R.id.text1,disciplineList);
        spinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        // Reruns the search for the chosen discipline, so the list reflects searchKey plus the
        // current spinner id. It also records the name that an item tap passes on as searchtype.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long rowId) {
                Log.i("onItemSelected : " , " Called");
                item = disciplineList.get(position).getName();
                itemid = disciplineList.get(position).getId();
                dbAdapter.open();
                events = dbAdapter.SearchEvent(searchKey, itemid);
                Log.i("Search Events size: ", "" + events.size());
                // The layout passed here does not shape the rows, because
                // CustomEventAdapter.getView inflates row_event itself whenever no row is
                // recycled.
                eventAdapter = new CustomEventAdapter(EventListActivity.this, R.layout.row_brandname, R.id.tvName, events);
                eventlist.setAdapter(eventAdapter);
                dbAdapter.close();
                // An empty result hides the list and shows the no-result text; INVISIBLE keeps
                // each view's space in the layout.
                if(events.size()>0) {
                    tvNoResult.setVisibility(View.INVISIBLE);
                    eventlist.setVisibility(View.VISIBLE);
                }
                else{
                    tvNoResult.setVisibility(View.VISIBLE);
                    eventlist.setVisibility(View.INVISIBLE);}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tvAdvance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The advance filter starts with no extras, and this list is finished.
                startActivity(new Intent(EventListActivity.this, EventAdvanceFilter.class));
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                EventListActivity.this.finish();
            }
        });

        // First fill before any selection, using itemid "0", so every discipline is searched.
        dbAdapter.open();
        events = dbAdapter.SearchEvent(searchKey,itemid);
        Log.i("Search Events size: ", "" + events.size());
        dbAdapter.close();
        eventAdapter = new CustomEventAdapter(this, R.layout.row_event, R.id.tvName, events);
        eventlist.setAdapter(eventAdapter);
        eventlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int pos, long rowId) {
                // Copies every field of the tapped event into extras, because EventDetails builds
                // its screen only from extras. searchtype carries the selected discipline name,
                // which is null if the spinner never reported a selection, and it returns through
                // EventDetails on back to reselect the spinner.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("searchtype", item);
                intent.putExtra("discipline", events.get(pos).getDiscipline());
                intent.putExtra("type", events.get(pos).getType());
                intent.putExtra("id", events.get(pos).getId());
                intent.putExtra("name", events.get(pos).getName());
                intent.putExtra("organizer", events.get(pos).getOrganizer());
                intent.putExtra("location", events.get(pos).getLocation());
                intent.putExtra("sdate", events.get(pos).getStartdate());
                intent.putExtra("edate", events.get(pos).getEnddate());
                intent.putExtra("vanue", events.get(pos).getVenue());
                intent.putExtra("link", events.get(pos).getLink());
                intent.putExtra("details", events.get(pos).getDetails());
                intent.putExtra("deadline",events.get(pos).getRegdadeline());

                // This list finishes right after starting the details, so going back from the
                // details creates a new list instance.
                startActivity(intent.setClass(EventListActivity.this, EventDetails.class));
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                EventListActivity.this.finish();
            }
        });

        Log.i("SPINER searchtype : ", ""+searchtype);
        // Reselects the discipline whose name matches searchtype, ignoring case. The loop does not
        // stop at a match, so with duplicate names the last one wins. A changed selection reaches
        // the listener above, which reruns the search, and an unknown name leaves Any Discipline
        // selected.
        if(searchtype!=null){
            for(int j=0;j<disciplineList.size();j++){
                if(searchtype.equalsIgnoreCase(disciplineList.get(j).getName())){
                    spinner.setSelection(j, true);
                    Log.i("SPINER SELECTED : ",""+j);
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // ret stays true for the back key, so the key is consumed even when none of the branches
        // below apply and nothing happens.
        boolean ret = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Set when the list was reached by going back from the details, in which case back
            // leads to MainActivity.
            if (last) {

                // finish starts false, so a first press only sets it. The dialog is built only
                // when finish was already true, and in both cases the code goes on to start
                // MainActivity and finish this activity.
                if (finish) {
                    finish = false;

                    AlertDialog.Builder ad = new AlertDialog.Builder(this)
                            .setTitle("You Want to Exit?")
                            .setMessage("Are you sure you want to EXIT ?")
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            EventListActivity.this.finish();
                                        }
                                    })
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                        }
                                    });

                    // create alert dialog
                    AlertDialog alertDialog = ad.create();

                    // show it
                    alertDialog.show();

                } else {
                    finish = true;
                }

                // CLEAR_TOP removes any activities above an existing MainActivity in the task
                // instead of stacking another one.
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                this.finish();

            } else if (indication_id != null) {

                Intent i = new Intent(this, DrugByGeneric.class);
                i.putExtra("indication_id", indication_id);
                startActivity(i);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                EventListActivity.this.finish();

            }
            else if (generic_id != null) {

                Intent i = new Intent(this, DrugByGeneric.class);
                i.putExtra("id", id);
                i.putExtra("last", true);
                startActivity(i);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                EventListActivity.this.finish();

            }
        } else {
            // Every key other than back gets the default handling.
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        switch (item.getItemId()) {
            // Same destination as back with last set, but without the dialog step.
            case android.R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in,R.anim.left_out);
                this.finish();

                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }
    /**
     * lists is the ArrayList given to the superclass, so row n shows lists.get(n). The item-click
     * handler reads events at the same position, which matches because each adapter is built on
     * the current events list.
     */
    class CustomEventAdapter extends ArrayAdapter<Event> {

        ArrayList<Event> lists;
        Context context;

        public CustomEventAdapter(Context context, int resource,
                                   int textViewResourceId, ArrayList<Event> objects) {
            super(context, resource, textViewResourceId, objects);
            lists = objects;
            this.context = context;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // Reuses a recycled row when the ListView supplies one and inflates row_event only
            // otherwise.
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.row_event, parent, false);
            }
            TextView tvName = (TextView) v.findViewById(R.id.tvName);
            TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
            TextView tvLocation = (TextView) v.findViewById(R.id.tvLocation);
            TextView tvDiscipline = (TextView) v.findViewById(R.id.tvDiscipline);
            TextView tvEventTypes = (TextView) v.findViewById(R.id.tvEventTypes);

            Event d = lists.get(position);
            Date sd = null,ed = null;
            // Same date handling as the detail screen: a failed start parse leaves both dates null
            // and the date blank, and a failed end parse alone leaves just the start day and its
            // dash.
            try {
                sd = new SimpleDateFormat("yyyy-MM-dd").parse(d.getStartdate());
                ed = new SimpleDateFormat("yyyy-MM-dd").parse(d.getEnddate());

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // For example, days 12 and 14 of one month show as 12-14 followed by the end month and
            // year.
            String s = sd != null ? new SimpleDateFormat("dd-").format(sd) : "";
            String e = ed != null ? new SimpleDateFormat("dd MMM, yyyy").format(ed) : "";
            tvName.setText(d.getName());
            tvDate.setText(s+e);
            tvLocation.setText(d.getLocation());
            tvDiscipline.setText(d.getDiscipline());
            tvEventTypes.setText(d.getType());

            return v;
        }

    }
    /**
     * Both the closed view and the dropdown show only the name. The selection listener reads the
     * id from disciplineList.
     */
    class CustomSpinnerAdapter extends ArrayAdapter<IdName> {

        /**
         * lists is disciplineList itself, so adapter positions and list indexes coincide.
         */
        ArrayList<IdName> lists;
        Context context;

        public CustomSpinnerAdapter(Context context, int resource,
                                    int textViewResourceId, ArrayList<IdName> objects) {
            super(context, resource, textViewResourceId, objects);
            lists = objects;
            this.context = context;
        }

        @Override
        public View getDropDownView(int position, View convertView,ViewGroup parent) {
            View v = convertView;

            // Recycled dropdown rows are refilled, and new ones use the platform dropdown layout,
            // whose text view is text1.
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            }
            TextView tvName = (TextView) v.findViewById(android.R.id.text1);

            IdName i = lists.get(position);
            tvName.setText(i.getName());
            return v;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // The closed spinner uses the simpler platform item layout, with the same text1 view.
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
            }
            TextView tvName = (TextView) v.findViewById(android.R.id.text1);
            IdName i = lists.get(position);
            tvName.setText(i.getName());
            return v;
        }
    }
}
