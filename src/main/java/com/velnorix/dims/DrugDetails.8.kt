package com.velnorix.dims

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseExpandableListAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.velnorix.common.ReportDialog
import com.velnorix.dims.db.DataAdapter
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DrugDetails : Hilt_DrugDetails(), ReportDialog.OnReportSavedListener {
    @JvmField
    var searchKey: String = ""
    /**
     * Fields left null are still put into the outgoing intents as null extras.
     */
    private var pi: String? = null
    private var systemic_id: String? = null
    private var generic_id: String? = null
    private var company_id: String? = null
    private var brand_id: String? = null
    private var indication_id: String? = null
    private var conditionName: String? = null
    private var cNameKey: String? = null
    private var companyName: String? = null
    private var companyName_text: String? = null
    private var brand_name: String? = null
    private var generic_name: String? = null
    private var indication_name: String? = null
    private var first_systemic_id: String? = null
    private var first_systemic_name: String? = null
    private var company_name: String? = null
    private var strength: String? = null
    private var packsize: String? = null
    private var form: String? = null
    private var price: String? = null
    private var value: String? = null
    private var value1: String? = null
    private var advanceSearch: String? = null
    private var searchtype: String = ""
    private var adapter: DrugDetails.CustomAdapter? = null
    private var dbAdap: DataAdapter? = null

    /**
     * Inner class so it can read the activity's fields and call startActivity on it.
     */
    inner class CustomAdapter(private var context: Context, private var lists: Array<String>) : BaseExpandableListAdapter() {

        // With several therapeutic classes a chooser popup is shown; otherwise the single class opens directly.
        @SuppressLint("MissingInflatedId")
        private fun showTherapiticChoice(therapiticValue: Array<String>, context: DrugDetails, adapter: CustomAdapter, therapiticId: Array<String>) {
            // A chooser appears only for two or more classes. One or zero classes go straight to
            // the else branch.
            if (therapiticValue.size > 1) {
                val layoutInflater: LayoutInflater = context.layoutInflater
                val popup = layoutInflater.inflate(R.layout.therapitic_class_choser, null)
                val therapiticListShow = popup.findViewById<ListView>(R.id.therapitic_list_show)
                val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                builder.setView(popup)
                val arrayAdapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, android.R.id.text1, therapiticValue)
                therapiticListShow.adapter = arrayAdapter
                therapiticListShow.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                    context.therapiticClassDialog.dismiss()
                    // The tapped position indexes both arrays, so therapiticValue and therapiticId
                    // must be parallel: same order, and the id array at least as long.
                    adapter.changeActivityByTherapiticClass(therapiticValue[position], therapiticId[position])
                }
                val alertDialog: AlertDialog = builder.create()
                // Stored on the activity before show() so the item listener above can reach and
                // dismiss it. The indication picker reuses the same field, so only the most
                // recently built dialog is reachable.
                context.therapiticClassDialog = alertDialog
                // A transparent window background lets the inflated layout's own background show
                // instead of the default dialog frame. The window exists once create() has run.
                context.therapiticClassDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                context.therapiticClassDialog.show()
            } else {
                adapter.changeActivityByTherapiticClass(t_class[0], t_class[1])
            }
        }

        fun changeActivityByTherapiticClass(therapiticClassName: String, therapiticClassId: String) {
            // The receiver gets the whole current search state along with the chosen class, so key
            // names here must match what it reads.
            val intent = Intent(this@DrugDetails, DrugByGeneric::class.java)
            intent.putExtra("therapitic_id", therapiticClassId)
            intent.putExtra("systemic_name", therapiticClassName)
            intent.putExtra("from_2", "drug_details")
            intent.putExtra("searchtype", searchtype)
            intent.putExtra("AdvanceSearch", advanceSearch)
            // brand_name is sent under both "BrandName" and "brand_name", and generic_name
            // likewise under two keys.
            intent.putExtra("BrandName", brand_name)
            intent.putExtra("GenericName", generic_name)
            intent.putExtra("CompanyName", companyName)
            intent.putExtra("Condition", conditionName)
            intent.putExtra("companyName_text", companyName_text)
            intent.putExtra("selectedindex", selectedindex)
            intent.putExtra("cNameKey", cNameKey)
            intent.putExtra("searchKey", searchKey)
            intent.putExtra("pi", pi)
            intent.putExtra("company_id", company_id)
            intent.putExtra("brand_id", brand_id)
            intent.putExtra("generic_id", generic_id)
            intent.putExtra("indication_id", indication_id)
            intent.putExtra("generic_name", generic_name)
            intent.putExtra("indication_name", indication_name)
            intent.putExtra("systemic_id", systemic_id)
            intent.putExtra("first_systemic_id", first_systemic_id)
            intent.putExtra("first_systemic_name", first_systemic_name)
            intent.putExtra("company_name", company_name)
            intent.putExtra("brand_name", brand_name)
            intent.putExtra("price", price)
            intent.putExtra("strength", strength)
            intent.putExtra("packsize", packsize)
            intent.putExtra("form", form)
            intent.putExtra("value", value)
            intent.putExtra("value1", value1)
            intent.putExtra("val", `val`)
            startActivity(intent)
        }

        override fun getChild(groupPosition: Int, childPosition: Int): Any? {
            return null
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return 0
        }

        override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View? {
            return null
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            return 1
        }

        override fun getGroup(groupPosition: Int): Any? {
            return null
        }

        /**
         * One group per entry in lists.
         */
        override fun getGroupCount(): Int {
            return lists.size
        }

        override fun getGroupId(groupPosition: Int): Long {
            return 0
        }

        @SuppressLint("InflateParams")
        override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
            var view: View? = convertView
            // A recycled row is reused. A new one is inflated only when none is offered, and it is
            // not attached because the list adds it itself.
            if (convertView == null) {
                val infalInflater: LayoutInflater = getSystemService("layout_inflater") as LayoutInflater
                view = infalInflater.inflate(R.layout.row_parent, parent, false)
            }
            val relativeLayout: LinearLayout = view!!.findViewById(R.id.notes_count)
            val group = view.findViewById<View>(R.id.group) as TextView
            // Every occurrence is replaced, so "drug category" is shown as "drug notes". The
            // stored entry is not changed.
            val sb = lists[groupPosition].replace("category", "notes")
            group.setText(sb)
            return view
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return false
        }

        // Lists the indications from the text view that exist in the database and opens the chosen one.
        @SuppressLint("MissingInflatedId")
        private fun showIndicationPicker(indicationName: DrugDetails, indication: TextView) {
            val inflater = indicationName.layoutInflater
            val indication2 = inflater.inflate(R.layout.therapitic_class_choser, null)
            val therapitic_list_show = indication2.findViewById<ListView>(R.id.therapitic_list_show)
            val t = indication2.findViewById<TextView>(R.id.popup_title)
            val noDataFound = indication2.findViewById<View>(R.id.no_data_found_indication)

            val builder: AlertDialog.Builder = AlertDialog.Builder(indicationName)
            builder.setView(indication2)
            t.setText("Select Indication for Details")
            // Splits on comma plus space only. "Fever, Pain" gives ["Fever", "Pain"], but
            // "Fever,Pain" stays one entry. Empty text gives a single empty string.
            val ind_name: Array<String> = indication.getText().split(", ").toTypedArray()
            val indicationFinalArray: ArrayList<String> = ArrayList<String>()
            for (i in ind_name.indices) {
                Log.e("ind_name", ind_name[i])
                // The database is opened and closed for each name. A failing lookup is logged and
                // skipped, and because the catch swallows the error, close() still runs.
                dbAdap!!.open()
                try {
                    Log.e("status", dbAdap!!.IS_INDICATION_AVAILABLE(ind_name[i]).toString())
                    if (dbAdap!!.IS_INDICATION_AVAILABLE(ind_name[i])) {
                        indicationFinalArray.add(ind_name[i])
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dbAdap!!.close()
            }
            // With no matches the dialog is still shown, displaying the no-data view in place of
            // the list.
            if (indicationFinalArray.size == 0) {
                noDataFound.visibility = View.VISIBLE
                therapitic_list_show.visibility = View.GONE
            }

            val arrayAdapter2 = ArrayAdapter(indicationName, android.R.layout.simple_list_item_1, android.R.id.text1, indicationFinalArray)
            therapitic_list_show.adapter = arrayAdapter2
            // The position refers to the filtered indicationFinalArray, not ind_name. Unavailable
            // names never appear in the list.
            therapitic_list_show.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                therapiticClassDialog.dismiss()
                val i = Intent(indicationName, IndicationDetails::class.java)
                Log.e("indication--", indicationFinalArray[position])
                i.putExtra("ind_n", indicationFinalArray[position])
                i.putExtra("from_2", "drug_details")
                i.putExtra("searchtype", searchtype)
                i.putExtra("AdvanceSearch", advanceSearch)
                i.putExtra("BrandName", brand_name)
                i.putExtra("GenericName", generic_name)
                i.putExtra("CompanyName", companyName)
                i.putExtra("Condition", conditionName)
                i.putExtra("companyName_text", companyName_text)
                i.putExtra("selectedindex", selectedindex)
                i.putExtra("cNameKey", cNameKey)
                i.putExtra("searchKey", searchKey)
                i.putExtra("pi", pi)
                i.putExtra("company_id", company_id)
                i.putExtra("brand_id", brand_id)
                i.putExtra("generic_id", generic_id)
                i.putExtra("indication_id", indication_id)
                i.putExtra("generic_name", generic_name)
                i.putExtra("indication_name", indication_name)
                i.putExtra("systemic_id", systemic_id)
                i.putExtra("first_systemic_id", first_systemic_id)
                i.putExtra("first_systemic_name", first_systemic_name)
                i.putExtra("company_name", company_name)
                i.putExtra("brand_name", brand_name)
                i.putExtra("price", price)
                i.putExtra("strength", strength)
                i.putExtra("packsize", packsize)
                i.putExtra("form", form)
                i.putExtra("value", value)
                i.putExtra("value1", value1)
                i.putExtra("val", `val`)
                i.putExtra("ind_o", true)
                startActivity(i)
            }
            // Overwrites the dialog shared with showTherapiticChoice, so the listener above
            // dismisses this picker and not an earlier chooser.
            therapiticClassDialog = builder.create()
            therapiticClassDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            therapiticClassDialog.show()
        }
    }

    companion object {
        /**
         * Held in the companion, so one value is shared by all instances. It starts true.
         */
        var isActivityRunning: Boolean = true
    }
}
