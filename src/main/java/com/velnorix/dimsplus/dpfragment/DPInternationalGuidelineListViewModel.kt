/*
 * An empty ViewModel that holds no state for the international guideline list.
 */
package com.velnorix.dimsplus.dpfragment

import androidx.lifecycle.ViewModel

class DPInternationalGuidelineListViewModel : ViewModel()
