/*
 * Declares a single method that receives a DPInvestigationLocatorDetailsActivity so its
 * dependencies can be injected.
 */
package com.velnorix.dimsplus.dpactivity;

public interface DPInvestigationLocatorDetailsActivity_GeneratedInjector {
  void injectDPInvestigationLocatorDetailsActivity(
      DPInvestigationLocatorDetailsActivity dpInvestigationLocatorDetailsActivity);
}
