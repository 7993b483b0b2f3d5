/*
 * Declares one method that hands a DPRefundPolicy over for injection.
 */
package com.velnorix.dimsplus.dpactivity;

public interface DPRefundPolicy_GeneratedInjector {
  void injectDPRefundPolicy(DPRefundPolicy dpRefundPolicy);
}
