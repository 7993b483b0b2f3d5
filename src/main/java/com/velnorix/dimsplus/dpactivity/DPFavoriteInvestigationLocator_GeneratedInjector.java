/*
 * Declares the one method a Dagger component implements to fill a DPFavoriteInvestigationLocator's
 * fields.
 */
package com.velnorix.dimsplus.dpactivity;

public interface DPFavoriteInvestigationLocator_GeneratedInjector {
  void injectDPFavoriteInvestigationLocator(
      DPFavoriteInvestigationLocator dPFavoriteInvestigationLocator);
}
