/*
 * Declares the one method a Dagger component implements to fill a DPAddDrug's fields.
 */
package com.velnorix.dimsplus.dpactivity;

public interface DPAddDrug_GeneratedInjector {
  void injectDPAddDrug(DPAddDrug dPAddDrug);
}
