/*
 * Declares the one method a Dagger component implements to fill a DPFavoriteArticlesActivity's
 * fields.
 */
package com.velnorix.dimsplus.dpactivity;

public interface DPFavoriteArticlesActivity_GeneratedInjector {
  void injectDPFavoriteArticlesActivity(DPFavoriteArticlesActivity dPFavoriteArticlesActivity);
}
