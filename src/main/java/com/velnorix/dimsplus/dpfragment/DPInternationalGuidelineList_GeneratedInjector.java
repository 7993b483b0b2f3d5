/*
 * Declares one method that hands a DPInternationalGuidelineList over for injection.
 */
package com.velnorix.dimsplus.dpfragment;

public interface DPInternationalGuidelineList_GeneratedInjector {
  void injectDPInternationalGuidelineList(DPInternationalGuidelineList dpInternationalGuidelineList);
}
