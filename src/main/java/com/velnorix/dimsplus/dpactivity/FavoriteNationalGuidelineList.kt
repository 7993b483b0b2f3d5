package com.velnorix.dimsplus.dpactivity

/**
 * The favourite national guidelines screen, named so by the guideline lists; DPFavoriteGuidelineList
 * is that screen (it shows the layout activity_favorite_national_guideline_list).
 */
typealias FavoriteNationalGuidelineList = DPFavoriteGuidelineList
