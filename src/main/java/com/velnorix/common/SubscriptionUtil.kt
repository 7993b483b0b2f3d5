/*
 * Reads the DPPrefManager subscription flags to decide which dialog, if any, to show and where to
 * send the user next; the dialogs report their answers through callbacks. A switch between views
 * is recorded in PREMIUM_VERSION_SWITCH_STATUS together with the IS_PREMIUM_READY_TO_USE and
 * IS_CLASSIC_READY_TO_USE flags, and isPremiumViewEnabled reads the same status strings. Reminders
 * are limited by stored timestamps compared with DAY_MILLIS, and promotions also by stored
 * counters. Buying goes through SSLTransactionHelper and starting a trial through activateTrial,
 * and their answers decide whether any navigation happens.
 */
package com.velnorix.common

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import com.velnorix.dims.MainActivity
import com.velnorix.dims.R
import com.velnorix.dimsplus.dpactivity.DPHomeActivity
import com.velnorix.dimsplus.models.activateTrial
import com.velnorix.dimsplus.models.showCommonDialog
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.SSLTransactionHelper
import com.velnorix.dimsplus.utils.forWard

/**
 * Switching between the premium and the classic view, and the reminders about premium and trial.
 * Everything here reads the DPPrefManager flags that the server answers set; nothing here grants
 * premium or a trial.
 */
object SubscriptionUtil {

    /**
     * Stored in PREMIUM_VERSION_SWITCH_STATUS. isPremiumViewEnabled turns the premium view off for
     * this value, because only "" and SWITCH_TO_PREMIUM turn it on.
     */
    const val SWITCH_TO_CLASSIC = "user_want_to_get_back_to_normal_version"
    /**
     * isPremiumViewEnabled and navigateToWhiteVersion repeat this literal instead of referring to
     * the constant, so all three must stay equal.
     */
    const val SWITCH_TO_PREMIUM = "user_want_to_get_back_to_premium_version"
    /**
     * These reasons pass from shouldUserSwitchToClassic to
     * initShouldShowPremiumExpireSwitchBackDialog, which treats anything other than
     * REASON_PREMIUM_EXPIRED as the trial case.
     */
    const val REASON_PREMIUM_EXPIRED = "premium_expired"
    const val REASON_TRIAL_EXPIRED = "trial_expired"

    /**
     * 86,400,000 ms. Each reminder and each promotion compares now minus its own last-shown time
     * with this value.
     */
    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L
    /**
     * Used as the inclusive range 0..7, so a reminder can show with 0 to 7 days left, eight values
     * in all.
     */
    private const val EXPIRING_DAYS = 7
    /**
     * The counter is raised before the comparison, so the showing that reaches 3 still appears and
     * also turns its flag off; each offer is shown at most three times.
     */
    private const val MAX_PROMOTE_COUNT = 3

    /**
     * Always answers: true with the reason when the premium view is still set up although neither
     * premium nor trial is active any more because one of them expired; false with "" otherwise.
     */
    fun shouldUserSwitchToClassic(context: Context, onResult: (Boolean, String) -> Unit) {
        val dp = DPPrefManager(context)
        // IS_PREMIUM_READY_TO_USE limits this to users still set up for the premium view.
        // switchToClassic clears that flag, so the answer is false after a switch.
        val expired = !dp.IS_PREMIUM_ACTIVE && !dp.IS_TRIAL_ACTIVE &&
                (dp.IS_PREMIUM_EXPIRED || dp.IS_TRIAL_EXPIRED) && dp.IS_PREMIUM_READY_TO_USE
        when {
            !expired -> onResult(false, "")
            // When both expired flags are set, premium expiry wins over trial expiry.
            dp.IS_PREMIUM_EXPIRED -> onResult(true, REASON_PREMIUM_EXPIRED)
            else -> onResult(true, REASON_TRIAL_EXPIRED)
        }
    }

    /**
     * Tells the user that premium or the trial has ended and offers the classic view. Switching
     * stores the classic view and reopens the home; [onResult] gets whether the user switched.
     */
    fun showPremiumExpiredSwitchClassicDialog(context: Context, activity: Activity, onResult: (Boolean) -> Unit) {
        val dp = DPPrefManager(context)
        // The same precedence holds here: with both expired flags set, the text names the
        // subscription.
        val what = if (dp.IS_PREMIUM_EXPIRED) "Your premium subscription" else "Your premium trial"
        showCommonDialog(
            context, "Premium expired",
            "$what has ended. Switch to the classic version, or get premium again from the menu.",
            "Switch to Classic"
        ) { switch ->
            if (switch) switchToClassic(activity, dp)
            // onResult runs after switchToClassic has started navigating, and gets false when the
            // user declined.
            onResult(switch)
        }
    }

