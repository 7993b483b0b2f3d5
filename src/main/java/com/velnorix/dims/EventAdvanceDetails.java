/*
 * Shows one event's details, all taken from intent extras filled by EventAdvanceListActivity, with
 * no database read. It displays name, location, start date, organizer, discipline, venue, type and
 * details, plus an underlined link that opens with ACTION_VIEW on tap. The search criteria that
 * produced the list (dIDs, tIDs, discipline, eventtype, country, sdate, edate) ride along in the
 * same intent. Back uses them to start a fresh EventAdvanceListActivity with "last" set true,
 * which repeats the same search. Home goes to MainActivity instead.
 */
package com.velnorix.dims;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velnorix.dims.db.DatabaseAdapter;

public class EventAdvanceDetails extends AppCompatActivity {

    /**
     * The id strings the list searched by, passed back unchanged on back.
     */
    String tIDs, dIDs;
    public String eventtype;
    public String country;
    public String sDate, eDate;
    /**
     * Lowercase sdate and edate are the search date range. The capitalised sDate and eDate are the
     * selected event's own dates.
     */
    private String sdate, edate, advanceSearch;
    private String id;
    private String name;
    private String organizer;
    private String location;

    private Handler adHandler;

    private TextView tvName, tvLocation, tvDate, tvOrganizer, tvDiscipline, tvVenue, tvWebLink, tvEventTypes, tvDetails;

    private Runnable adRunnable;

    private ActionBar actionBar;

    private String vanue, link, details, deadline, discipline, type;
    private String searchtype = "";
    private String searchKey = "";
    private boolean asearch = false, favourite = false;

    DatabaseAdapter dbAdapter;

    String selectedindex = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_advance_details);

        Tracker tt = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        tt.setScreenName("AdvanceEventDetailsScreen");
        tt.send(new HitBuilders.AppViewBuilder().build());

        actionBar = getSupportActionBar();
       actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.home);

        Intent i = getIntent();

        advanceSearch = i.getStringExtra("AdvanceSearch");
        discipline = i.getStringExtra("discipline");
        dIDs = i.getStringExtra("dIDs");
        eventtype = i.getStringExtra("eventtype");
        tIDs = i.getStringExtra("tIDs");
        country = i.getStringExtra("country");
        sdate = i.getStringExtra("sdate");
        edate = i.getStringExtra("edate");

        id = i.getStringExtra("id");
        name = i.getStringExtra("name");
        organizer = i.getStringExtra("organizer");
        location = i.getStringExtra("location");
        sDate = i.getStringExtra("sDate");
        eDate = i.getStringExtra("eDate");
        vanue = i.getStringExtra("vanue");
        link = i.getStringExtra("link");
        details = i.getStringExtra("details");
        deadline = i.getStringExtra("deadline");
        // The same key as the earlier read, so discipline holds what the list put last under it,
        // which is the selected event's discipline.
        discipline = i.getStringExtra("discipline");
        type = i.getStringExtra("type");

        actionBar.setTitle(name + " | Sponsor : Incepta");

        tvName = (TextView) findViewById(R.id.tvName);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvOrganizer = (TextView) findViewById(R.id.tvOrganizer);
        tvDiscipline = (TextView) findViewById(R.id.tvDiscipline);
        tvVenue = (TextView) findViewById(R.id.tvVenue);
        tvWebLink = (TextView) findViewById(R.id.tvWebLink);
        tvEventTypes = (TextView) findViewById(R.id.tvEventTypes);
        tvDetails = (TextView) findViewById(R.id.tvDetails);

        tvName.setText(name);
        tvLocation.setText(location);
        tvDate.setText(sDate);
        tvOrganizer.setText(organizer);
        tvDiscipline.setText(discipline);
        tvVenue.setText(vanue);
        tvEventTypes.setText(type);
        // The link is wrapped in underline and bold tags and rendered through Html.fromHtml so it
        // reads as clickable. The tap itself is handled by the listener below.
        String htmlString = "<u><b>" + link + "</b></u>";
        tvWebLink.setText(Html.fromHtml(htmlString));
        tvDetails.setText(details);

        tvWebLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = link;
                // With no link the tap does nothing instead of building a view intent from null.
                if (url == null) {
                    return;
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                try {
                    startActivity(i);
                    // The transition runs only when the start succeeded, because a thrown
                    // ActivityNotFoundException skips to the catch.
                    overridePendingTransition(R.anim.up_in, R.anim.up_out);
                } catch (ActivityNotFoundException e) {
                    // no app on the device opens the link
                }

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
    public void onBackPressed() {
        // The default back handling runs first. A new list screen is then started from the saved
        // criteria.
        super.onBackPressed();

        Intent i = new Intent(this, EventAdvanceListActivity .class);

        i.putExtra("dIDs", dIDs);
        i.putExtra("tIDs", tIDs);
        i.putExtra("discipline", discipline);
        i.putExtra("eventtype", eventtype);
        i.putExtra("country", country);
        i.putExtra("sdate", sdate);
        i.putExtra("edate", edate);
        // Marks that the list is being reached by returning from details.
        i.putExtra("last", true);
        startActivity(i);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        finish();
    }
}
