/*
 * Creates ClinicManager objects for Dagger by taking a PtjDatabase from the stored provider and
 * passing it to the ClinicManager constructor.
 */
package se.tortetia.persistence.database;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClinicManager_Factory implements Factory<ClinicManager> {
  private final Provider<PtjDatabase> databaseProvider;

  public ClinicManager_Factory(Provider<PtjDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ClinicManager get() {
    // A new ClinicManager is built on every call. Whether the database is shared between them
    // depends on how the provider is bound.
    return newInstance(databaseProvider.get());
  }

  public static ClinicManager_Factory create(Provider<PtjDatabase> databaseProvider) {
    return new ClinicManager_Factory(databaseProvider);
  }

  public static ClinicManager newInstance(PtjDatabase database) {
    return new ClinicManager(database);
  }
}
