/*
 * Builds an event search from five filter fields and hands it to EventAdvanceListActivity. Tapping
 * discipline, event type or country loads that list from the local database into the shared
 * idNames. It then opens a multi-choice dialog whose ticks come from the field's current
 * comma-joined text, and Ok writes the joined names back to the field. For disciplines and event
 * types, Ok also writes the matching joined ids into dIDs or tIDs. The two date fields share one
 * date dialog, and fdate tells its listener which field to fill. The search button sends every
 * field's text plus both id strings, but only once both dates are set if either one was picked.
 */
package com.velnorix.dims;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.andreabaccega.widget.FormEditText;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velnorix.dims.db.DatabaseAdapter;
import com.velnorix.dims.db.Drugs;
import com.velnorix.dims.db.Generic;
import com.velnorix.dims.db.IdName;
import com.velnorix.dims.db.Indication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventAdvanceFilter extends AppCompatActivity {

    Context context;
    private DatabaseAdapter dbAdapter;
    private ActionBar actionBar;
    /**
     * Rows of whichever picker was opened last; each dialog callback indexes it by the position
     * the dialog reports, so its order is the order of the names shown.
     */
    ArrayList<IdName> idNames;
    /**
     * Comma-joined ids kept in the same order as the names in etDiscipline and etEventType, so the
     * nth id belongs to the nth name; each is null until a selection is confirmed, and set back to
     * null when Ok is pressed with nothing ticked.
     */
    String dIDs,tIDs;
    public String id,item;
    public String searchKey;
    public String searchtype;
    /**
     * Working lists shared by all three pickers and rebuilt on every open; selectedDlist holds the
     * ticked names, while disIDList and typeIDList hold their ids at the same indexes.
     */
    List<String> selectedlist;
    List<String> selectedDlist;
    List<String> selectedidlist;
    List<String> disIDList;
    List<String> typeIDList;
    private Boolean last=false;
    private Boolean finish=false;
    /**
     * True when the From field opened the date dialog, false when the To field did; the date
     * listener reads it to pick the field to fill.
     */
    private boolean fdate=false;
    /**
     * Raised by the date listener when a From date, a To date, or either date is chosen; nothing
     * in this class clears them, and the search button checks them.
     */
    private boolean isSdate=false;
    private boolean isEdate=false;
    private boolean isDate=false;
    private FormEditText etDiscipline,etEventType,etCountry,etStart,etEnd;
    private Button btnAdvanceSearch;
    public String discipline,eventtype,country,sdate,edate,indication_id;

    /**
     * Id passed to showDialog; onCreateDialog builds the date picker only for this value.
     */
    static final int DATE_DIALOG_ID = 1;
    /**
     * Last date chosen in the dialog, with month stored one-based, as shown in the date fields.
     */
    public int year,month,day,hour,minute;
    /**
     * Filled with the current date and time by readCurrentDateTime.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_advance_filter);

        // Get tracker.
        Tracker t = ((MyApplication) getApplication()).getTracker(
                MyApplication.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName("FilterEventScreen");

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());

        // Kept so the anonymous listeners below can build dialogs and toasts, since inside them
        // this refers to the listener.
        context=this;
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.home);
        actionBar.setTitle("Search Event | Sponsor : Acme Pharma");

        dbAdapter = new DatabaseAdapter(this);

        etDiscipline=(FormEditText)findViewById(R.id.etDiscipline);
        etEventType=(FormEditText)findViewById(R.id.etEventType);
        etCountry=(FormEditText)findViewById(R.id.etCountry);
        etStart=(FormEditText)findViewById(R.id.etStart);
        etEnd=(FormEditText)findViewById(R.id.etEnd);
        btnAdvanceSearch=(Button)findViewById(R.id.btnAdvanceSearch);
        // Restores the id strings after recreation, such as a rotation, so they stay paired with
        // the names shown in the discipline and event type fields.
        if (savedInstanceState != null) {
            dIDs = savedInstanceState.getString("dIDs");
            tIDs = savedInstanceState.getString("tIDs");
        }

        // Not focusable, so a tap opens the picker instead of the keyboard; the field's text is
        // only set by the Ok handler.
        etDiscipline.setFocusable(false);
        etDiscipline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is opened, read and closed on every tap, so the list always reflects
                // the current database contents.
                dbAdapter.open();
                idNames = dbAdapter.getDisciplines();
                Log.i("Disciplines : ", "" + idNames);
                dbAdapter.close();
                selectedlist=new ArrayList<>();
                selectedDlist=new ArrayList<>();
                selectedidlist=new ArrayList<>();
                disIDList=new ArrayList<>();
                String s=etDiscipline.getText().toString();
                boolean dBooleans[];
                CharSequence[] charSeqOfNames ;
                // A non-empty field is split on commas with optional surrounding spaces, and each
                // name is paired with the id at the same position in dIDs. For example, the text
                // "A, B" with dIDs "4,9" gives names [A, B] and ids [4, 9]. dIDs must hold at
                // least as many ids as there are names.
                if(!s.equalsIgnoreCase(""))
                {
                    // Arrays.asList gives fixed-size lists, so the entries are copied into the
                    // growable ArrayLists that the tick callback adds to and removes from.
                    selectedlist = Arrays.asList(s.split("\\s*,\\s*"));
                    selectedidlist = Arrays.asList(dIDs.split("\\s*,\\s*"));
                    for(int k=0;k<selectedlist.size();k++)
                    {
                        selectedDlist.add(selectedlist.get(k));
                        disIDList.add(selectedidlist.get(k));
                    }
                    Log.i("selectedDlist : ", "" + selectedDlist.toString());
                }
                // Builds one label and one tick flag per database row; a row starts ticked when
                // its name matches any already selected name, ignoring case.
                charSeqOfNames  = new CharSequence[idNames.size()];
                dBooleans = new boolean[idNames.size()];

                for(int q=0;q<idNames.size();q++)
                {
                    charSeqOfNames[q]  =idNames.get(q).getName();
                    dBooleans[q]=false;

                    if(selectedDlist.size()>0)
                    {
                        for (int j=0;j<selectedDlist.size();j++)
                        {
                            if(selectedDlist.get(j).equalsIgnoreCase(idNames.get(q).getName()))
                            {
                                dBooleans[q]=true;
                                Log.i("dBooleans " + q + ": ", "" + dBooleans[q]);
                            }
                        }
                    }
                    Log.i("dBooleans " + q + ": ", "" + dBooleans[q]);
                }

                // The flags array sets the initial ticks; later ticks and unticks only change
                // selectedDlist and disIDList until Ok or Cancel is pressed.
                new android.app.AlertDialog.Builder(context).
                        setMultiChoiceItems(charSeqOfNames, dBooleans, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
                                //user checked or unchecked a box
                                if(isChecked)
                                {
                                    // A tick appends the name and its id at the end of both lists
                                    // together, keeping them aligned by index.
                                    selectedDlist.add(idNames.get(whichButton).getName().toString());
                                    disIDList.add(idNames.get(whichButton).getId().toString());
                                }
                                else
                                {
                                    // An untick finds the name, ignoring case, and removes the
                                    // entry at that index from both lists so the ids stay paired
                                    // with the names.
                                    for(int j=0;j<selectedDlist.size();j++)
                                    {
                                        if(selectedDlist.get(j).equalsIgnoreCase(idNames.get(whichButton).getName()))
                                        {
                                            selectedDlist.remove(j);
                                            disIDList.remove(j);
                                        }
                                    }
                                }
                            }
                        }).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {


                        // Joins with a bare comma and no spaces; the split on the next open
                        // accepts spaces around commas either way. Names Cardiology and Oncology
                        // with ids 3 and 7 give the text "Cardiology,Oncology" and dIDs "3,7". An
                        // empty selection clears the text and dIDs.
                        if(selectedDlist.size()>0)
                        {
                            // The first entry starts the string and each later one is prefixed
                            // with a comma, so there is no leading or trailing separator.
                            String list="";
                            dIDs="";
                            for(int j=0;j<selectedDlist.size();j++)
                            {
                                if(j!=0)
                                {
                                    list=list+","+selectedDlist.get(j);
                                    dIDs=dIDs+","+disIDList.get(j);
                                }
                                else
                                {
                                    list=selectedDlist.get(j);
                                    dIDs=disIDList.get(j);
                                }
                            }

                            etDiscipline.setText(list);
                        } else if(selectedDlist.size()==0)
                        {
                            etDiscipline.setText("");
                            dIDs=null;
                        }
                    }
                })
                        .setNegativeButton("Cancel", new  DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Cancel drops only the working list; the field text and dIDs are
                                // left as they were, so the next open rebuilds the ticks from
                                // them.
                                selectedDlist=new ArrayList<>();
                                dialog.dismiss();
                            }
                        }).
                        show();
            }
        });

        // Event type picker; it follows the discipline flow, but keeps its ids in typeIDList and
        // tIDs.
        etEventType.setFocusable(false);
        etEventType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbAdapter.open();
                idNames = dbAdapter.getEventType();
                Log.i("EVENT TYPES : ", "" + idNames);
                dbAdapter.close();
                selectedlist=new ArrayList<>();
                selectedDlist=new ArrayList<>();
                selectedidlist=new ArrayList<>();
                typeIDList=new ArrayList<>();
                String s=etEventType.getText().toString();
                boolean dBooleans[];
                CharSequence[] charSeqOfNames ;
                if(!s.equalsIgnoreCase(""))
                {
                    selectedlist = Arrays.asList(s.split("\\s*,\\s*"));
                    // Pairs each name in the field with the id at the same position in tIDs, so
                    // tIDs must have at least as many entries as the field has names.
                    selectedidlist = Arrays.asList(tIDs.split("\\s*,\\s*"));
                    for(int k=0;k<selectedlist.size();k++)
                    {
                        selectedDlist.add(selectedlist.get(k));
                        typeIDList.add(selectedidlist.get(k));
                    }
                    Log.i("selectedDlist : ", "" + selectedDlist.toString());
                }
                charSeqOfNames  = new CharSequence[idNames.size()];
                dBooleans = new boolean[idNames.size()];

                for(int q=0;q<idNames.size();q++)
                {
                    charSeqOfNames[q]  =idNames.get(q).getName();
                    dBooleans[q]=false;

                    if(selectedDlist.size()>0)
                    {
                        for (int j=0;j<selectedDlist.size();j++)
                        {
                            if(selectedDlist.get(j).equalsIgnoreCase(idNames.get(q).getName()))
                            {
                                dBooleans[q]=true;
                                Log.i("dBooleans " + q + ": ", "" + dBooleans[q]);
                            }
                        }
                    }
                    Log.i("dBooleans " + q + ": ", "" + dBooleans[q]);
                }

                new android.app.AlertDialog.Builder(context).
                        setMultiChoiceItems(charSeqOfNames, dBooleans, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
                                //user checked or unchecked a box
                                if(isChecked)
                                {
                                    // Name and id are appended together so typeIDList stays
                                    // index-aligned with selectedDlist.
                                    selectedDlist.add(idNames.get(whichButton).getName().toString());
                                    typeIDList.add(idNames.get(whichButton).getId().toString());
                                }
                                else
                                {
                                    for(int j=0;j<selectedDlist.size();j++)
                                    {
                                        if(selectedDlist.get(j).equalsIgnoreCase(idNames.get(whichButton).getName()))
                                        {
                                            selectedDlist.remove(j);
                                            typeIDList.remove(j);
                                        }
                                    }
                                }
                            }
                        }).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {


                        // Joins the ticked names and ids in tick order; for example, Seminar then
                        // Workshop with ids 2 and 5 give "Seminar,Workshop" and tIDs "2,5". An
                        // empty selection clears the field and sets tIDs to null.
                        if(selectedDlist.size()>0)
                        {
                            String list="";
                            tIDs="";
                            for(int j=0;j<selectedDlist.size();j++)
                            {
                                if(j!=0)
                                {
                                    list=list+","+selectedDlist.get(j);
                                    tIDs=tIDs+","+typeIDList.get(j);
                                }
                                else
                                {
                                    list=selectedDlist.get(j);
                                    tIDs=typeIDList.get(j);
                                }
                            }

                            etEventType.setText(list);
                        } else if(selectedDlist.size()==0)
                        {
                            etEventType.setText("");
                            tIDs=null;
                        }
                    }
                })
                        .setNegativeButton("Cancel", new  DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                selectedDlist=new ArrayList<>();
                                dialog.dismiss();
                            }
                        }).
                        show();
            }
        });

        // Country picker; it keeps names only, so the field's text itself is what the search
        // sends.
        etCountry.setFocusable(false);
        etCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbAdapter.open();
                idNames = dbAdapter.getEventLocation();
                Log.i("EVENT Locations : ", "" + idNames);
                dbAdapter.close();
                selectedlist=new ArrayList<>();
                selectedDlist=new ArrayList<>();
                String s=etCountry.getText().toString();
                boolean dBooleans[];
                CharSequence[] charSeqOfNames ;
                if(!s.equalsIgnoreCase(""))
                {
                    // Unlike the other two pickers, no id string is read here, so only the names
                    // are rebuilt from the field.
                    selectedlist = Arrays.asList(s.split("\\s*,\\s*"));
                    for(int k=0;k<selectedlist.size();k++)
                    {
                        selectedDlist.add(selectedlist.get(k));
                    }
                    Log.i("selectedDlist : ", "" + selectedDlist.toString());
                }
                charSeqOfNames  = new CharSequence[idNames.size()];
                dBooleans = new boolean[idNames.size()];

                for(int q=0;q<idNames.size();q++)
                {
                    charSeqOfNames[q]  =idNames.get(q).getName();
                    dBooleans[q]=false;

                    if(selectedDlist.size()>0)
                    {
                        for (int j=0;j<selectedDlist.size();j++)
                        {
                            if(selectedDlist.get(j).equalsIgnoreCase(idNames.get(q).getName()))
                            {
                                dBooleans[q]=true;
                                Log.i("dBooleans " + q + ": ", "" + dBooleans[q]);
                            }
                        }
                    }
                    Log.i("dBooleans " + q + ": ", "" + dBooleans[q]);
                }

                new android.app.AlertDialog.Builder(context).
                        setMultiChoiceItems(charSeqOfNames, dBooleans, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
                                //user checked or unchecked a box
                                if(isChecked)
                                {
                                    // Only the name is recorded; there is no id list to keep
                                    // aligned for locations.
                                    selectedDlist.add(idNames.get(whichButton).getName().toString());
                                }
                                else
                                {
                                    for(int j=0;j<selectedDlist.size();j++)
                                    {
                                        if(selectedDlist.get(j).equalsIgnoreCase(idNames.get(whichButton).getName()))
                                        {
                                            selectedDlist.remove(j);
                                        }
                                    }
                                }
                            }
                        }).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {


                        // Joins the ticked names with bare commas; ticking Kenya then Peru gives
                        // "Kenya,Peru", and an empty selection clears the field.
                        if(selectedDlist.size()>0)
                        {
                            String list="";
                            for(int j=0;j<selectedDlist.size();j++)
                            {
                                if(j!=0)
                                    list=list+","+selectedDlist.get(j);
                                else
                                    list=selectedDlist.get(j);
                            }

                            etCountry.setText(list);
                        } else if(selectedDlist.size()==0)
                        {
                            etCountry.setText("");
                        }
                    }
                })
                        .setNegativeButton("Cancel", new  DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                selectedDlist=new ArrayList<>();
                                dialog.dismiss();
                            }
                        }).
                        show();
            }
        });


        // Both date fields are non-focusable and are only filled by the date dialog's listener.
        etStart.setFocusable(false);
        etEnd.setFocusable(false);
        etStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fdate must be set before showDialog, because the listener reads it to choose
                // between etStart and etEnd.
                fdate=true;
                // The activity's managed dialog calls onCreateDialog only the first time this id
                // is shown and reuses that same dialog afterwards, for both date fields.
                showDialog(DATE_DIALOG_ID);
            }
        });
        etEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fdate=false;
                showDialog(DATE_DIALOG_ID);
            }
        });

        // With no date picked the search starts at once; after any date is picked, both must be
        // present before the search starts.
        btnAdvanceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // For example, with only the From date picked, isDate and isSdate are true and
              // isEdate is false, so the "Please add To date" toast is shown instead of searching.
              if (isDate) {
                  if (!isSdate) {
                      Toast.makeText(context, "Please add From date", Toast.LENGTH_LONG).show();
                  }else if(!isEdate){
                      Toast.makeText(context, "Please add To date", Toast.LENGTH_LONG).show();
                  } else {
                      // Sends the display text of every field; dIDs and tIDs may be null when
                      // nothing was chosen in those pickers, and "AdvanceSearch" marks the request
                      // as coming from this screen.
                      Intent i = new Intent();
                      // CLEAR_TOP reuses an EventAdvanceListActivity already in the task,
                      // finishing the activities above it, instead of stacking another copy.
                      i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                      i.putExtra("discipline", etDiscipline.getText().toString());
                      i.putExtra("dIDs", dIDs);
                      i.putExtra("eventtype", etEventType.getText().toString());
                      i.putExtra("tIDs", tIDs);
                      i.putExtra("country", etCountry.getText().toString());
                      i.putExtra("sdate", etStart.getText().toString());
                      i.putExtra("edate", etEnd.getText().toString());
                      i.putExtra("AdvanceSearch", "AdvanceSearch");
                      startActivity(i.setClass(EventAdvanceFilter.this, EventAdvanceListActivity.class));
                      overridePendingTransition(R.anim.right_in, R.anim.right_out);
                  }
              } else {
                  // Same extras as the dated branch; the date fields are sent as they are, empty
                  // when no date was picked.
                  Intent i = new Intent();
                  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  i.putExtra("discipline", etDiscipline.getText().toString());
                  i.putExtra("dIDs", dIDs);
                  i.putExtra("eventtype", etEventType.getText().toString());
                  i.putExtra("tIDs", tIDs);
                  i.putExtra("country", etCountry.getText().toString());
                  i.putExtra("sdate", etStart.getText().toString());
                  i.putExtra("edate", etEnd.getText().toString());
                  i.putExtra("AdvanceSearch", "AdvanceSearch");
                  startActivity(i.setClass(EventAdvanceFilter.this, EventAdvanceListActivity.class));
                  overridePendingTransition(R.anim.right_in, R.anim.right_out);
              }
            }
        });

    }

    /**
     * Stores the current date and time from the device calendar into the m-prefixed fields.
     */
    public void readCurrentDateTime() {

        // Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
    }
    /**
     * Receives the picked date, stores it in the year, month and day fields, and writes it into
     * the field that fdate selects.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int yearSelected,
                                      int monthOfYear, int dayOfMonth) {
                    year = yearSelected;
                    // DatePicker months are zero-based, so one is added for display; month index 2
                    // with day 5 gives month 3 and the text year-3-5, with no zero padding.
                    month = monthOfYear+1;
                    day = dayOfMonth;

                    String selctedDay = year + "-" + month + "-" + day;
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);


                    // isDate is raised on any pick; this is what makes the search button insist on
                    // both dates.
                    isDate=true;
                    if(fdate)
                    {
                        isSdate=true;
                        etStart.setText(selctedDay);
                    }
                    else
                    {
                        isEdate=true;
                        etEnd.setText(selctedDay);
                    }



                }
            };

    /**
     * Builds the single date dialog when it is first requested, seeding it from the year, month
     * and day fields.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog dp = null;
        readCurrentDateTime();
        switch (id) {
            case DATE_DIALOG_ID:
                Calendar c = Calendar.getInstance();
                // Current moment, used as the picker's minimum, so days before today cannot be
                // chosen.
                c.setTime(new Date());
                dp = new DatePickerDialog(this, mDateSetListener,year, month,
                        day);
                DatePicker dpicker = dp.getDatePicker();
                dpicker.setMinDate(c.getTimeInMillis());

                break;

        }
        // Null for any id other than DATE_DIALOG_ID, since only that case creates a dialog.
        return dp;
    }


    /**
     * Saves the id strings that pair with the names in the fields; onCreate reads them back under
     * the same keys.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("dIDs", dIDs);
        outState.putString("tIDs", tIDs);
    }

    /**
     * Back opens EventListActivity with the extra "last" set to true, plays the left transition
     * and finishes this screen, then still passes the key on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(this,EventListActivity.class);
            i.putExtra("last",true);
            startActivity(i);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The Up arrow returns to MainActivity with CLEAR_TOP and finishes this screen; other menu
     * items go to the superclass.
     */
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

    /**
     * Renders each Indication as one row_name row showing its indication name, reusing a recycled
     * view when one is passed in and inflating a new one only when convertView is null.
     */
    class CustomIndicationAdapter extends ArrayAdapter<Indication> {

        /**
         * Holds the list given to the constructor; getView reads the row to show from it by
         * position.
         */
        ArrayList<Indication> lists;
        Context context;

        public CustomIndicationAdapter(Context context, int resource,
                                         int textViewResourceId, ArrayList<Indication> objects) {
            super(context, resource, textViewResourceId, objects);
            lists = objects;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.row_name, parent, false);
            }

            TextView tvName = (TextView) v.findViewById(R.id.tvName);

            Indication g = lists.get(position);
            tvName.setText(g.getIndication_name());

            return v;
        }
    }

    /**
     * Renders each Generic as one row_name row showing its generic name, inflating a new row only
     * when no recycled view is passed in.
     */
    class CustomGenericAdapter extends ArrayAdapter<Generic> {

        ArrayList<Generic> lists;
        Context context;

        public CustomGenericAdapter(Context context, int resource,
                                         int textViewResourceId, ArrayList<Generic> objects) {
            super(context, resource, textViewResourceId, objects);
            lists = objects;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.row_name, parent, false);
            }

            TextView tvName = (TextView) v.findViewById(R.id.tvName);

            Generic g = lists.get(position);
            tvName.setText(g.getGeneric_name());

            return v;
        }
    }

    /**
     * Renders each Drugs entry into row_brandname with five text views: brand name, form, generic
     * name, company, and pack size joined to price.
     */
    class CustomBrandAdapter extends ArrayAdapter<Drugs> {

        ArrayList<Drugs> lists;
        Context context;

        public CustomBrandAdapter(Context context, int resource,
                                         int textViewResourceId, ArrayList<Drugs> objects) {
            super(context, resource, textViewResourceId, objects);
            lists = objects;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // Inflates row_brandname only when no recycled view is supplied; otherwise the
            // recycled row's five text views are overwritten.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.row_brandname, parent, false);
            }

            TextView tvName = (TextView) v.findViewById(R.id.tvName);
            TextView tvForm = (TextView) v.findViewById(R.id.tvForm);
            TextView tvGeneric = (TextView) v.findViewById(R.id.tvGeneric);
            TextView tvCompany = (TextView) v.findViewById(R.id.tvCompany);
            TextView tvPrice = (TextView) v.findViewById(R.id.tvPrice);

            Drugs d = lists.get(position);
            tvName.setText(d.getBrand_name());
            // The form is wrapped in parentheses, so a form of Tab is shown as "(Tab)".
            tvForm.setText("("+d.getForm()+")");
            tvGeneric.setText(d.getGeneric_name());
            tvCompany.setText(d.getCompany_name());
            // Pack size and price are joined with a dash, so a pack size of 10 and a price of 25
            // show as "10-25".
            tvPrice.setText(d.getPacksize()+"-"+d.getPrice());

            return v;
        }
    }
}
