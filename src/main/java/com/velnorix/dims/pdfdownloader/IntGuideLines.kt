/*
 * Screen that only shows the activity_int_guide_lines layout, with no other logic or state.
 */
package com.velnorix.dims.pdfdownloader

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.velnorix.dims.R

class IntGuideLines : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_int_guide_lines)
    }
}
