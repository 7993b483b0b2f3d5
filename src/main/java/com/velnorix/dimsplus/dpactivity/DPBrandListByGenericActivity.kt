/*
 * An activity that only inflates activity_dpbrand_list_by_generic and adds nothing beyond
 * AppCompatActivity's default behavior.
 */
package com.velnorix.dimsplus.dpactivity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.velnorix.dims.R

class DPBrandListByGenericActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpbrand_list_by_generic)
    }
}
