/*
 * Declares the one method a Dagger component implements to fill a DPArticleDetailsActivity's
 * fields.
 */
package com.velnorix.dimsplus.dpactivity;

public interface DPArticleDetailsActivity_GeneratedInjector {
  void injectDPArticleDetailsActivity(DPArticleDetailsActivity dPArticleDetailsActivity);
}
