/*
 * Declares the single method that injects dependencies into a HomeFragment.
 */
package com.velnorix.dims;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
