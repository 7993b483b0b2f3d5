/*
 * Declares one method that takes a DPInvestigationLocatorListActivity for dependency injection.
 */
package com.velnorix.dimsplus.dpactivity;

public interface DPInvestigationLocatorListActivity_GeneratedInjector {
  void injectDPInvestigationLocatorListActivity(
      DPInvestigationLocatorListActivity dpInvestigationLocatorListActivity);
}
