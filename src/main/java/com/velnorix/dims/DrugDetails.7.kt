package com.velnorix.dims

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.velnorix.common.ReportDialog
import com.velnorix.dims.db.Drugs
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DrugDetails : Hilt_DrugDetails(),
    ReportDialog.OnReportSavedListener {


    /**
     * Only element 0 is read. Every section shows that first drug.
     */
    private var drugs: ArrayList<Drugs>? = ArrayList()
    /**
     * Holds one flag per section, indexed by group position. A flag is set to 1 once that
     * section's child has been bound.
     */
    private var t: ArrayList<Int>? = java.util.ArrayList()
    lateinit var therapeuticView: ImageView
    /**
     * Shown verbatim in Package & Price. A null value would print as "null".
     */
    private var packsize: String? = ""
    private var nprice: String? = ""

    // Expandable list of the drug's detail sections; t marks each section that has been filled (1).
    inner class CustomAdapter : BaseExpandableListAdapter() {
        override fun getGroupCount(): Int {
            // This must match the 13 when-branches in getGroupView and getChildView and the 13
            // flags in t.
            return 13
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            // Each section has exactly one child holding its text.
            return 1
        }

        override fun getGroup(groupPosition: Int): Any? {
            return null
        }

        override fun getChild(groupPosition: Int, childPosition: Int): Any? {
            return null
        }

        override fun getGroupId(groupPosition: Int): Long {
            return groupPosition.toLong()
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            // The child id equals the group id, which is unique because there is one child per
            // group.
            return groupPosition.toLong()
        }

        @SuppressLint("ResourceType")
        override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {

            // A recycled row is reused, and a new one is inflated only when none is supplied.
            var convertView = convertView
            if (convertView == null) {
                val inflater = applicationContext.getSystemService(LAYOUT_INFLATER_SERVICE)
                convertView = (inflater as LayoutInflater).inflate(
                    com.velnorix.dims.R.layout.row_name_details,
                    parent,
                    false
                )


            }
            val tvName = convertView!!.findViewById<TextView>(490)
            when (groupPosition) {
                0 -> tvName.setText("Indication")
                1 -> tvName.setText("Adult Dose")
                2 -> tvName.setText("Child Dose")
                3 -> tvName.setText("Renal Dose")
                4 -> tvName.setText("Administration")
                5 -> tvName.setText("Contraindication")
                6 -> tvName.setText("Side Effect")
                7 -> tvName.setText("Precaution")
                8 -> tvName.setText("Pregnancy & Lactation")
                9 -> tvName.setText("Therapeutic Class")
                10 -> tvName.setText("Action")
                11 -> tvName.setText("Drug Interaction")
                12 -> tvName.setText("Package & Price")

                else -> {
                    // This branch is reached only if getGroupCount is raised above 13 without
                    // adding a label.
                    tvName.setText("Others")
                }
            }
            return convertView
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return true
        }

        override fun hasStableIds(): Boolean {
            return false
        }

        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isFirstChild: Boolean,
            convertView: View?,
            parent: ViewGroup
        ): View {
            var convertView = convertView

            if (convertView == null) {
                val inflater = getSystemService(LAYOUT_INFLATER_SERVICE)
                convertView = (inflater as LayoutInflater).inflate(
                    com.velnorix.dims.R.layout.row_childname_details,
                    parent,
                    false
                )

            }
            val tvName = convertView!!.findViewById<View>(2131363469) as TextView
            val therapeuticIdView = convertView.findViewById<ImageView>(R.id.therapeutic_view)
            // This field is reassigned on every child bind, so it always refers to the icon of the
            // most recently bound child.
            therapeuticView = therapeuticIdView
            when (groupPosition) {
                // If drugs is empty, or a field under !! is null, the exception is printed. The
                // recycled child keeps its previous text and this section's flag in t stays 0.
                0 -> try {
                    // Child views are recycled across groups. The icon shown for group 9 must be
                    // hidden again in every other section.
                    therapeuticView.setVisibility(View.GONE)
                    tvName.setText(drugs!![0].indication)
                    therapeuticView.setOnClickListener { v ->
                        if (BuildConfig.DEBUG) {
                            Log.d("DRUG", "indication: " + drugs!![0].id)
                        }
                        // The drug id travels as "iid" together with the generic name.
                        val intent = Intent(this@DrugDetails, InjuryDescription::class.java)
                        intent.putExtra("iid", drugs!![0].id)
                        intent.putExtra("drug_name", generics_val)
                        startActivity(intent)
                    }
                    t!![0] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                1 -> try {
                    therapeuticView.setVisibility(View.GONE)
                    tvName.setText(drugs!![0].adult_dose)
                    t!![1] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                2 -> try {
                    therapeuticView.setVisibility(View.GONE)
                    // Null, empty and the literal string "null" all fall back to the default text.
                    // The stored field may hold the word "null" rather than a real null.
                    tvName.setText(
                        if (drugs!![0].child_dose != null && drugs!![0].child_dose!!
                                .isNotEmpty()
                        ) if (drugs!![0].child_dose != "null") drugs!![0].child_dose else "Safety & Efficacy has not been established." else "Safety & Efficacy has not been established."
                    )
                    t!![2] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                3 -> try {
                    therapeuticView.setVisibility(View.GONE)
                    tvName.setText(
                        if (drugs!![0].renal_dose != null && drugs!![0].renal_dose!!
                                .isNotEmpty()
                        ) if (drugs!![0].renal_dose != "null") drugs!![0].renal_dose else "No information is available from controlled clinical studies regarding the use of this drug in patients with advanced renal disease." else "No information is available from controlled clinical studies regarding the use of this drug in patients with advanced renal disease."
                    )
                    t!![3] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                4 -> try {
                    therapeuticView.setVisibility(View.GONE)
                    tvName.setText(
                        if (drugs!![0].administration != null && drugs!![0].administration!!
                                .isNotEmpty()
                        ) if (drugs!![0].administration != "null") drugs!![0].administration else "No data is available. " else "No data is available. "
                    )
                    t!![4] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                5 -> try {
                    therapeuticView.setVisibility(View.GONE)
                    tvName.setText(
                        if (drugs!![0].contra_indication != null && drugs!![0].contra_indication!!
                                .isNotEmpty()
                        ) if (drugs!![0].contra_indication != "null") drugs!![0].contra_indication else "Hypersensitivity to any of the ingredient of this product. " else "Hypersensitivity to any of the ingredient of this product. "
                    )
                    t!![5] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                6 -> try {
                    therapeuticView.setVisibility(View.GONE)
                    // Concatenating with "" makes the text a String. A null side_effect still
                    // throws at !!, and the exception is caught below.
                    tvName.setText("" + drugs!![0].side_effect!!)
                    t!![6] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                7 -> try {
                    therapeuticView.setVisibility(View.GONE)
                    tvName.setText("" + drugs!![0].precaution!!)
                    t!![7] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                8 -> try {
                    therapeuticView.setVisibility(View.GONE)
                    // The note is appended after a blank line only when it has real text. A null
                    // name or description is printed as "null" by string concatenation.
                    tvName.setText(
                        if (drugs!![0].pregnancy_category_note != null && drugs!![0].pregnancy_category_note!!
                                .isNotEmpty() && drugs!![0].pregnancy_category_note != "null"
                        ) "Pregnancy Category - " + drugs!![0].pregnancy_name + "\n" + drugs!![0].pregnancy_description + "\n\n" + drugs!![0].pregnancy_category_note else "Pregnancy Category - " + drugs!![0].pregnancy_name + "\n" + drugs!![0].pregnancy_description
                    )
                    t!![8] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                9 -> try {
                    // Index 0 of t_class holds comma-separated class names and index 1 the
                    // matching ids. For example, "A,B," splits to ["A","B"] because trailing empty
                    // pieces are dropped, and only the first entry of each list is passed on
                    // click.
                    if (t_class!!.size > 0) {
                        therapeuticView.setVisibility(View.VISIBLE)
                        tvName.setText(t_class!![0])
                        val therapiticValue =
                            t_class!![0].split(",".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        val therapiticIdValue =
                            t_class!![1].split(",".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        therapeuticView.setOnClickListener { v ->
                            val intent = Intent(
                                this@DrugDetails,
                                TherapeuticDetails::class.java
                            )
                            intent.putExtra("name", therapiticValue[0])
                            // The array is empty when the id string is empty or only commas. In
                            // that case the "id" extra is the Int 0, while otherwise it is a
                            // String, so the reader must accept both.
                            if (therapiticIdValue.size - 1 >= 0)
                                intent.putExtra("id", therapiticIdValue[0])
                            else {
                                intent.putExtra("id", 0)
                            }

                            intent.putExtra("drug", generics_val)
                            startActivity(intent)
                        }
                    } else {
                        therapeuticView.setVisibility(View.GONE)
                        tvName.setText("No Therapeutic Class Available")
                    }
                    t!![9] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                10 -> try {
                    therapeuticView.setVisibility(View.GONE)
                    tvName.setText(drugs!![0].mode_of_action)
                    t!![10] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                11 -> try {
                    therapeuticView.setVisibility(View.GONE)
                    tvName.setText(
                        if (drugs!![0].interaction != null && drugs!![0].interaction!!
                                .isNotEmpty()
                        ) if (drugs!![0].interaction != "null") drugs!![0].interaction else "There are no known drug interactions and none well documented." else "There are no known drug interactions and none well documented."
                    )
                    t!![11] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                12 -> {
                    try {
                        therapeuticView.setVisibility(View.GONE)
                        tvName.setText("Pack Size : " + packsize + "\nUnit Price : " + nprice)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // This flag is set outside the try, so Package & Price counts as filled even
                    // if setting the text fails.
                    t!![12] = 1
                }
            }
            return convertView

        }

        /**
         * ArrayList.set() does not grow the list, so t must already hold at least 13 elements
         * before this adapter is built.
         */
        init {
            t!![0] = 0
            t!![1] = 0
            t!![2] = 0
            t!![3] = 0
            t!![4] = 0
            t!![5] = 0
            t!![6] = 0
            t!![7] = 0
            t!![8] = 0
            t!![9] = 0
            t!![10] = 0
            t!![11] = 0
            t!![12] = 0
        }

    }

}
