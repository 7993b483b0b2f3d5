/*
 * Declares the one method a Dagger component implements to fill a DPGuidelineDetails's fields.
 */
package com.velnorix.dimsplus.dpactivity;

public interface DPGuidelineDetails_GeneratedInjector {
  void injectDPGuidelineDetails(DPGuidelineDetails dPGuidelineDetails);
}