    private fun switchToClassic(activity: Activity, dp: DPPrefManager) {
        // All three flags are written before forWard, so whatever screen it opens already reads
        // the classic state.
        dp.PREMIUM_VERSION_SWITCH_STATUS = SWITCH_TO_CLASSIC
        dp.IS_PREMIUM_READY_TO_USE = false
        dp.IS_CLASSIC_READY_TO_USE = true
        forWard(activity, if (dp.IS_PLUS) DPHomeActivity() else MainActivity(), null, true)
    }

    /**
     * For a tile opened after premium or the trial ended ([reason] from shouldUserSwitchToClassic):
     * offers premium again or the classic view, then runs [onDone].
     */
    fun initShouldShowPremiumExpireSwitchBackDialog(
        reason: String,
        activity: Activity,
        context: Context,
        isCancelable: Boolean = true,
        onDone: () -> Unit
    ) {
        val dp = DPPrefManager(context)
        val what = if (reason == REASON_PREMIUM_EXPIRED) "Your premium subscription" else "Your premium trial"
        // delete_popup is reused and each visible text is overwritten below; with a null parent
        // the root keeps no layout params from a container.
        val view = LayoutInflater.from(context).inflate(R.layout.delete_popup, null, false)
        val dialog = AlertDialog.Builder(context).setView(view).setCancelable(isCancelable).create()
        view.findViewById<TextView>(R.id.alert_title).text = "Premium ended"
        view.findViewById<TextView>(R.id.message).text =
            "$what has ended. Get premium to use this feature, or switch to the classic version."
        view.findViewById<TextView>(R.id.yes).text = "Get Premium"
        view.findViewById<TextView>(R.id.no).text = "Classic"
        // The dialog closes before the premium offer opens. onDone waits for the offer's answer
        // and runs whether or not the user subscribed.
        view.findViewById<TextView>(R.id.yes).setOnClickListener {
            dialog.dismiss()
            SSLTransactionHelper.showPremiumDialog(context) { isSubscribed, purchaseType ->
                if (isSubscribed) {
                    SSLTransactionHelper.startNavigatingToPremium(activity, DPHomeActivity(), context, purchaseType)
                }
                onDone()
            }
        }
        // Choosing classic switches at once, with no further confirmation, and then runs onDone.
        view.findViewById<TextView>(R.id.no).setOnClickListener {
            dialog.dismiss()
            switchToClassic(activity, dp)
            onDone()
        }
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    /**
     * A premium feature: [target] opens while premium or a trial is active. Otherwise the premium
     * offer shows, and [target] opens only once the server reports premium, or the chosen trial,
     * active.
     */
    fun openPremiumFeature(activity: Activity, target: Activity) {
        val dp = DPPrefManager(activity)
        // With either active flag set, no dialog appears and target opens at once.
        if (dp.IS_PREMIUM_ACTIVE || dp.IS_TRIAL_ACTIVE) {
            forWard(activity, target, null, false)
            return
        }
        SSLTransactionHelper.showPremiumDialog(activity) { isSubscribed, purchaseType ->
            if (!isSubscribed) return@showPremiumDialog
            // A bought package goes straight on to target. A trial must first be started through
            // activateTrial; only a true answer opens target, and false or null shows the error
            // toast.
            if (purchaseType != SSLTransactionHelper.PURCHASE_TYPE_TRIAL) {
                SSLTransactionHelper.startNavigatingToPremium(activity, target, activity, purchaseType)
            } else activateTrial(activity) { active ->
                if (active == true) SSLTransactionHelper.startNavigatingToPremium(activity, target, activity, purchaseType)
                else Toast.makeText(activity, "Something is wrong, please try later!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Asks to confirm a switch of view. [switchTo] is SWITCH_TO_CLASSIC or SWITCH_TO_PREMIUM; the
     * caller stores it when [onResult] gets true.
     */
    fun showSwitchPremiumDialog(context: Context, switchTo: String, onResult: (Boolean) -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.delete_popup, null, false)
        // The dialog stays cancelable, so closing it with back or an outside touch calls onResult
        // with neither value. Any switchTo other than SWITCH_TO_CLASSIC gets the premium wording.
        val dialog = AlertDialog.Builder(context).setView(view).create()
        view.findViewById<TextView>(R.id.alert_title).text = "Switch version"
        view.findViewById<TextView>(R.id.message).text =
            if (switchTo == SWITCH_TO_CLASSIC) "Do you want to switch to the classic version?"
            else "Do you want to switch to the premium version?"
        view.findViewById<TextView>(R.id.no).setOnClickListener {
            dialog.dismiss()
            onResult(false)
        }
        view.findViewById<TextView>(R.id.yes).setOnClickListener {
            dialog.dismiss()
            onResult(true)
        }
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    /**
     * A trial user on the classic view who opens a premium feature: switching stores the premium
     * view and [onPremiumBuyStatus] gets true. Without an active trial or premium it gets false.
     */
    fun showSwitchPremiumDialogToUseSelectedFeature(context: Context, onPremiumBuyStatus: (Boolean) -> Unit) {
        val dp = DPPrefManager(context)
        // The active flags are checked only after the user confirms. Confirming without a trial or
        // premium stores nothing and reports false, just like declining.
        showSwitchPremiumDialog(context, SWITCH_TO_PREMIUM) { switch ->
            if (switch && (dp.IS_TRIAL_ACTIVE || dp.IS_PREMIUM_ACTIVE)) {
                dp.PREMIUM_VERSION_SWITCH_STATUS = SWITCH_TO_PREMIUM
                onPremiumBuyStatus(true)
            } else {
                onPremiumBuyStatus(false)
            }
        }
    }

    /**
     * On the home screens: reminds about premium or the trial ending within EXPIRING_DAYS, or
     * having ended, at most once a day each; welcomes a new premium user once. [activityName],
     * [lifecycleScope] and [parentFragment] name the calling screen.
     */
    fun initCheckSubscriptionDialogShow(
        activityName: String,
        lifecycleScope: LifecycleCoroutineScope,
        activity: Activity,
        parentFragment: Fragment,
        context: Context
    ) {
        val dp = DPPrefManager(context)
        val now = System.currentTimeMillis()
        // All four reminders share this handler: a true answer opens the premium offer, and a
        // completed subscription goes on to DPHomeActivity.
        val offerPremium: (Boolean) -> Unit = { open ->
            if (open) SSLTransactionHelper.showPremiumDialog(context) { isSubscribed, purchaseType ->
                if (isSubscribed) SSLTransactionHelper.startNavigatingToPremium(activity, DPHomeActivity(), context, purchaseType)
            }
        }
        // Nothing is shown over an activity that is finishing.
        if (activity.isFinishing) return
        // The branches are exclusive and checked in this order, so one call shows at most one
        // dialog, and active premium wins even when an expired flag is also set.
        if (dp.IS_PREMIUM_ACTIVE) {
            if (!dp.IS_PREMIUM_WELCOME_DIALOG_SHOWN) {
                // The flag is set before the dialog shows and the call then returns, so the
                // welcome appears once and no expiring reminder follows in the same call.
                dp.IS_PREMIUM_WELCOME_DIALOG_SHOWN = true
                showCommonDialog(context, "Welcome to Premium", "Every premium feature is now available to you.", "OK") {}
                return
            }
            // Remaining days that are not an integer, such as "", end the check with no reminder.
            // Example: "5" with the last reminder 20 hours ago gives 72,000,000 ms, under
            // DAY_MILLIS, so nothing shows; after 24 hours the dialog says 5 days.
            val days = dp.PREMIUM_REMAINING_DAYS.toIntOrNull() ?: return
            if (days in 0..EXPIRING_DAYS && now - dp.LAST_PREMUIM_EXPIRING_DIALOG_SHOWN_TIME >= DAY_MILLIS) {
                // The time is stored as the dialog opens, so dismissing the dialog still counts as
                // the day's reminder.
                dp.LAST_PREMUIM_EXPIRING_DIALOG_SHOWN_TIME = now
                showCommonDialog(context, "Premium ending", "Your premium subscription ends in $days days.", "Renew", offerPremium)
            }
        } else if (dp.IS_PREMIUM_EXPIRED) {
            if (now - dp.LAST_PREMUIM_EXPIRED_DIALOG_SHOWN_TIME >= DAY_MILLIS) {
                dp.LAST_PREMUIM_EXPIRED_DIALOG_SHOWN_TIME = now
                showCommonDialog(context, "Premium expired", "Your premium subscription has ended.", "Renew", offerPremium)
            }
        } else if (dp.IS_TRIAL_ACTIVE) {
            // This follows the premium reminder's rules but keeps its own timestamp.
            val days = dp.TRIAL_REMAINING_DAYS.toIntOrNull() ?: return
            if (days in 0..EXPIRING_DAYS && now - dp.LAST_TRIAL_EXPIRING_DIALOG_SHOWN_TIME >= DAY_MILLIS) {
                dp.LAST_TRIAL_EXPIRING_DIALOG_SHOWN_TIME = now
                showCommonDialog(context, "Trial ending", "Your premium trial ends in $days days.", "Get Premium", offerPremium)
            }
        } else if (dp.IS_TRIAL_EXPIRED) {
            if (now - dp.LAST_TRIAL_EXPIRED_DIALOG_SHOWN_TIME >= DAY_MILLIS) {
                dp.LAST_TRIAL_EXPIRED_DIALOG_SHOWN_TIME = now
                showCommonDialog(context, "Trial ended", "Your premium trial has ended.", "Get Premium", offerPremium)
            }
        }
    }

    /**
     * Offers a plus user the trial (never had trial or premium) or premium (trial running or
     * ended), at most once a day and MAX_PROMOTE_COUNT times each. The trial is started through
     * the server, whose answer decides.
     */
    fun startInitingDIMSPremiumPromote(context: Context, activity: Activity) {
        val dp = DPPrefManager(context)
        val now = System.currentTimeMillis()
        // Non-plus users, users with active premium and finishing activities get no promotion.
        if (!dp.IS_PLUS || dp.IS_PREMIUM_ACTIVE || activity.isFinishing) return
        // True only for a user who never had a trial or premium; every other user without active
        // premium goes to the premium offer.
        val hadNothing = !dp.IS_TRIAL_ACTIVE && !dp.IS_TRIAL_EXPIRED && !dp.IS_PREMIUM_EXPIRED
        if (hadNothing) {
            // Example: the count is 2 and a day has passed; the count becomes 3, the flag turns
            // off and this third dialog still shows, and later calls stop here.
            if (!dp.WILL_TRIAL_PROMOTE_DIALOG_SHOW || now - dp.LAST_TRIAL_PROMOTE_DIALOG_SHOWN < DAY_MILLIS) return
            // The timestamp and count are written before the dialog shows, so a dismissed offer
            // still uses up the day and one of the three showings.
            dp.LAST_TRIAL_PROMOTE_DIALOG_SHOWN = now
            dp.TRIAL_PROMOTE_DIALOG_COUNT = dp.TRIAL_PROMOTE_DIALOG_COUNT + 1
            if (dp.TRIAL_PROMOTE_DIALOG_COUNT >= MAX_PROMOTE_COUNT) dp.WILL_TRIAL_PROMOTE_DIALOG_SHOW = false
            showCommonDialog(
                context, "Try Premium",
                "Use every premium feature free for ${dp.TRIAL_DAYS} days.", "Start Trial"
            ) { start ->
                if (start) activateTrial(context) { active ->
                    when (active) {
                        true -> SSLTransactionHelper.startNavigatingToPremium(
                            activity, DPHomeActivity(), context, SSLTransactionHelper.PURCHASE_TYPE_TRIAL
                        )
                        // The ->0 and ->1 suffixes let the toast tell a false answer from a null
                        // answer.
                        false -> Toast.makeText(context, "Something is wrong, please try later!->0", Toast.LENGTH_SHORT).show()
                        null -> Toast.makeText(context, "Something is wrong, please try later!->1", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } else {
            // This offer keeps its own flag, timestamp and counter, so three trial offers already
            // shown do not stop premium offers.
            if (!dp.WILL_PREMIUM_PROMOTE_DIALOG_SHOW || now - dp.LAST_PREMIUM_PROMOTE_DIALOG_SHOWN < DAY_MILLIS) return
            dp.LAST_PREMIUM_PROMOTE_DIALOG_SHOWN = now
            dp.PREMIUM_PROMOTE_DIALOG_COUNT = dp.PREMIUM_PROMOTE_DIALOG_COUNT + 1
            if (dp.PREMIUM_PROMOTE_DIALOG_COUNT >= MAX_PROMOTE_COUNT) dp.WILL_PREMIUM_PROMOTE_DIALOG_SHOW = false
            showCommonDialog(context, "Get Premium", "Keep every premium feature with a premium package.", "See Packages") { open ->
                if (open) SSLTransactionHelper.showPremiumDialog(context) { isSubscribed, purchaseType ->
                    if (isSubscribed) SSLTransactionHelper.startNavigatingToPremium(activity, DPHomeActivity(), context, purchaseType)
                }
            }
        }
    }
}
