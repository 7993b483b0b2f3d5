/*
 * Maps a home tile's position to one of five listener objects, each built around the fragment.
 * SubscriptionUtil.shouldUserSwitchToClassic then decides, with the fragment's context, whether
 * that listener runs.
 */
package com.velnorix.dimsplus.dpfragment

import com.velnorix.common.SubscriptionUtil

/**
 * Opens the screen of home tile [position] (0 search, 1 prescription, 2 drug by class, 3 drug by
 * generic, any other drug by indication) through that tile's listener, which gets the answer of
 * shouldUserSwitchToClassic: an ended premium or trial shows the switch-back dialog instead.
 * [dataFlow], [source], [icon] and [classicIcon] name the tile as the tiles pass them.
 */
fun DPHomeFragment.listener(
    position: Int,
    dataFlow: DataFlow,
    source: String,
    icon: String,
    classicIcon: String
) {
    SubscriptionUtil.shouldUserSwitchToClassic(
        requireContext(),
        when (position) {
            // Positions are matched exactly, so a negative position or one above 3 (for example 7)
            // falls to the indication listener.
            0 -> SearchListener(this)
            1 -> PrescriptionListener(this)
            2 -> DrugByClassListener(this)
            3 -> DrugByGenericListener(this)
            else -> DrugByIndicationListener(this)
        }
    )
}
