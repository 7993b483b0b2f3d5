/*
 * Declares the single method that injects dependencies into a DrugByIndication.
 */
package com.velnorix.dims;

public interface DrugByIndication_GeneratedInjector {
  void injectDrugByIndication(DrugByIndication drugByIndication);
}
