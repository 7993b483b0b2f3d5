/*
 * Declares one method that hands a DPMyProfile over for injection.
 */
package com.velnorix.dimsplus.dpactivity;

public interface DPMyProfile_GeneratedInjector {
  void injectDPMyProfile(DPMyProfile dpMyProfile);
}
