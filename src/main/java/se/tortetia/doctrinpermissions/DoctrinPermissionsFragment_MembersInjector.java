/*
 * Fills the navigator and apiModeProvider fields of a DoctrinPermissionsFragment from two Dagger
 * providers. The constructor or create only stores the providers. injectMembers takes one value
 * from each provider and passes it to the matching static setter, which writes the field directly.
 * Each setter can also be called on its own to set a single field.
 */
package se.tortetia.doctrinpermissions;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.tortetia.network.ApiModeProvider;

public final class DoctrinPermissionsFragment_MembersInjector implements MembersInjector<DoctrinPermissionsFragment> {
  private final Provider<DoctrinPermissionsNavigator> navigatorProvider;

  private final Provider<ApiModeProvider> apiModeProvider;

  public DoctrinPermissionsFragment_MembersInjector(
      Provider<DoctrinPermissionsNavigator> navigatorProvider,
      Provider<ApiModeProvider> apiModeProvider) {
    this.navigatorProvider = navigatorProvider;
    this.apiModeProvider = apiModeProvider;
  }

  public static MembersInjector<DoctrinPermissionsFragment> create(
      Provider<DoctrinPermissionsNavigator> navigatorProvider,
      Provider<ApiModeProvider> apiModeProvider) {
    return new DoctrinPermissionsFragment_MembersInjector(navigatorProvider, apiModeProvider);
  }

  @Override
  public void injectMembers(DoctrinPermissionsFragment instance) {
    // Both providers are queried on every call, navigator first, so repeated injection may or may
    // not reuse instances depending on provider scope.
    injectNavigator(instance, navigatorProvider.get());
    injectApiModeProvider(instance, apiModeProvider.get());
  }

  public static void injectNavigator(DoctrinPermissionsFragment instance,
      DoctrinPermissionsNavigator navigator) {
    // This assigns the field with no null check; a null navigator is stored unchanged.
    instance.navigator = navigator;
  }

  public static void injectApiModeProvider(DoctrinPermissionsFragment instance,
      ApiModeProvider apiModeProvider) {
    // Like injectNavigator, this overwrites any value already in the field.
    instance.apiModeProvider = apiModeProvider;
  }
}
