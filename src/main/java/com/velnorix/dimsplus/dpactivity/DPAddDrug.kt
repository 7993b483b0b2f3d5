/*
 * Shows a form for adding a drug and passes the entered values on as a request. A two-way toggle
 * chooses whether the single name field is taken as a brand or a generic name. The toggle stores
 * its choice in selectedButton, and the submit handler reads it back to decide which map key gets
 * the typed name. onCreate must inflate the view binding before the toolbar and listeners are set
 * up, and onDestroy clears it again.
 */
package com.velnorix.dimsplus.dpactivity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.R
import com.velnorix.dims.databinding.ActivityDpaddDrugBinding
import com.velnorix.dimsplus.models.AddDrugRequest
import com.velnorix.refactor_code.core.utils.helperfunction.UIStyleManager
import org.koin.android.ext.android.inject

class DPAddDrug : AppCompatActivity() {
    /**
     * The same map is reused on every submit tap, so each tap overwrites the same five keys rather
     * than adding new ones.
     */
    private val map = HashMap<String, String>()
    /**
     * 1 means brand and 2 means generic; it starts at 1 to match the brand button shown as
     * selected in initToolbar.
     */
    private var selectedButton: Int? = 1
    private var _binding: ActivityDpaddDrugBinding? = null
    /**
     * Throws if used before onCreate inflates the binding or after onDestroy clears it.
     */
    private val binding get() = _binding!!
    private val uiStyleManager by inject<UIStyleManager>()

    init {
        // Provides the native publickey() implementation
        System.loadLibrary("native-lib")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityDpaddDrugBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val firebaseAnalytics = Firebase.analytics
        SendScreenEvent(firebaseAnalytics, "Add DrugScreen")

        uiStyleManager.setSystemUI(this)
        uiStyleManager.setActivityMainBgColor(binding.main)

        initToolbar()
        initListener()
    }

    @SuppressLint("SetTextI18n")
    private fun initListener() {
        binding.include.brandButton.setOnClickListener {
            showButtonView(1)
        }
        binding.include.genericButton.setOnClickListener {
            showButtonView(2)
        }
        binding.include.addDrug.setOnClickListener {
            // One field serves both modes, so the error names whichever mode is active; with
            // selectedButton 2 it reads: Please write your "Generic" name.
            if (TextUtils.isEmpty(binding.include.etBrandName.text)) {
                binding.include.etBrandName.error = "Please write your " +
                        (if (selectedButton != 1) "\"Generic\"" else "\"Brand\"") + " name"
            } else {
                // The name that is not selected is sent as a single space; with generic selected
                // and "Paracetamol" typed, brand_name is " " and generic_name is "Paracetamol".
                map["brand_name"] =
                    if (selectedButton != 1) " " else binding.include.etBrandName.text.toString()
                map["generic_name"] =
                    if (selectedButton != 2) " " else binding.include.etBrandName.text.toString()
                // A space is appended to each optional field, so an empty field is sent as " "
                // rather than as an empty string.
                map["strength"] = binding.include.etStrength.text.toString() + " "
                map["company_name"] = binding.include.etCompany.text.toString() + " "
                map["form"] = binding.include.etForm.text.toString() + " "
                // The filled map is passed along with the string returned by the native
                // publickey().
                AddDrugRequest(this, publickey(), map)
            }
        }
        binding.include.addDrugCancel.setOnClickListener { finish() }
    }

    @SuppressLint("SetTextI18n")
    private fun showButtonView(id: Int?) {
        // The premium check only chooses which drawable set to use; in both sets the button
        // matching id gets the selected background and the other gets the deselected one.
        if (isPremiumViewEnabled(this)) {
            binding.include.brandButton.setBackgroundResource(if (id != 1) R.drawable.dpp_add_drug_deselect else R.drawable.dpp_add_drug_selected_btn_bg)
            binding.include.genericButton.setBackgroundResource(if (id != 2) R.drawable.dpp_add_drug_deselect else R.drawable.dpp_add_drug_selected_btn_bg)
        } else {
            binding.include.brandButton.setBackgroundResource(if (id != 1) R.drawable.add_drug_deselect else R.drawable.add_drug_selected_btn_bg)
            binding.include.genericButton.setBackgroundResource(if (id != 2) R.drawable.add_drug_deselect else R.drawable.add_drug_selected_btn_bg)
        }
        // Stored so that a later tap on addDrug sends the name under the key for this mode.
        selectedButton = id
        binding.include.brandButton.setTextColor(resources.getColor(if (id != 1) com.velnorix.dims.R.color.black else R.color.white))
        binding.include.genericButton.setTextColor(resources.getColor(if (id != 2) com.velnorix.dims.R.color.black else R.color.white))
        binding.include.txBrandName.text = if (id != 1) "Generic Name" else "Drug Name"
        binding.include.etBrandName.hint = if (id != 1) "GENERIC XYZ" else "DRUG XYZ"
    }

    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setBackgroundColor(uiStyleManager.getPrimaryColor())

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.baseline_arrow_back_ios_24)
        binding.toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sends the toolbar's up arrow through the back dispatcher, so it behaves like a
                // back press.
                this@DPAddDrug.onBackPressedDispatcher.onBackPressed()
            }
        })
        supportActionBar!!.title = "Add drug"

        binding.cvMainHolder.setBackgroundColor(uiStyleManager.getContentBackgroundColor())

        // Starts with brand shown as selected, matching the initial selectedButton value of 1.
        binding.include.brandButton.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.dpp_add_drug_selected_btn_bg))
        binding.include.genericButton.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.dpp_add_drug_deselect))

        binding.include.addDrug.setTextColor(ContextCompat.getColor(this, R.color.dpp_theme_color_component))
        binding.include.addDrugCancel.setTextColor(ContextCompat.getColor(this, R.color.dpp_theme_color_component))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the binding so the destroyed view hierarchy is no longer referenced.
        _binding = null
    }

    /**
     * Backed by the native library loaded in the init block; calling it before that load would
     * fail.
     */
    private external fun publickey(): String
}
