/*
 * Supplies predefined data, and its doctor designation list getter always returns null.
 */
package com.velnorix.common

import com.velnorix.dimsplus.modelClass.DoctorsDesignationBody

object MyPreDefinedData {
    val doctorDesignationList: List<DoctorsDesignationBody?>?
        get() {
            return null
        }
}
