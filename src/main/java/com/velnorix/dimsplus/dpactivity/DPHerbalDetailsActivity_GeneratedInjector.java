/*
 * Declares the one method a Dagger component implements to fill a DPHerbalDetailsActivity's
 * fields.
 */
package com.velnorix.dimsplus.dpactivity;

public interface DPHerbalDetailsActivity_GeneratedInjector {
  void injectDPHerbalDetailsActivity(DPHerbalDetailsActivity dPHerbalDetailsActivity);
}
