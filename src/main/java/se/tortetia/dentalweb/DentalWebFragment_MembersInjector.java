/*
 * Fills the navigator and apiModeProvider fields of a DentalWebFragment from two Dagger providers.
 * The constructor or create only stores the providers. injectMembers pulls one value from each
 * provider and passes it to the matching static setter, which assigns the field directly. Either
 * setter can also be called alone to set just one field.
 */
package se.tortetia.dentalweb;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.tortetia.network.ApiModeProvider;

public final class DentalWebFragment_MembersInjector implements MembersInjector<DentalWebFragment> {
  private final Provider<DentalWebNavigator> navigatorProvider;

  private final Provider<ApiModeProvider> apiModeProvider;

  public DentalWebFragment_MembersInjector(Provider<DentalWebNavigator> navigatorProvider,
      Provider<ApiModeProvider> apiModeProvider) {
    this.navigatorProvider = navigatorProvider;
    this.apiModeProvider = apiModeProvider;
  }

  public static MembersInjector<DentalWebFragment> create(
      Provider<DentalWebNavigator> navigatorProvider, Provider<ApiModeProvider> apiModeProvider) {
    return new DentalWebFragment_MembersInjector(navigatorProvider, apiModeProvider);
  }

  @Override
  public void injectMembers(DentalWebFragment instance) {
    // Each call asks both providers again, so whether the values are shared depends on each
    // provider's scope. The navigator is always set before the api mode provider.
    injectNavigator(instance, navigatorProvider.get());
    injectApiModeProvider(instance, apiModeProvider.get());
  }

  public static void injectNavigator(DentalWebFragment instance, DentalWebNavigator navigator) {
    // This is a direct field assignment with no null check, so a null navigator is stored as is.
    instance.navigator = navigator;
  }

  public static void injectApiModeProvider(DentalWebFragment instance,
      ApiModeProvider apiModeProvider) {
    instance.apiModeProvider = apiModeProvider;
  }
}
