/*
 * Reuses the therapeutic class screen, changing only where the id, heading and subtitle come from
 * and what it returns on leaving.
 */
package com.velnorix.dims

import android.content.Intent

/**
 * The therapeutic class picked in DrugDetails' class chooser: the chooser passes the class id as
 * "otherslick" with the brand's own extras (brand_name, generic_name, ...). DrugDetails starts it
 * for result 5 and titles itself again from the result's "brand_name", so leaving returns the
 * brand name it was given.
 */
class TherapiticClassDetails : TherapeuticDetails() {

    override fun classId(): String? = intent.getStringExtra("otherslick")

    override fun className(): String? = "Therapeutic class"

    override fun subTitle(): String? = intent.getStringExtra("generic_name")

    /**
     * Because the parent's Up arrow calls onBackPressed, both Back and Up return the brand name
     * with RESULT_OK.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK, Intent().putExtra("brand_name", intent.getStringExtra("brand_name")))
        finish()
    }
}
