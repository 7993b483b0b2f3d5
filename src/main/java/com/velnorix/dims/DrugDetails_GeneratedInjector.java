/*
 * Declares the single method that injects dependencies into a DrugDetails.
 */
package com.velnorix.dims;

public interface DrugDetails_GeneratedInjector {
  void injectDrugDetails(DrugDetails drugDetails);
}
