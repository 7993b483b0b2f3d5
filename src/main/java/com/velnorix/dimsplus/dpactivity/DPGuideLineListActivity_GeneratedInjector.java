/*
 * Declares the one method a Dagger component implements to fill a DPGuideLineListActivity's
 * fields.
 */
package com.velnorix.dimsplus.dpactivity;

public interface DPGuideLineListActivity_GeneratedInjector {
  void injectDPGuideLineListActivity(DPGuideLineListActivity dPGuideLineListActivity);
}
