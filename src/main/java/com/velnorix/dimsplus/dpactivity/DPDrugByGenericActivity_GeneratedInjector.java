/*
 * Declares the one method a Dagger component implements to fill a DPDrugByGenericActivity's
 * fields.
 */
package com.velnorix.dimsplus.dpactivity;

public interface DPDrugByGenericActivity_GeneratedInjector {
  void injectDPDrugByGenericActivity(DPDrugByGenericActivity dPDrugByGenericActivity);
}
