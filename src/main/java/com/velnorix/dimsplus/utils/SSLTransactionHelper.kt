/*
 * Drives the premium flow: a start-of-screen status refresh when one was requested, the offer
 * dialog, the claim of an existing purchase, and the move into the premium screens. Every decision
 * reads flags in DPPrefManager, and server answers about premium and trial are written back there
 * through applyPremiumStatus and applyTrialStatus. startPurchase and initClaimPremium do not open
 * the premium screens themselves; startPurchase sets IS_FORCED_TO_CHECK_SUBSCRIPTION_AND_TRIAL,
 * and initCheckSubscriptionsForced consumes it on the next screen start. startNavigatingToPremium
 * checks the stored flags first and asks the server only when they do not allow entry.
 */
package com.velnorix.dimsplus.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import com.velnorix.dims.PrefManager
import com.velnorix.dimsplus.dpactivity.DPHomeActivity
import com.velnorix.dimsplus.models.PremiumRequest
import com.velnorix.dimsplus.models.applyPremiumStatus
import com.velnorix.dimsplus.models.applyTrialStatus
import com.velnorix.dimsplus.models.checkCurrentPremiumStatus
import com.velnorix.dimsplus.models.checkCurrentTrialStatus
import com.velnorix.dimsplus.models.child
import com.velnorix.dimsplus.models.isSuccess
import com.velnorix.dimsplus.models.setSelectedPrice
import com.velnorix.dimsplus.models.setSelectedProductID
import com.velnorix.dimsplus.models.setSelectedProductName
import com.velnorix.dimsplus.models.text
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * Premium purchase and subscription state. The SSL payment gateway is not available to this
 * build: a purchase never completes and is reported as unpaid. Premium and trial come only from
 * the server's answers, stored in DPPrefManager.
 */
object SSLTransactionHelper {

    /**
     * These type strings are handed to onResult and accepted by startNavigatingToPremium, where
     * they are compared by equality.
     */
    const val PURCHASE_TYPE_PREMIUM = "purchase_type_premium"
    const val PURCHASE_TYPE_TRIAL = "purchase_type_trail"
    /**
     * Written to PREMIUM_VERSION_SWITCH_STATUS whenever the premium view is entered.
     */
    private const val SWITCH_TO_PREMIUM = "user_want_to_get_back_to_premium_version"

    /**
     * Runs on every screen start. When a check has been requested
     * (IS_FORCED_TO_CHECK_SUBSCRIPTION_AND_TRIAL), the premium and trial status are fetched now
     * and the request is cleared.
     */
    fun initCheckSubscriptionsForced(
        activityName: String,
        lifecycleScope: LifecycleCoroutineScope,
        context: Context,
        activity: Activity
    ) {
        val dp = DPPrefManager(context)
        // Without a pending request nothing is fetched, so ordinary screen starts cost no network
        // calls.
        if (!dp.IS_FORCED_TO_CHECK_SUBSCRIPTION_AND_TRIAL) return
        // The flag is cleared before the checks are made, so each request leads to one round of
        // checks even when they fail.
        dp.IS_FORCED_TO_CHECK_SUBSCRIPTION_AND_TRIAL = false
        checkCurrentPremiumStatus(activityName, lifecycleScope, activity, Fragment(), context, dp.getPAUTH())
        checkCurrentTrialStatus(activityName, lifecycleScope, activity, Fragment(), dp.getPAUTH())
    }

    /**
     * Asks the server whether the account has an active subscription
     * ("api/premium/subscription/check", {"success":"true","currentTime":..,"subscription":{..}}).
     * Null when there is no usable answer.
     */
    suspend fun isSSlSubscriptionActive(context: Context): Boolean? = withContext(Dispatchers.IO) {
        val json = PremiumRequest.postNow(
            context, "api/premium/subscription/check", DPPrefManager(context).getPAUTH(),
            mapOf("userid" to (PrefManager(context).userId ?: ""))
        ) ?: return@withContext null
        // A failed answer gives null rather than false, so callers can tell "unknown" from
        // "inactive".
        if (!json.isSuccess()) return@withContext null
        val subscription = json.child("subscription")
        // Only the text "1" counts: "0", a missing field or a missing subscription object give
        // false.
        subscription != null && subscription.text("is_active") == "1"
    }

