/*
 * Declares the single method that injects dependencies into a DrugByPrescription.
 */
package com.velnorix.dims;

public interface DrugByPrescription_GeneratedInjector {
  void injectDrugByPrescription(DrugByPrescription drugByPrescription);
}
