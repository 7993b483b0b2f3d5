/*
 * Stores a Context and an IdName list as properties, with no other behaviour.
 */
package com.velnorix.dimsplus.dpadapter

import android.content.Context

import com.velnorix.dims.db.IdName

import java.util.ArrayList

class DPSpinnerAdapter(val context: Context, val list: ArrayList<IdName>) {

}
