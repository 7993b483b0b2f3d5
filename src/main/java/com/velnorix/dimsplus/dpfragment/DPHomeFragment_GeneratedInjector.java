/*
 * Declares one method that hands a DPHomeFragment over for injection.
 */
package com.velnorix.dimsplus.dpfragment;

public interface DPHomeFragment_GeneratedInjector {
  void injectDPHomeFragment(DPHomeFragment dpHomeFragment);
}
