/*
 * Adds the inject method for PrivacyActivity to any component implementing it.
 */
package com.velnorix.dims;

public interface PrivacyActivity_GeneratedInjector {
  void injectPrivacyActivity(PrivacyActivity privacyActivity);
}
