/*
 * Declares the one method a Dagger component implements to fill a DPHistory's fields.
 */
package com.velnorix.dimsplus.dpactivity;

public interface DPHistory_GeneratedInjector {
  void injectDPHistory(DPHistory dPHistory);
}
