/*
 * Runs an event search in onCreate through DatabaseAdapter.SearchAdvanceEvent, using the id
 * strings dIDs and tIDs plus country and a start/end date range taken from the intent. Matches are
 * listed with CustomEventAdapter, and an empty result hides the list and shows a no-result label.
 * Tapping a row sends both the search criteria and the chosen event's fields to
 * EventAdvanceDetails, then finishes this screen. The details screen later rebuilds the list from
 * those criteria. Home goes to MainActivity, and back finishes without starting anything.
 */
package com.velnorix.dims;

import android.content.Context;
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
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velnorix.dims.db.DatabaseAdapter;
import com.velnorix.dims.db.Event;

import java.util.ArrayList;

public class EventAdvanceListActivity extends AppCompatActivity {

    private CustomEventAdapter eventAdapter;
    private ArrayList<Event> events;
    private DatabaseAdapter dbAdapter;
    private ListView eventlist;
    private TextView tvNoResult, tvAdvance;
    public String discipline, eventtype, country, sdate, edate, advanceSearch;
    String dIDs, tIDs;
    private ActionBar actionBar;
    /**
     * Set from the "last" extra, which EventAdvanceDetails sends as true on back, and false when
     * absent.
     */
    private Boolean last = false;
    private Boolean finish = false;

    /**
     * Binds each Event to a row_event row showing name, start date, location, discipline and type;
     * lists is the list passed in, indexed by the list view's position.
     */
    class CustomEventAdapter extends ArrayAdapter<Event> {
        ArrayList<Event> lists;
        Context context;

        public CustomEventAdapter(Context context, int resource, int textViewResourceId, ArrayList<Event> objects) {
            super(context, resource, textViewResourceId, objects);
            lists = objects;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A row is inflated only when none is recycled. Reused rows have all five fields
            // overwritten below, so no stale text remains.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_event, parent, false);
            }
            TextView tvName = (TextView) v.findViewById(R.id.tvName);
            TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
            TextView tvLocation = (TextView) v.findViewById(R.id.tvLocation);
            TextView tvDiscipline = (TextView) v.findViewById(R.id.tvDiscipline);
            TextView tvEventTypes = (TextView) v.findViewById(R.id.tvEventTypes);

            Event d = lists.get(position);
            tvName.setText(d.getName());
            tvDate.setText(d.getStartdate());
            tvLocation.setText(d.getLocation());
            tvDiscipline.setText(d.getDiscipline());
            tvEventTypes.setText(d.getType());

            return v;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_advance_list);

        Tracker tt = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        tt.setScreenName("AdvanceEventListScreen");
        tt.send(new HitBuilders.AppViewBuilder().build());

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.home);
        actionBar.setTitle("Search Event | Sponsor: Incepta");

        Intent i = getIntent();
        advanceSearch = i.getStringExtra("AdvanceSearch");
        discipline = i.getStringExtra("discipline");
        dIDs = i.getStringExtra("dIDs");
        eventtype = i.getStringExtra("eventtype");
        tIDs = i.getStringExtra("tIDs");
        country = i.getStringExtra("country");
        sdate = i.getStringExtra("sdate");
        edate = i.getStringExtra("edate");
        last = i.getBooleanExtra("last", false);

        // Missing id strings become "" so SearchAdvanceEvent never gets null for them. Country and
        // the dates are passed exactly as received, possibly null.
        if (dIDs == null) {
            dIDs = "";
        }
        if(tIDs == null) {
            tIDs = "";
        }

        tvNoResult = (TextView) findViewById(R.id.tvNoResult);
        eventlist = (ListView) findViewById(R.id.listView);

        dbAdapter = new DatabaseAdapter(this);
        // The database is opened just for this one query and closed right after. Everything below
        // works from the returned events list, not the database.
        dbAdapter.open();
        events = dbAdapter.SearchAdvanceEvent(dIDs, tIDs, country,sdate, edate);

        Log.i("Search Events size: ", "" + events.size());
        dbAdapter.close();
        // When there are zero results, the label is shown and the list is made invisible;
        // INVISIBLE keeps its layout space. The empty adapter is still attached below.
        if (events.size() < 1) {
            tvNoResult.setVisibility(View.VISIBLE);
            eventlist.setVisibility(View.INVISIBLE);
        }

        // tvName is the text view id ArrayAdapter needs for its default binding. getView is
        // overridden, so each row is filled by the custom code instead.
        eventAdapter = new CustomEventAdapter(this, R.layout.row_event, R.id.tvName,
                events);
        eventlist.setAdapter(eventAdapter);
        eventlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> l, View v, int pos, long arg3) {

                // CLEAR_TOP brings an existing EventAdvanceDetails forward and removes the
                // activities above it.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The search criteria go along so the details screen's back can rebuild this list
                // with the same search.
                intent.putExtra("dIDs",dIDs);
                intent.putExtra("tIDs",tIDs);
                intent.putExtra("discipline", discipline);
                intent.putExtra("eventtype",eventtype);
                intent.putExtra("country",country);
                intent.putExtra("sdate", sdate);
                intent.putExtra("edate", edate);
                intent.putExtra("AdvanceSearch", "AdvanceSearch");

                // This put replaces the discipline criterion added above, so the details screen
                // receives the selected event's discipline under that key.
                intent.putExtra("discipline", events.get(pos).getDiscipline());
                intent.putExtra("type", events.get(pos).getType());

                // pos indexes the same events list the adapter displays, so the extras match the
                // tapped row.
                intent.putExtra("id", events.get(pos).getId());
                intent.putExtra("name", events.get(pos).getName());
                intent.putExtra("organizer", events.get(pos).getOrganizer());
                intent.putExtra("location", events.get(pos).getLocation());
                intent.putExtra("sDate", events.get(pos).getStartdate());
                intent.putExtra("eDate", events.get(pos).getEnddate());
                intent.putExtra("vanue", events.get(pos).getVenue());
                intent.putExtra("link", events.get(pos).getLink());
                intent.putExtra("details", events.get(pos).getDetails());
                intent.putExtra("deadline", events.get(pos).getRegdadeline());

                startActivity(intent.setClass(EventAdvanceListActivity.this,
                        EventAdvanceDetails.class));

                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                // Finishing here means this list is not left underneath; returning to it goes
                // through the details screen starting a new one.
                finish();
            }

        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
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
        // Back is consumed by returning true: the screen just finishes
        // with a slide and starts nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
