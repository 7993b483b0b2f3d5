/*
 * Enumerates the two destinations a home tile can be tagged with.
 */
package com.velnorix.dimsplus.dpfragment

/** What a home tile leads to: drug information, or the prescription (sponsored upload) screens. */
enum class DataFlow {
    ABOUT_DRUG,
    PRESCIBING_SPONSORED_UPLOAD
}
