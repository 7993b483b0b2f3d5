/*
 * Declares one method through which a DPHomeActivity is handed over for injection.
 */
package com.velnorix.dimsplus.dpactivity;

public interface DPHomeActivity_GeneratedInjector {
  void injectDPHomeActivity(DPHomeActivity homeActivity);
}
