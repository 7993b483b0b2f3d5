/*
 * Adapts an expandable list with a single "More information" group whose one child row is a small
 * form with three text fields. The child view is inflated once and kept in childView. The form,
 * companyName and strength getters read their fields straight from that kept view. Because of
 * this, the group must have been expanded at least once before any getter is read, or the
 * uninitialized lateinit throws.
 */
package com.talrira.dimsvet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.EditText
import android.widget.TextView

import com.velnorix.dims.R

class AddDrugExpandableListView(context: Context) : BaseExpandableListAdapter() {
    lateinit var viewGroup: View
    /**
     * The group count equals this array's size, and every group reports exactly one child.
     */
    var details = arrayOf("More information")
    internal var context: Context

    init {
        this.context = context
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return childPosition
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return 1
    }

    /**
     * Assigned only when the list has no recycled view to hand back. It therefore holds the first
     * inflated child and is the only view the getters read.
     */
    lateinit var childView: View

    override fun getChildView(
        groupPosition: Int
        , childPosition: Int
        , isLastChild: Boolean
        , convertView: View?
        , parent: ViewGroup?
    ): View {
        return if (convertView == null) {
            val l = LayoutInflater.from(context)
            childView = l.inflate(R.layout.add_drug_hidden_item, parent, false)
            childView
        } else {
            convertView
        }
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }


    override fun getGroup(groupPosition: Int): Any {
        return details[groupPosition]
    }

    override fun getGroupCount(): Int {
        return details.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return 1
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var convertView = convertView
        if (convertView == null) {
            val l = LayoutInflater.from(context)
            viewGroup = l.inflate(R.layout.add_row_view, parent, false)
            convertView = viewGroup
        }
        // The group title is the details entry at the same position, replacing any text left on a
        // recycled row.
        convertView!!.findViewById<TextView>(R.id.item_name).text = details[groupPosition]

        return convertView
    }

    /**
     * Returns the etForm text as entered, or an empty string when the field is empty. companyName
     * and strength do the same for their own fields.
     */
    val form: String
        get() {
            val x = childView.findViewById<EditText>(R.id.etForm).text.toString()
            return if (x != "") {
                childView.findViewById<EditText>(R.id.etForm).text.toString()
            } else {
                ""
            }
        }
    val companyName: String
        get() {
            val x = childView.findViewById<EditText>(R.id.etCompany).text.toString()
            return if (x != "") {
                childView.findViewById<EditText>(R.id.etCompany).text.toString()
            } else {
                ""
            }
        }
    val strength: String
        get() {
            val x = childView.findViewById<EditText>(R.id.etStrength).text.toString()
            return if (x != "") {
                childView.findViewById<EditText>(R.id.etStrength).text.toString()
            } else {
                ""
            }
        }

    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Child rows report as not selectable, so the list does not treat a tap on the form row as a
     * child selection.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }
}
