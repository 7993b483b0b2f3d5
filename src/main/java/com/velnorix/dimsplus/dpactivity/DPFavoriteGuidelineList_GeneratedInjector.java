/*
 * Declares the one method a Dagger component implements to fill a DPFavoriteGuidelineList's
 * fields.
 */
package com.velnorix.dimsplus.dpactivity;

public interface DPFavoriteGuidelineList_GeneratedInjector {
  void injectDPFavoriteGuidelineList(DPFavoriteGuidelineList dPFavoriteGuidelineList);
}
