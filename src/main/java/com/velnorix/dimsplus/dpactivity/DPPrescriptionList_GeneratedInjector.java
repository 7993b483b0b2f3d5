/*
 * Declares one method that hands a DPPrescriptionList over for injection.
 */
package com.velnorix.dimsplus.dpactivity;

public interface DPPrescriptionList_GeneratedInjector {
  void injectDPPrescriptionList(DPPrescriptionList dpPrescriptionList);
}
