/*
 * Supplies a DPHomeFragment with a MyRepositoryRoom: the provider given at creation is asked for
 * one on each injectMembers call, and the static setter writes the result to the repositoryRoom
 * field.
 */
package com.velnorix.dimsplus.dpfragment;

import com.velnorix.common.roomdb.MyRepositoryRoom;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DPHomeFragment_MembersInjector implements MembersInjector<DPHomeFragment> {
  private final Provider<MyRepositoryRoom> repositoryRoomProvider;

  public DPHomeFragment_MembersInjector(Provider<MyRepositoryRoom> repositoryRoomProvider) {
    this.repositoryRoomProvider = repositoryRoomProvider;
  }

  public static MembersInjector<DPHomeFragment> create(
      Provider<MyRepositoryRoom> repositoryRoomProvider) {
    return new DPHomeFragment_MembersInjector(repositoryRoomProvider);
  }

  @Override
  public void injectMembers(DPHomeFragment instance) {
    injectRepositoryRoom(instance, repositoryRoomProvider.get());
  }

  /**
   * Can be used on its own to set or replace the repository without a provider.
   */
  public static void injectRepositoryRoom(DPHomeFragment instance,
      MyRepositoryRoom repositoryRoom) {
    instance.repositoryRoom = repositoryRoom;
  }
}
