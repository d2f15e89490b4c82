/*
 * Builds PermissionRepository from an Android Context supplied through a provider. get resolves
 * the context on each call, and newInstance wraps it in a new repository.
 */
package se.tortetia.core.repositories;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionRepository_Factory implements Factory<PermissionRepository> {
  private final Provider<Context> contextProvider;

  public PermissionRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionRepository get() {
    // Which Context arrives is decided by the provider, not here; each call asks for it again and
    // builds a new repository.
    return newInstance(contextProvider.get());
  }

  public static PermissionRepository_Factory create(Provider<Context> contextProvider) {
    return new PermissionRepository_Factory(contextProvider);
  }

  public static PermissionRepository newInstance(Context context) {
    return new PermissionRepository(context);
  }
}
