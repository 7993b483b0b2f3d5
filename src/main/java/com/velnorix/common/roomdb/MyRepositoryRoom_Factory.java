/*
 * Creates MyRepositoryRoom by calling its constructor directly with a MyDao taken from the
 * provider, instead of going through AppModule. newInstance holds the construction so it can be
 * called without a factory object.
 */
package com.velnorix.common.roomdb;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyRepositoryRoom_Factory implements Factory<MyRepositoryRoom> {
  private final Provider<MyDao> daoProvider;

  public MyRepositoryRoom_Factory(Provider<MyDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public MyRepositoryRoom get() {
    return newInstance(daoProvider.get());
  }

  public static MyRepositoryRoom_Factory create(Provider<MyDao> daoProvider) {
    return new MyRepositoryRoom_Factory(daoProvider);
  }

  public static MyRepositoryRoom newInstance(MyDao dao) {
    return new MyRepositoryRoom(dao);
  }
}
