/*
 * Declares the one method a Dagger component implements to fill a DPDrugByClassActivity's fields.
 */
package com.velnorix.dimsplus.dpactivity;

public interface DPDrugByClassActivity_GeneratedInjector {
  void injectDPDrugByClassActivity(DPDrugByClassActivity dPDrugByClassActivity);
}
