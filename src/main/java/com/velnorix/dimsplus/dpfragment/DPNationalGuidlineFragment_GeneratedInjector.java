/*
 * Declares one method that hands a DPNationalGuidlineFragment over for injection.
 */
package com.velnorix.dimsplus.dpfragment;

public interface DPNationalGuidlineFragment_GeneratedInjector {
  void injectDPNationalGuidlineFragment(DPNationalGuidlineFragment dpNationalGuidlineFragment);
}
