/*
 * Declares the single method that injects dependencies into an EditMyProfile.
 */
package com.velnorix.dims;

public interface EditMyProfile_GeneratedInjector {
  void injectEditMyProfile(EditMyProfile editMyProfile);
}
