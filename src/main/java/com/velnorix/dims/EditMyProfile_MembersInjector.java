/*
 * Assigns a DPPrefManager to the dpPrefManager field of an existing EditMyProfile. injectMembers
 * reads one from the stored provider each time it runs and delegates to the static
 * injectDpPrefManager for the field write.
 */
package com.velnorix.dims;

import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditMyProfile_MembersInjector implements MembersInjector<EditMyProfile> {
  private final Provider<DPPrefManager> dpPrefManagerProvider;

  public EditMyProfile_MembersInjector(Provider<DPPrefManager> dpPrefManagerProvider) {
    this.dpPrefManagerProvider = dpPrefManagerProvider;
  }

  public static MembersInjector<EditMyProfile> create(
      Provider<DPPrefManager> dpPrefManagerProvider) {
    return new EditMyProfile_MembersInjector(dpPrefManagerProvider);
  }

  @Override
  public void injectMembers(EditMyProfile instance) {
    injectDpPrefManager(instance, dpPrefManagerProvider.get());
  }

  public static void injectDpPrefManager(EditMyProfile instance, DPPrefManager dpPrefManager) {
    // The field write works only while the field stays non-private. The instance passed in must
    // already be constructed.
    instance.dpPrefManager = dpPrefManager;
  }
}
