/*
 * Returns a random index not yet recorded by AdvirtisePreference and records it, so each ad
 * appears once per cycle.
 */
package com.velnorix.common.ads

import com.velnorix.dims.db.Advirtise2

class AdvirtiseManager {

    fun getNextAdIndex(
        fulladvirtises: List<Advirtise2>,
        advirtisePreference: AdvirtisePreference
    ): Int {
        if (fulladvirtises.isEmpty()) return -1

        val shownAds = advirtisePreference.loadShownAds()

        // With 3 ads and {0, 1, 2} stored, the record is cleared and the recursion picks afresh.
        if (shownAds.size >= fulladvirtises.size) {
            advirtisePreference.clearShownAds()
            return getNextAdIndex(fulladvirtises, advirtisePreference)
        }

        val availableIndices = fulladvirtises.indices.filterNot { it in shownAds }

        if (availableIndices.isEmpty()) return -1

        val nextIndex = availableIndices.random()
        shownAds.add(nextIndex)
        advirtisePreference.saveShownAds(shownAds)

        return nextIndex
    }
}
