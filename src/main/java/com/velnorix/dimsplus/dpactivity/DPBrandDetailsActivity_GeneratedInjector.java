/*
 * Declares the one method a Dagger component implements to fill a DPBrandDetailsActivity's fields.
 */
package com.velnorix.dimsplus.dpactivity;

public interface DPBrandDetailsActivity_GeneratedInjector {
  void injectDPBrandDetailsActivity(DPBrandDetailsActivity dPBrandDetailsActivity);
}
