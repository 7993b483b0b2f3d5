/*
 * Declares the single method that injects dependencies into a MyApplication.
 */
package com.velnorix.dims;

public interface MyApplication_GeneratedInjector {
  void injectMyApplication(MyApplication myApplication);
}
