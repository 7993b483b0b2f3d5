/*
 * Declares the single method that injects dependencies into a MainActivity.
 */
package com.velnorix.dims;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
