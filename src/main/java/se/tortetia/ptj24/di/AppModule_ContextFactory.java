/*
 * Turns the Application from the held provider into a Context through AppModule.context, for
 * Dagger to inject wherever a Context is needed. get reads the provider on each call; the static
 * context method skips the provider, and both throw on a null result.
 */
package se.tortetia.ptj24.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ContextFactory implements Factory<Context> {
  private final Provider<Application> applicationProvider;

  public AppModule_ContextFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return context(applicationProvider.get());
  }

  public static AppModule_ContextFactory create(Provider<Application> applicationProvider) {
    return new AppModule_ContextFactory(applicationProvider);
  }

  public static Context context(Application application) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.context(application));
  }
}