    /**
     * The premium offer. An active premium answers (true, PURCHASE_TYPE_PREMIUM) at once. Otherwise
     * the packages of PACKAGE_VALUES are listed, with a trial for a user who has had neither trial
     * nor premium. Choosing the trial answers (true, PURCHASE_TYPE_TRIAL): the caller activates it
     * through the server. Choosing a package goes to the payment gateway, which is unavailable, so
     * it answers (false, PURCHASE_TYPE_PREMIUM). Dismissing answers (false, "").
     * [isTesting] and [isFromOnboarding] change nothing here.
     */
    fun showPremiumDialog(
        context: Context,
        isTesting: Boolean = false,
        isFromOnboarding: Boolean = false,
        onResult: (Boolean, String) -> Unit
    ) {
        val dp = DPPrefManager(context)
        // An active premium skips the dialog entirely.
        if (dp.IS_PREMIUM_ACTIVE) {
            onResult(true, PURCHASE_TYPE_PREMIUM)
            return
        }
        // labels and actions are parallel lists, and the index of the tapped row picks the action.
        // With a trial row and two packages, row 0 is the trial and rows 1 and 2 are the packages,
        // so every label must be added together with its action.
        val labels = ArrayList<String>()
        val actions = ArrayList<() -> Unit>()
        // The trial row appears only while neither the trial nor premium has expired.
        if (!dp.IS_TRIAL_EXPIRED && !dp.IS_PREMIUM_EXPIRED) {
            labels.add(if (dp.IS_TRIAL_ACTIVE) "Continue the free trial" else "Start a ${dp.TRIAL_DAYS}-day free trial")
            actions.add { onResult(true, PURCHASE_TYPE_TRIAL) }
        }
        try {
            // A null value gives an empty list. Text that is not a JSON array ends in the catch,
            // leaving only the trial row if there is one.
            val packages = JSONArray(dp.PACKAGE_VALUES ?: "[]")
            for (i in 0 until packages.length()) {
                val item = packages.getJSONObject(i)
                val name = item.optString("product_name")
                val id = item.optString("product_id")
                val price = item.optString("price")
                // Missing keys read as "": a package with product_name "Monthly", duration "30
                // days" and price "500" shows as "Monthly - 30 days - 500 BDT".
                labels.add("$name - ${item.optString("duration")} - $price BDT")
                actions.add {
                    // The chosen package is recorded before startPurchase runs.
                    setSelectedPrice(price)
                    setSelectedProductID(id)
                    setSelectedProductName(name)
                    startPurchase(context, onResult)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Tapping a row also dismisses the dialog, and without this flag the dismiss listener
        // would report (false, "") on top of the row's own answer. With no rows at all, closing
        // the dialog gives (false, "").
        var answered = false
        AlertDialog.Builder(context)
            .setTitle("Get Premium")
            .setItems(labels.toTypedArray()) { dialog, which ->
                answered = true
                // answered is already true here, so the dismissal this causes stays silent.
                dialog.dismiss()
                actions[which]()
            }
            .setOnDismissListener { if (!answered) onResult(false, "") }
            .show()
    }

    /**
     * The payment gateway cannot be reached from this build: the purchase stays unpaid. The next
     * screen start asks the server for the status again (initCheckSubscriptionsForced).
     */
    private fun startPurchase(context: Context, onResult: (Boolean, String) -> Unit) {
        Log.d("subscription", "payment gateway unavailable, purchase not made")
        // Makes the next screen start fetch premium and trial again.
        DPPrefManager(context).IS_FORCED_TO_CHECK_SUBSCRIPTION_AND_TRIAL = true
        Toast.makeText(context, "Online payment is not available. No purchase was made.", Toast.LENGTH_LONG).show()
        onResult(false, PURCHASE_TYPE_PREMIUM)
    }

    /**
     * For a user who has paid: the premium status is fetched from the server and stored. When the
     * server reports premium active, the premium home opens.
     */
    fun initClaimPremium(context: Context, activity: Activity) {
        // Offline, only the no-connection dialog is shown and no request is made.
        if (!isNetwork(context)) {
            viewNoInternet(activity)
            return
        }
        val dp = DPPrefManager(context)
        PremiumRequest.post(
            context, "api/premium/status", dp.getPAUTH(),
            mapOf("userid" to (PrefManager(context).userId ?: ""))
        ) { json ->
            val premium = json?.child("premium")
            // Any of the three failures leaves the stored status untouched.
            if (json == null || !json.isSuccess() || premium == null) {
                Toast.makeText(context, "Something is wrong, please try later!", Toast.LENGTH_SHORT).show()
                return@post
            }
            // IS_PREMIUM_ACTIVE is read only after the server answer has been stored.
            applyPremiumStatus(dp, premium)
            if (dp.IS_PREMIUM_ACTIVE) {
                Toast.makeText(context, "Premium is active on this account.", Toast.LENGTH_SHORT).show()
                // The new instance only names the target class.
                startNavigatingToPremium(activity, DPHomeActivity(), context, PURCHASE_TYPE_PREMIUM)
            } else {
                Toast.makeText(context, "No active premium was found for this account.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Opens [activityGoTo] in the premium view, but only when the stored status (refreshed from the
     * server if needed) has premium, or for PURCHASE_TYPE_TRIAL a trial, active.
     */
    fun startNavigatingToPremium(
        activity: Activity,
        activityGoTo: Activity,
        context: Context,
        purchaseType: String
    ) {
        val dp = DPPrefManager(context)
        // A local function re-reads the flags each time, so the check after the server answer sees
        // the newly stored values. A trial-only account passes for PURCHASE_TYPE_TRIAL but not for
        // PURCHASE_TYPE_PREMIUM.
        fun allowed() = dp.IS_PREMIUM_ACTIVE || (purchaseType == PURCHASE_TYPE_TRIAL && dp.IS_TRIAL_ACTIVE)
        fun go() {
            // Switches the stored view from classic to premium before leaving the screen.
            dp.PREMIUM_VERSION_SWITCH_STATUS = SWITCH_TO_PREMIUM
            dp.IS_PREMIUM_READY_TO_USE = true
            dp.IS_CLASSIC_READY_TO_USE = false
            // The calling screen is finished only when the target is the premium home.
            forWard(activity, activityGoTo, null, activityGoTo is DPHomeActivity)
        }
        if (allowed()) {
            go()
            return
        }
        val path = if (purchaseType == PURCHASE_TYPE_TRIAL) "api/premium/trial/status" else "api/premium/status"
        PremiumRequest.post(
            context, path, dp.getPAUTH(), mapOf("userid" to (PrefManager(context).userId ?: ""))
        ) { json ->
            if (json != null && json.isSuccess()) {
                // Only a successful answer updates the flags; otherwise allowed() decides on the
                // values already stored.
                json.child("premium")?.let { applyPremiumStatus(dp, it) }
                json.child("trial")?.let { applyTrialStatus(dp, it) }
            }
            if (allowed()) go()
            else Toast.makeText(context, "Premium is not active on this account.", Toast.LENGTH_SHORT).show()
        }
    }
}
