/*
 * Shows one event's fields, all read from intent extras that the event list fills in, and onCreate
 * reads no database. onCreate logs a screen view, puts the event name in the action bar title,
 * turns the start and end date strings into one date range and binds every text view. Tapping the
 * link opens it in another app. Back returns to the event list and hands searchtype back so the
 * list can restore its discipline, while the home button goes to MainActivity instead.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EventDetails extends AppCompatActivity {

    /**
     * Bound once in onCreate after setContentView, because findViewById finds nothing before a
     * layout is set.
     */
    private TextView tvName,tvLocation,tvDate,tvOrganizer,tvDiscipline,tvVenue,tvWebLink,tvEventTypes,tvDetails;

    /**
     * searchtype is filled from the extra in onCreate and handed back in onBackPressed, while
     * searchKey keeps its empty default.
     */
    private String searchtype = "", searchKey = "";
    private boolean asearch = false;
    private boolean favourite = false;
    private ActionBar actionBar;
    String selectedindex = "0";
    DatabaseAdapter dbAdapter;
    private Handler adHandler;
    private Runnable adRunnable;
    /**
     * Raw extras from the list screen; sdate and edate must be yyyy-MM-dd strings for the parse
     * below to succeed.
     */
    private String id,name,organizer,location,sdate,edate,vanue,link,details,deadline,discipline,advanceSearch,type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);

        // Records a screen view under a fixed screen name each time the activity is created.
        Tracker tt = ((MyApplication) this.getApplication()).getTracker(
                MyApplication.TrackerName.APP_TRACKER);
        tt.setScreenName("EventDetailsScreen");
        tt.send(new HitBuilders.AppViewBuilder().build());
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        // Replaces the up arrow with the home drawable; a tap on it arrives in
        // onOptionsItemSelected as android.R.id.home.
        actionBar.setHomeAsUpIndicator(R.drawable.home);

        Intent i=getIntent();

        // A missing extra reads as null, and the matching text view then shows nothing.
        searchtype = i.getStringExtra("searchtype");
        id = i.getStringExtra("id");
        name = i.getStringExtra("name");
        organizer = i.getStringExtra("organizer");
        location = i.getStringExtra("location");
        sdate = i.getStringExtra("sdate");
        edate = i.getStringExtra("edate");
        vanue = i.getStringExtra("vanue");
        link = i.getStringExtra("link");
        details = i.getStringExtra("details");
        deadline = i.getStringExtra("deadline");
        discipline = i.getStringExtra("discipline");
        type = i.getStringExtra("type");

        Date sd = null, ed = null;
        // Both dates share one try block, so a bad start date also leaves ed null and blanks the
        // whole date line, while a bad end date alone leaves only the start day and its dash.
        try {
            sd = new SimpleDateFormat("yyyy-MM-dd").parse(sdate);
            ed = new SimpleDateFormat("yyyy-MM-dd").parse(edate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The start keeps only its day and a dash and the end supplies day, month and year, so
        // days 5 to 7 of one month read as 05-07 followed by the month abbreviation and year; a
        // start in another month shows only its day.
        String s = sd != null ? new SimpleDateFormat("dd-").format(sd) : "";
        String e = ed != null ? new SimpleDateFormat("dd MMM, yyyy").format(ed) : "";

        actionBar.setTitle(name + " | Sponsor : Incepta");


        tvName=(TextView)findViewById(R.id.tvName);
        tvLocation=(TextView)findViewById(R.id.tvLocation);
        tvDate=(TextView)findViewById(R.id.tvDate);
        tvOrganizer=(TextView)findViewById(R.id.tvOrganizer);
        tvDiscipline=(TextView)findViewById(R.id.tvDiscipline);
        tvVenue=(TextView)findViewById(R.id.tvVenue);
        tvWebLink =(TextView)findViewById(R.id.tvWebLink);
        tvEventTypes=(TextView)findViewById(R.id.tvEventTypes);
        tvDetails=(TextView)findViewById(R.id.tvDetails);


        tvName.setText(name);
        tvLocation.setText(location);
        tvDate.setText(s + e);
        tvOrganizer.setText(organizer);
        tvDiscipline.setText(discipline);
        tvVenue.setText(vanue);
        tvEventTypes.setText(type);

        // The link is wrapped in underline and bold tags and rendered through Html.fromHtml so it
        // looks tappable; the click handler opens the raw link string, not this text.
        String htmlString="<u><b>"+link+"</b></u>";
        tvWebLink.setText(Html.fromHtml(htmlString));
        tvDetails.setText(details);
       tvWebLink.setOnClickListener(new View.OnClickListener() {

           @Override
           public void onClick(View v) {
               String url = link;
               // With no link there is nothing to open, so the tap is ignored.
               if (url == null) {
                   return;
               }
               Intent i = new Intent(Intent.ACTION_VIEW);
               i.setData(Uri.parse(url));
               try {
                   startActivity(i);
                   // The slide-up animation runs only when an app accepted the intent.
                   overridePendingTransition(R.anim.up_in, R.anim.up_out);
               } catch (ActivityNotFoundException e) {
                   // no app on the device opens the link
               }
           }
       });

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, then the list is started again with last set to true,
        // which makes the list's back key lead to MainActivity.
        super.onBackPressed();
        Intent i = new Intent(this, EventListActivity.class);
        i.putExtra("searchtype", searchtype);
        i.putExtra("searchKey", searchKey);
        i.putExtra("last", true);
        startActivity(i);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        this.finish();
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        switch (item.getItemId()) {
            // Home skips the list and clears the task back to MainActivity.
            case android.R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                this.finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }


}
