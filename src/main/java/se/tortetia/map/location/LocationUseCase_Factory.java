/*
 * Builds LocationUseCase instances for Dagger from providers of a Context, a LocationProvider and
 * an ErrorReporting. create only stores the three providers. get asks each provider for a value,
 * in that order, and passes them to newInstance, which calls the constructor directly. Each get
 * call yields a new LocationUseCase, built with whatever LocationProvider locationProvider returns
 * at that moment.
 */
package se.tortetia.map.location;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.tortetia.analytics.ErrorReporting;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LocationUseCase_Factory implements Factory<LocationUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<LocationProvider> locationProvider;

  private final Provider<ErrorReporting> errorReportingProvider;

  public LocationUseCase_Factory(Provider<Context> contextProvider,
      Provider<LocationProvider> locationProvider,
      Provider<ErrorReporting> errorReportingProvider) {
    this.contextProvider = contextProvider;
    this.locationProvider = locationProvider;
    this.errorReportingProvider = errorReportingProvider;
  }

  @Override
  public LocationUseCase get() {
    return newInstance(contextProvider.get(), locationProvider.get(), errorReportingProvider.get());
  }

  public static LocationUseCase_Factory create(Provider<Context> contextProvider,
      Provider<LocationProvider> locationProvider,
      Provider<ErrorReporting> errorReportingProvider) {
    return new LocationUseCase_Factory(contextProvider, locationProvider, errorReportingProvider);
  }

  public static LocationUseCase newInstance(Context context, LocationProvider locationProvider,
      ErrorReporting errorReporting) {
    return new LocationUseCase(context, locationProvider, errorReporting);
  }
}
