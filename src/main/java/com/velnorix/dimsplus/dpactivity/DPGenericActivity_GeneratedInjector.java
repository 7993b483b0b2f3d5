/*
 * Declares the one method a Dagger component implements to fill a DPGenericActivity's fields.
 */
package com.velnorix.dimsplus.dpactivity;

public interface DPGenericActivity_GeneratedInjector {
  void injectDPGenericActivity(DPGenericActivity dPGenericActivity);
}
