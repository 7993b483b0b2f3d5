/*
 * A single-method callback carrying a Prescription from a list to its editor.
 */
package com.velnorix.dimsplus.dpinterfaces

import com.velnorix.dims.db.Prescription

/** Hands a prescription row to the screen that edits it. */
interface EditPrescriptionInterface {
    fun presDetails(prescription: Prescription)
}
