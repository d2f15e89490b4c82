/*
 * Wires the app's object graph for the Hilt dependency-injection library. A root component holds
 * the application-wide providers, and nested components for retained activity state, activities,
 * fragments, views, view models and services are built from it on demand. Each nested component
 * keeps a reference to every ancestor so it can read that ancestor's providers directly, and each
 * builder only gathers the runtime object (activity, fragment, view, handle) before building.
 * Objects come from SwitchingProvider classes that dispatch on an integer id: wrapped in
 * DoubleCheck.provider a binding is created once, while unwrapped bindings and the helper methods
 * give a new result per call.
 */
package se.tortetia.ptj24;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

import se.rentavan.feature.bankid.BankIdFragment;
import se.rentavan.feature.bankid.BankIdFragment_MembersInjector;
import se.rentavan.feature.bankid.BankIdNetworkService;
import se.rentavan.feature.bankid.BankIdViewModel;
import se.rentavan.feature.bankid.BankIdViewModel_HiltModules_KeyModule_ProvideFactory;
import se.rentavan.feature.bankid.data.BankIdRepository;
import se.rentavan.feature.bankid.di.BankIdModule_ProvideAuthenticateBankIdUseCaseFactory;
import se.rentavan.feature.bankid.di.BankIdModule_ProvideCompleteAndStartBankIdSessionUseCaseFactory;
import se.rentavan.feature.bankid.di.BankIdModule_ProvidePollBankIdStatusUseCaseFactory;
import se.rentavan.feature.bankid.domain.AuthenticateBankIdUseCase;
import se.rentavan.feature.bankid.domain.CompleteAndStartBankIdSessionUseCase;
import se.rentavan.feature.bankid.domain.PollBankIdStatusUseCase;
import se.tortetia.analytics.Analytics;
import se.tortetia.analytics.ErrorReporting;
import se.tortetia.api.ApiModule;
import se.tortetia.api.ApiModule_ProvidesAuthTokenManagerFactory;
import se.tortetia.api.clinic.ClinicApiService;
import se.tortetia.api.ptj.BankIdService;
import se.tortetia.api.ptj.DoctrinApiService;
import se.tortetia.api.ptj.PtjApiService;
import se.tortetia.api.ptj.VonageApiService;
import se.tortetia.api.ptj.bankID.AuthManager;
import se.tortetia.appretirement.AppRetirementDialogFragment;
import se.tortetia.appretirement.AppRetirementDialogFragment_MembersInjector;
import se.tortetia.appretirement.AppRetirementViewModel;
import se.tortetia.appretirement.AppRetirementViewModel_HiltModules_KeyModule_ProvideFactory;
import se.tortetia.clinics.SelectClinicRegionFragment;
import se.tortetia.clinics.SelectClinicRegionFragment_MembersInjector;
import se.tortetia.clinics.SelectClinicRegionViewModel;
import se.tortetia.clinics.SelectClinicRegionViewModel_HiltModules_KeyModule_ProvideFactory;
import se.tortetia.common.AuthTokenManager;
import se.tortetia.common.ForegroundTracker;
import se.tortetia.common.NetworkConnectivityObserver;
import se.tortetia.common.WebViewLogoutManager;
import se.tortetia.core.repositories.AccountRepository;
import se.tortetia.core.repositories.ClinicRepository;
import se.tortetia.core.repositories.PermissionRepository;
import se.tortetia.core.repositories.UserRepository;
import se.tortetia.core.repositories.VonageRepository;
import se.tortetia.dentalweb.DentalWebFragment;
import se.tortetia.dentalweb.DentalWebFragment_MembersInjector;
import se.tortetia.developersettings.DeveloperModeViewModel;
import se.tortetia.developersettings.DeveloperModeViewModel_HiltModules_KeyModule_ProvideFactory;
import se.tortetia.developersettings.DeveloperSettingsFragment;
import se.tortetia.doctrinpermissions.DoctrinPermissionsFragment;
import se.tortetia.doctrinpermissions.DoctrinPermissionsFragment_MembersInjector;
import se.tortetia.flow.DoctrinFlowFragment;
import se.tortetia.flow.DoctrinFlowFragment_MembersInjector;
import se.tortetia.flow.DoctrinFlowViewModel;
import se.tortetia.flow.DoctrinFlowViewModel_HiltModules_KeyModule_ProvideFactory;
import se.tortetia.flow.DoctrinLogoutManager;
import se.tortetia.flow.DoctrinModule;
import se.tortetia.flow.DoctrinModule_ProvidesLogoutManagerFactory;
import se.tortetia.home.ClinicsHomeFragment;
import se.tortetia.home.ClinicsHomeFragment_MembersInjector;
import se.tortetia.home.ClinicsHomeViewModel;
import se.tortetia.home.ClinicsHomeViewModel_HiltModules_KeyModule_ProvideFactory;
import se.tortetia.map.clinic.ClinicsMapFragment;
import se.tortetia.map.clinic.ClinicsMapFragment_MembersInjector;
import se.tortetia.map.clinic.ClinicsMapViewModel;
import se.tortetia.map.clinic.ClinicsMapViewModel_HiltModules_KeyModule_ProvideFactory;
import se.tortetia.map.location.LocationProvider;
import se.tortetia.map.location.LocationUseCase;
import se.tortetia.network.ApiModeProviderImpl;
import se.tortetia.network.AuthInterceptor;
import se.tortetia.network.KeycloakIdentityProvider;
import se.tortetia.network.NetworkModule;
import se.tortetia.network.NetworkModule_AutheticatedOkHttpFactory;
import se.tortetia.network.NetworkModule_CookieJarFactory;
import se.tortetia.network.NetworkModule_KeycloakIdentityProviderFactory;
import se.tortetia.network.NetworkModule_OkHttpFactory;
import se.tortetia.network.NetworkModule_ProvidNetworkConnectivityObserverFactory;
import se.tortetia.network.NetworkModule_PtjCookieJarFactory;
import se.tortetia.network.NetworkModule_RedirectInterceptingOkHttpFactory;
import se.tortetia.network.PtjCookieJar;
import se.tortetia.network.TokenAuthenticator;
import se.tortetia.onboarding.OnboardingFragment;
import se.tortetia.onboarding.OnboardingFragment_MembersInjector;
import se.tortetia.onboarding.OnboardingViewModel;
import se.tortetia.onboarding.OnboardingViewModel_HiltModules_KeyModule_ProvideFactory;
import se.tortetia.persistence.database.ClinicManager;
import se.tortetia.persistence.database.DatabaseModule;
import se.tortetia.persistence.database.DatabaseModule_DatabaseFactory;
import se.tortetia.persistence.database.PtjDatabase;
import se.tortetia.preferences.PtjPreferences;
import se.tortetia.profile.ProfileFragment;
import se.tortetia.profile.ProfileFragment_MembersInjector;
import se.tortetia.profile.ProfileViewModel;
import se.tortetia.profile.ProfileViewModel_HiltModules_KeyModule_ProvideFactory;
import se.tortetia.profile.removeaccount.RemoveAccountFragment;
import se.tortetia.profile.removeaccount.RemoveAccountFragment_MembersInjector;
import se.tortetia.profile.removeaccount.RemoveAccountViewModel;
import se.tortetia.profile.removeaccount.RemoveAccountViewModel_HiltModules_KeyModule_ProvideFactory;
import se.tortetia.profile.removeaccount.removeaccountsuccess.RemoveAccountSuccessFragment;
import se.tortetia.profile.removeaccount.removeaccountsuccess.RemoveAccountSuccessFragment_MembersInjector;
import se.tortetia.profile.removeaccount.removeaccountsuccess.RemoveAccountSuccessViewModel;
import se.tortetia.profile.removeaccount.removeaccountsuccess.RemoveAccountSuccessViewModel_HiltModules_KeyModule_ProvideFactory;
import se.tortetia.ptj24.di.AppModule;
import se.tortetia.ptj24.di.AppModule_AppConfigurationFactory;
import se.tortetia.ptj24.di.AppModule_AssetManagerFactory;
import se.tortetia.ptj24.di.AppModule_ContextFactory;
import se.tortetia.ptj24.di.AppModule_DispatcherProviderFactory;
import se.tortetia.ptj24.di.AppModule_GlobalScopeFactory;
import se.tortetia.ptj24.di.AppModule_MoshiFactory;
import se.tortetia.ptj24.main.MainActivity;
import se.tortetia.ptj24.main.MainActivity_MembersInjector;
import se.tortetia.ptj24.main.MainViewModel;
import se.tortetia.ptj24.main.MainViewModel_HiltModules_KeyModule_ProvideFactory;
import se.tortetia.ptj24.navigation.AppRetirementNavigatorImpl;
import se.tortetia.ptj24.navigation.ClinicsHomeNavigatorImpl;
import se.tortetia.ptj24.navigation.ClinicsMapNavigatorImpl;
import se.tortetia.ptj24.navigation.DentalWebNavigatorImpl;
import se.tortetia.ptj24.navigation.DoctrinFlowsNavigatorImpl;
import se.tortetia.ptj24.navigation.DoctrinPermissionsNavigatorImpl;
import se.tortetia.ptj24.navigation.OnboardingNavigatorImpl;
import se.tortetia.ptj24.navigation.ProfileNavigatorImpl;
import se.tortetia.ptj24.navigation.RemoveAccountNavigatorImpl;
import se.tortetia.ptj24.navigation.RemoveAccountSuccessNavigatorImpl;
import se.tortetia.ptj24.navigation.SelectClinicRegionNavigatorImpl;
import se.tortetia.ptj24.navigation.SettingsNavigatorImpl;
import se.tortetia.ptj24.navigation.VonageNavigatorImpl;
import se.tortetia.remoteconfig.RemoteConfigRepository;
import se.tortetia.settings.SettingsFragment;
import se.tortetia.settings.SettingsFragment_MembersInjector;
import se.tortetia.settings.SettingsViewModel;
import se.tortetia.settings.SettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import se.tortetia.vonage.VonageFragment;
import se.tortetia.vonage.VonageFragment_MembersInjector;
import se.tortetia.vonage.VonageViewModel;
import se.tortetia.vonage.VonageViewModel_HiltModules_KeyModule_ProvideFactory;

/**
 * The outer class holds no state; its private constructor blocks instances and the static
 * builder() is its only entry point. The component implementations are nested static classes so
 * they can read each other's private provider fields, as when FragmentCImpl reads
 * singletonCImpl.errorReportingProvider.
 */
@SuppressWarnings({
        "unchecked",
"rawtypes",
"KotlinInternal",
"KotlinInternalInJava",
"cast",
"deprecation",
"nullness:initialization.field.uninitialized"
})
public final class DaggerPtjApplication_HiltComponents_SingletonC  {
    private DaggerPtjApplication_HiltComponents_SingletonC() {
    }

    // Each call returns a separate Builder, so nothing is shared between two builders.
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * The only module the root needs an instance of, because the application and its context
         * are read from it. It stays null until the setter runs.
         */
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
            // Preconditions rejects a null module here with a NullPointerException, so the mistake
            // surfaces at the call site rather than later in build().
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component. This method is
         * a no-op.
         */
        @Deprecated
        public Builder apiModule(ApiModule apiModule) {
            // Only null-checks the argument and then drops it, because every provider method of
            // this module is reached through static factory calls that need no instance.
            Preconditions.checkNotNull(apiModule);
            return this;
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component. This method is
         * a no-op.
         */
        @Deprecated
        public Builder appModule(AppModule appModule) {
            Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component. This method is
         * a no-op.
         */
        @Deprecated
        public Builder databaseModule(DatabaseModule databaseModule) {
            Preconditions.checkNotNull(databaseModule);
            return this;
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component. This method is
         * a no-op.
         */
        @Deprecated
        public Builder doctrinModule(DoctrinModule doctrinModule) {
            Preconditions.checkNotNull(doctrinModule);
            return this;
        }

        /**
         * Like the setters above, it null-checks the module and discards it. The flag this module
         * concerns is answered at runtime by getDisableFragmentGetContextFix in SingletonCImpl.
         */
        @Deprecated
        public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
                HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
            Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
            return this;
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component. This method is
         * a no-op.
         */
        @Deprecated
        public Builder hiltWrapper_WorkerFactoryModule(
                HiltWrapper_WorkerFactoryModule hiltWrapper_WorkerFactoryModule) {
            Preconditions.checkNotNull(hiltWrapper_WorkerFactoryModule);
            return this;
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component. This method is
         * a no-op.
         */
        @Deprecated
        public Builder networkModule(NetworkModule networkModule) {
            Preconditions.checkNotNull(networkModule);
            return this;
        }

        public PtjApplication_HiltComponents.SingletonC build() {
            // Throws IllegalStateException when applicationContextModule was never set, so the
            // root cannot exist without an application. None of the other setters is checked this
            // way, because their modules are never stored.
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            // The SingletonCImpl constructor installs every provider, but none of them is invoked
            // there, so no application object is created until some provider's get() runs.
            return new SingletonCImpl(applicationContextModule);
        }
    }

    // Builds the retained-activity level. It needs no runtime input, so build() has no requirement
    // check, and each call yields a new ActivityRetainedCImpl with its own lifecycle provider.
    private static final class ActivityRetainedCBuilder implements PtjApplication_HiltComponents.ActivityRetainedC.Builder {
        private final SingletonCImpl singletonCImpl;

        private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

        @Override
        public PtjApplication_HiltComponents.ActivityRetainedC build() {
            return new ActivityRetainedCImpl(singletonCImpl);
        }
    }

    // Gathers the Activity and carries the retained component forward, so each activity component
    // built here is a child of exactly one retained component.
    private static final class ActivityCBuilder implements PtjApplication_HiltComponents.ActivityC.Builder {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private Activity activity;

        private ActivityCBuilder(SingletonCImpl singletonCImpl,
                ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ActivityCBuilder activity(Activity activity) {
            // A null activity fails here with NullPointerException. build() separately refuses a
            // builder whose setter was never called, with IllegalStateException.
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public PtjApplication_HiltComponents.ActivityC build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
        }
    }

    // Fragment-level builder. It carries all three ancestors so the FragmentCImpl can reach
    // singleton providers and hand view-model factory requests to its activity.
    private static final class FragmentCBuilder implements PtjApplication_HiltComponents.FragmentC.Builder {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ActivityCImpl activityCImpl;

        private Fragment fragment;

        private FragmentCBuilder(SingletonCImpl singletonCImpl,
                ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public PtjApplication_HiltComponents.FragmentC build() {
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
        }
    }

    // Builder for views hosted by a fragment. It is created only by
    // FragmentCImpl.viewWithFragmentComponentBuilder, which is why it needs a FragmentCImpl in
    // addition to the activity chain.
    private static final class ViewWithFragmentCBuilder implements PtjApplication_HiltComponents.ViewWithFragmentC.Builder {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ActivityCImpl activityCImpl;

        private final FragmentCImpl fragmentCImpl;

        private View view;

        private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
                ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
                FragmentCImpl fragmentCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragmentCImpl = fragmentCImpl;
        }

        @Override
        public ViewWithFragmentCBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public PtjApplication_HiltComponents.ViewWithFragmentC build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
        }
    }

    // Builder for views tied directly to an activity. Unlike the fragment-view builder, it has no
    // fragment ancestor, so the view component it builds can reach only singleton, retained and
    // activity state.
    private static final class ViewCBuilder implements PtjApplication_HiltComponents.ViewC.Builder {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ActivityCImpl activityCImpl;

        private View view;

        private ViewCBuilder(SingletonCImpl singletonCImpl,
                ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public ViewCBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public PtjApplication_HiltComponents.ViewC build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
        }
    }

    // Needs both a SavedStateHandle and a ViewModelLifecycle. build() checks the handle first, so
    // when both are missing the error names SavedStateHandle.
    private static final class ViewModelCBuilder implements PtjApplication_HiltComponents.ViewModelC.Builder {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        /**
         * Becomes the handle given to every view model created by the resulting ViewModelCImpl.
         * Cases 2, 3, 5, 6, 11 and 13 of its SwitchingProvider read it.
         */
        private SavedStateHandle savedStateHandle;

        private ViewModelLifecycle viewModelLifecycle;

        private ViewModelCBuilder(SingletonCImpl singletonCImpl,
                ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }

        @Override
        public PtjApplication_HiltComponents.ViewModelC build() {
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
        }
    }

    // The service builder hangs directly off the root. Services therefore have no activity or
    // retained ancestor and can see only singleton bindings.
    private static final class ServiceCBuilder implements PtjApplication_HiltComponents.ServiceC.Builder {
        private final SingletonCImpl singletonCImpl;

        private Service service;

        private ServiceCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

        @Override
        public ServiceCBuilder service(Service service) {
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        @Override
        public PtjApplication_HiltComponents.ServiceC build() {
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceCImpl(singletonCImpl, service);
        }
    }

    // Holds ancestor references only and offers no bindings of its own. Anything this component
    // provides comes from its ancestors' providers.
    private static final class ViewWithFragmentCImpl extends PtjApplication_HiltComponents.ViewWithFragmentC {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ActivityCImpl activityCImpl;

        private final FragmentCImpl fragmentCImpl;

        private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

        private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
                ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
                FragmentCImpl fragmentCImpl, View viewParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragmentCImpl = fragmentCImpl;


        }
    }

    // Fragment-level component. Each injectXxx entry point forwards to a private injectXxx2 helper
    // that sets the fragment's fields through that fragment's MembersInjector. Navigator
    // implementations are created with new on every injection, while shared services such as
    // ErrorReporting and Analytics come from create-once singleton providers. Each fragment
    // instance therefore owns its navigator but shares those services with the rest of the app.
    private static final class FragmentCImpl extends PtjApplication_HiltComponents.FragmentC {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ActivityCImpl activityCImpl;

        /**
         * Initialised before the constructor body runs, so viewWithFragmentComponentBuilder always
         * passes a non-null fragment component.
         */
        private final FragmentCImpl fragmentCImpl = this;

        private FragmentCImpl(SingletonCImpl singletonCImpl,
                ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
                Fragment fragmentParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;


        }

        @Override
        public void injectBankIdFragment(BankIdFragment bankIdFragment) {
            injectBankIdFragment2(bankIdFragment);
        }

        @Override
        public void injectAppRetirementDialogFragment(
                AppRetirementDialogFragment appRetirementDialogFragment) {
            injectAppRetirementDialogFragment2(appRetirementDialogFragment);
        }

        @Override
        public void injectSelectClinicRegionFragment(
                SelectClinicRegionFragment selectClinicRegionFragment) {
            injectSelectClinicRegionFragment2(selectClinicRegionFragment);
        }

        @Override
        public void injectDentalWebFragment(DentalWebFragment dentalWebFragment) {
            injectDentalWebFragment2(dentalWebFragment);
        }

        @Override
        public void injectDeveloperSettingsFragment(DeveloperSettingsFragment developerSettingsFragment) {
        }

        @Override
        public void injectDoctrinPermissionsFragment(
                DoctrinPermissionsFragment doctrinPermissionsFragment) {
            injectDoctrinPermissionsFragment2(doctrinPermissionsFragment);
        }

        @Override
        public void injectDoctrinFlowFragment(DoctrinFlowFragment doctrinFlowFragment) {
            injectDoctrinFlowFragment2(doctrinFlowFragment);
        }

        @Override
        public void injectClinicsHomeFragment(ClinicsHomeFragment clinicsHomeFragment) {
            injectClinicsHomeFragment2(clinicsHomeFragment);
        }

        @Override
        public void injectClinicsMapFragment(ClinicsMapFragment clinicsMapFragment) {
            injectClinicsMapFragment2(clinicsMapFragment);
        }

        @Override
        public void injectOnboardingFragment(OnboardingFragment onboardingFragment) {
            injectOnboardingFragment2(onboardingFragment);
        }

        @Override
        public void injectProfileFragment(ProfileFragment profileFragment) {
            injectProfileFragment2(profileFragment);
        }

        @Override
        public void injectRemoveAccountFragment(RemoveAccountFragment removeAccountFragment) {
            injectRemoveAccountFragment2(removeAccountFragment);
        }

        @Override
        public void injectRemoveAccountSuccessFragment(
                RemoveAccountSuccessFragment removeAccountSuccessFragment) {
            injectRemoveAccountSuccessFragment2(removeAccountSuccessFragment);
        }

        @Override
        public void injectSettingsFragment(SettingsFragment settingsFragment) {
            injectSettingsFragment2(settingsFragment);
        }

        @Override
        public void injectVonageFragment(VonageFragment vonageFragment) {
            injectVonageFragment2(vonageFragment);
        }

        /**
         * Delegates to the parent activity, so a fragment uses the same fourteen view-model keys
         * as its activity. Each call still builds a new factory object through ActivityCImpl.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return activityCImpl.getHiltInternalFactoryFactory();
        }

        /**
         * A new builder on every call. All of them share this fragment component and its three
         * ancestors.
         */
        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
            return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
        }

        /**
         * ErrorReporting comes from the DoubleCheck-wrapped root provider, so this fragment gets
         * the same instance as MainActivity and every view model that asks for it.
         */
        private BankIdFragment injectBankIdFragment2(BankIdFragment instance) {
            BankIdFragment_MembersInjector.injectErrorReporting(instance, singletonCImpl.errorReportingProvider.get());
            return instance;
        }

        private AppRetirementDialogFragment injectAppRetirementDialogFragment2(
                AppRetirementDialogFragment instance) {
            // A fresh navigator per injection. Nothing here keeps it, so a recreated fragment
            // receives a new object.
            AppRetirementDialogFragment_MembersInjector.injectNavigator(instance, new AppRetirementNavigatorImpl());
            return instance;
        }

        private SelectClinicRegionFragment injectSelectClinicRegionFragment2(
                SelectClinicRegionFragment instance) {
            SelectClinicRegionFragment_MembersInjector.injectNavigator(instance, new SelectClinicRegionNavigatorImpl());
            return instance;
        }

        private DentalWebFragment injectDentalWebFragment2(DentalWebFragment instance) {
            DentalWebFragment_MembersInjector.injectNavigator(instance, new DentalWebNavigatorImpl());
            // apiModeProviderImplProvider is create-once: the first get() anywhere builds
            // ApiModeProviderImpl from the app configuration, and this fragment and later callers
            // receive that same object.
            DentalWebFragment_MembersInjector.injectApiModeProvider(instance, singletonCImpl.apiModeProviderImplProvider.get());
            return instance;
        }

        private DoctrinPermissionsFragment injectDoctrinPermissionsFragment2(
                DoctrinPermissionsFragment instance) {
            DoctrinPermissionsFragment_MembersInjector.injectNavigator(instance, new DoctrinPermissionsNavigatorImpl());
            DoctrinPermissionsFragment_MembersInjector.injectApiModeProvider(instance, singletonCImpl.apiModeProviderImplProvider.get());
            return instance;
        }

        private DoctrinFlowFragment injectDoctrinFlowFragment2(DoctrinFlowFragment instance) {
            DoctrinFlowFragment_MembersInjector.injectNavigator(instance, new DoctrinFlowsNavigatorImpl());
            // The fragment receives the same PtjCookieJar object from which
            // singletonCImpl.cookieJar() derives the CookieJar handed to each of the three
            // OkHttpClient instances built at the root.
            DoctrinFlowFragment_MembersInjector.injectPtjCookieJar(instance, singletonCImpl.ptjCookieJarProvider.get());
            DoctrinFlowFragment_MembersInjector.injectErrorReporting(instance, singletonCImpl.errorReportingProvider.get());
            return instance;
        }

        private ClinicsHomeFragment injectClinicsHomeFragment2(ClinicsHomeFragment instance) {
            ClinicsHomeFragment_MembersInjector.injectNavigator(instance, new ClinicsHomeNavigatorImpl());
            // Analytics is a root singleton as well, shared with SettingsFragment through the same
            // provider.
            ClinicsHomeFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.analyticsProvider.get());
            return instance;
        }

        private ClinicsMapFragment injectClinicsMapFragment2(ClinicsMapFragment instance) {
            ClinicsMapFragment_MembersInjector.injectNavigator(instance, new ClinicsMapNavigatorImpl());
            return instance;
        }

        private OnboardingFragment injectOnboardingFragment2(OnboardingFragment instance) {
            OnboardingFragment_MembersInjector.injectNavigator(instance, new OnboardingNavigatorImpl());
            return instance;
        }

        private ProfileFragment injectProfileFragment2(ProfileFragment instance) {
            ProfileFragment_MembersInjector.injectNavigator(instance, new ProfileNavigatorImpl());
            return instance;
        }

        private RemoveAccountFragment injectRemoveAccountFragment2(RemoveAccountFragment instance) {
            RemoveAccountFragment_MembersInjector.injectNavigator(instance, new RemoveAccountNavigatorImpl());
            return instance;
        }

        private RemoveAccountSuccessFragment injectRemoveAccountSuccessFragment2(
                RemoveAccountSuccessFragment instance) {
            RemoveAccountSuccessFragment_MembersInjector.injectNavigator(instance, new RemoveAccountSuccessNavigatorImpl());
            return instance;
        }

        private SettingsFragment injectSettingsFragment2(SettingsFragment instance) {
            // The app configuration comes from a static factory call with no arguments. It is
            // evaluated again on each injection, because this component caches nothing for it.
            SettingsFragment_MembersInjector.injectAppConfiguration(instance, AppModule_AppConfigurationFactory.appConfiguration());
            SettingsFragment_MembersInjector.injectNavigator(instance, new SettingsNavigatorImpl());
            SettingsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.analyticsProvider.get());
            return instance;
        }

        private VonageFragment injectVonageFragment2(VonageFragment instance) {
            VonageFragment_MembersInjector.injectNavigator(instance, new VonageNavigatorImpl());
            return instance;
        }
    }

    private static final class ViewCImpl extends PtjApplication_HiltComponents.ViewC {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ActivityCImpl activityCImpl;

        private final ViewCImpl viewCImpl = this;

        private ViewCImpl(SingletonCImpl singletonCImpl,
                ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
                View viewParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;


        }
    }

    // Activity-level component. It injects MainActivity, hands out fragment and view builders that
    // carry itself, and builds the view-model factory used by activities and, through delegation,
    // their fragments.
    private static final class ActivityCImpl extends PtjApplication_HiltComponents.ActivityC {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ActivityCImpl activityCImpl = this;

        private ActivityCImpl(SingletonCImpl singletonCImpl,
                ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;


        }

        @Override
        public void injectMainActivity(MainActivity mainActivity) {
            injectMainActivity2(mainActivity);
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Pairs the keys from getViewModelKeys with a fresh ViewModelCBuilder. The keys mark
            // which view-model classes the Hilt factory handles, and the builder lets it make a
            // ViewModelCImpl when one of them is requested.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
        }

        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            // A new builder per call. Each one yields its own ViewModelCImpl, so two view models
            // never share a component or a SavedStateHandle through this path.
            return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
        }

        @Override
        public Set<String> getViewModelKeys() {
            // The set is sized for 14 entries and must list the same classes as the map in
            // ViewModelCImpl.getHiltViewModelMap. Adding a view model means adding it here, to
            // that map, to initialize and to that SwitchingProvider. Keys here come from each
            // class's KeyModule factory, whereas the map's keys are written as class-name strings.
            return SetBuilder.<String>newSetBuilder(14).add(AppRetirementViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(BankIdViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ClinicsHomeViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ClinicsMapViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(DeveloperModeViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(DoctrinFlowViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MainViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(OnboardingViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ProfileViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(RemoveAccountSuccessViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(RemoveAccountViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SelectClinicRegionViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(VonageViewModel_HiltModules_KeyModule_ProvideFactory.provide()).build();
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
        }

        @Override
        public ViewComponentBuilder viewComponentBuilder() {
            return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
        }

        private MainActivity injectMainActivity2(MainActivity instance) {
            // MainActivity gets the same ErrorReporting singleton that the fragments and view
            // models receive.
            MainActivity_MembersInjector.injectErrorReporting(instance, singletonCImpl.errorReportingProvider.get());
            return instance;
        }
    }

    // View-model component. Its constructor stores the SavedStateHandle and fills fourteen
    // providers, and getHiltViewModelMap exposes them by class name. None of these providers is
    // DoubleCheck-wrapped, so each get() constructs a new view model. The use-case helpers below
    // likewise build a new use case on every call.
    private static final class ViewModelCImpl extends PtjApplication_HiltComponents.ViewModelC {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ViewModelCImpl viewModelCImpl = this;

        private final SavedStateHandle savedStateHandle;

        private Provider<AppRetirementViewModel> appRetirementViewModelProvider;

        private Provider<BankIdViewModel> bankIdViewModelProvider;

        private Provider<ClinicsHomeViewModel> clinicsHomeViewModelProvider;

        private Provider<ClinicsMapViewModel> clinicsMapViewModelProvider;

        private Provider<DeveloperModeViewModel> developerModeViewModelProvider;

        private Provider<DoctrinFlowViewModel> doctrinFlowViewModelProvider;

        private Provider<MainViewModel> mainViewModelProvider;

        private Provider<OnboardingViewModel> onboardingViewModelProvider;

        private Provider<ProfileViewModel> profileViewModelProvider;

        private Provider<RemoveAccountSuccessViewModel> removeAccountSuccessViewModelProvider;

        private Provider<RemoveAccountViewModel> removeAccountViewModelProvider;

        private Provider<SelectClinicRegionViewModel> selectClinicRegionViewModelProvider;

        private Provider<SettingsViewModel> settingsViewModelProvider;

        private Provider<VonageViewModel> vonageViewModelProvider;

        private ViewModelCImpl(SingletonCImpl singletonCImpl,
                ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
                ViewModelLifecycle viewModelLifecycleParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            // Stored before initialize runs. The SwitchingProvider reads it only inside get(), by
            // which time construction has finished.
            this.savedStateHandle = savedStateHandleParam;
            initialize(savedStateHandleParam, viewModelLifecycleParam);

        }

        /**
         * Combines two repository singletons with an identity provider from an unscoped root
         * helper, so a new one is built from the cookie jar for every use case made here.
         */
        private CompleteAndStartBankIdSessionUseCase completeAndStartBankIdSessionUseCase() {
            return BankIdModule_ProvideCompleteAndStartBankIdSessionUseCaseFactory.provideCompleteAndStartBankIdSessionUseCase(singletonCImpl.accountRepositoryProvider.get(), singletonCImpl.bankIdRepositoryProvider.get(), singletonCImpl.keycloakIdentityProvider());
        }

        /**
         * Shares the BankIdRepository singleton with the other two BankId helpers; only the
         * use-case object itself is new per call.
         */
        private PollBankIdStatusUseCase pollBankIdStatusUseCase() {
            return BankIdModule_ProvidePollBankIdStatusUseCaseFactory.providePollBankIdStatusUseCase(singletonCImpl.bankIdRepositoryProvider.get(), singletonCImpl.keycloakIdentityProvider());
        }

        /**
         * Built with new on each call from the root's context, the LocationProvider singleton and
         * ErrorReporting. Only case 3 asks for it, so only that view model pays for its creation.
         */
        private LocationUseCase locationUseCase() {
            return new LocationUseCase(singletonCImpl.context(), singletonCImpl.locationProvider.get(), singletonCImpl.errorReportingProvider.get());
        }

        /**
         * Takes the PtjPreferences singleton, so this use case works on the same preferences
         * object as the view models in cases 1, 4, 6, 7 and 12.
         */
        private AuthenticateBankIdUseCase authenticateBankIdUseCase() {
            return BankIdModule_ProvideAuthenticateBankIdUseCaseFactory.provideAuthenticateBankIdUseCase(singletonCImpl.bankIdRepositoryProvider.get(), singletonCImpl.ptjPreferencesProvider.get());
        }

        /**
         * Gives ids 0 to 13 in the order the view models are listed. The number chosen here is the
         * only link between a field and its case in SwitchingProvider.get, so the two must change
         * together.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final SavedStateHandle savedStateHandleParam,
                final ViewModelLifecycle viewModelLifecycleParam) {
            // viewModelCImpl already refers to this object, because its field initialiser runs
            // before the constructor body calls initialize.
            this.appRetirementViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
            this.bankIdViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
            this.clinicsHomeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
            this.clinicsMapViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
            this.developerModeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
            this.doctrinFlowViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
            this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
            this.onboardingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
            this.profileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
            this.removeAccountSuccessViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
            this.removeAccountViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
            this.selectClinicRegionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
            this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
            this.vonageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
        }

        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            // Each string key must equal the view model's fully-qualified class name, since the
            // Hilt factory looks view models up by name. A package rename that leaves the string
            // unchanged leaves that class without a provider. The raw Provider casts widen each
            // typed provider to Provider<ViewModel>, which is why the outer class suppresses
            // unchecked and rawtypes warnings.
            return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(14).put("se.tortetia.appretirement.AppRetirementViewModel", ((Provider) appRetirementViewModelProvider)).put("se.rentavan.feature.bankid.BankIdViewModel", ((Provider) bankIdViewModelProvider)).put("se.tortetia.home.ClinicsHomeViewModel", ((Provider) clinicsHomeViewModelProvider)).put("se.tortetia.map.clinic.ClinicsMapViewModel", ((Provider) clinicsMapViewModelProvider)).put("se.tortetia.developersettings.DeveloperModeViewModel", ((Provider) developerModeViewModelProvider)).put("se.tortetia.flow.DoctrinFlowViewModel", ((Provider) doctrinFlowViewModelProvider)).put("se.tortetia.ptj24.main.MainViewModel", ((Provider) mainViewModelProvider)).put("se.tortetia.onboarding.OnboardingViewModel", ((Provider) onboardingViewModelProvider)).put("se.tortetia.profile.ProfileViewModel", ((Provider) profileViewModelProvider)).put("se.tortetia.profile.removeaccount.removeaccountsuccess.RemoveAccountSuccessViewModel", ((Provider) removeAccountSuccessViewModelProvider)).put("se.tortetia.profile.removeaccount.RemoveAccountViewModel", ((Provider) removeAccountViewModelProvider)).put("se.tortetia.clinics.SelectClinicRegionViewModel", ((Provider) selectClinicRegionViewModelProvider)).put("se.tortetia.settings.SettingsViewModel", ((Provider) settingsViewModelProvider)).put("se.tortetia.vonage.VonageViewModel", ((Provider) vonageViewModelProvider)).build();
        }

        /**
         * One provider class serves all fourteen view-model bindings. The id picked in initialize
         * selects which constructor call runs, and the three references give each case access to
         * root, retained and view-model state.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final SingletonCImpl singletonCImpl;

            private final ActivityRetainedCImpl activityRetainedCImpl;

            private final ViewModelCImpl viewModelCImpl;

            private final int id;

            SwitchingProvider(SingletonCImpl singletonCImpl,
                    ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl,
                    int id) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.viewModelCImpl = viewModelCImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // Each case reads ancestor providers only when get() runs. A root singleton that
                // no requested view model needs is therefore never created through this path.
                switch (id) {
                    case 0: // se.tortetia.appretirement.AppRetirementViewModel 
                    return (T) new AppRetirementViewModel(singletonCImpl.remoteConfigRepositoryProvider.get());

                    case 1: // se.rentavan.feature.bankid.BankIdViewModel 
                    // Mixes three new use cases from the helpers with two singletons. Two
                    // instances of this view model would get separate use cases but the same
                    // preferences and error-reporting objects.
                    return (T) new BankIdViewModel(viewModelCImpl.completeAndStartBankIdSessionUseCase(), viewModelCImpl.authenticateBankIdUseCase(), singletonCImpl.ptjPreferencesProvider.get(), viewModelCImpl.pollBankIdStatusUseCase(), singletonCImpl.errorReportingProvider.get());

                    case 2: // se.tortetia.home.ClinicsHomeViewModel 
                    // Receives the identity provider straight from the unscoped root helper, so
                    // each view model built here holds its own result, derived from the shared
                    // cookie jar.
                    return (T) new ClinicsHomeViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.clinicRepositoryProvider.get(), singletonCImpl.errorReportingProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.keycloakIdentityProvider(), singletonCImpl.accountRepositoryProvider.get(), singletonCImpl.providNetworkConnectivityObserverProvider.get());

                    case 3: // se.tortetia.map.clinic.ClinicsMapViewModel 
                    // The dispatcher provider comes from a static, argument-free factory call,
                    // made again for each view model built in cases 3, 12 and 13.
                    return (T) new ClinicsMapViewModel(singletonCImpl.clinicRepositoryProvider.get(), viewModelCImpl.locationUseCase(), singletonCImpl.errorReportingProvider.get(), AppModule_DispatcherProviderFactory.dispatcherProvider(), viewModelCImpl.savedStateHandle);

                    case 4: // se.tortetia.developersettings.DeveloperModeViewModel 
                    return (T) new DeveloperModeViewModel(singletonCImpl.clinicRepositoryProvider.get(), singletonCImpl.apiModeProviderImplProvider.get(), singletonCImpl.ptjPreferencesProvider.get());

                    case 5: // se.tortetia.flow.DoctrinFlowViewModel 
                    // Takes ApplicationContextModule's context directly, not the AppModule-wrapped
                    // one from singletonCImpl.context() that case 3's location use case receives.
                    return (T) new DoctrinFlowViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.remoteConfigRepositoryProvider.get(), AppModule_AppConfigurationFactory.appConfiguration(), singletonCImpl.apiModeProviderImplProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.permissionRepositoryProvider.get(), singletonCImpl.errorReportingProvider.get(), singletonCImpl.clinicRepositoryProvider.get(), singletonCImpl.accountRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

                    case 6: // se.tortetia.ptj24.main.MainViewModel 
                    return (T) new MainViewModel(singletonCImpl.remoteConfigRepositoryProvider.get(), singletonCImpl.clinicRepositoryProvider.get(), singletonCImpl.ptjPreferencesProvider.get(), viewModelCImpl.savedStateHandle, singletonCImpl.keycloakIdentityProvider(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.accountRepositoryProvider.get());

                    case 7: // se.tortetia.onboarding.OnboardingViewModel 
                    // The global scope factory is called without arguments each time. Whether all
                    // callers share one scope depends on that factory, not on this component.
                    return (T) new OnboardingViewModel(singletonCImpl.ptjPreferencesProvider.get(), AppModule_GlobalScopeFactory.globalScope());

                    case 8: // se.tortetia.profile.ProfileViewModel 
                    return (T) new ProfileViewModel(singletonCImpl.userRepositoryProvider.get(), singletonCImpl.accountRepositoryProvider.get());

                    case 9: // se.tortetia.profile.removeaccount.removeaccountsuccess.RemoveAccountSuccessViewModel 
                    return (T) new RemoveAccountSuccessViewModel(singletonCImpl.userRepositoryProvider.get());

                    case 10: // se.tortetia.profile.removeaccount.RemoveAccountViewModel 
                    return (T) new RemoveAccountViewModel(singletonCImpl.userRepositoryProvider.get(), singletonCImpl.accountRepositoryProvider.get());

                    case 11: // se.tortetia.clinics.SelectClinicRegionViewModel 
                    // Needs only the clinic repository and the handle, so building this view model
                    // touches the clinic chain (cases 15 to 18 at the root) and nothing else.
                    return (T) new SelectClinicRegionViewModel(singletonCImpl.clinicRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

                    case 12: // se.tortetia.settings.SettingsViewModel 
                    return (T) new SettingsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), AppModule_AppConfigurationFactory.appConfiguration(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.apiModeProviderImplProvider.get(), singletonCImpl.ptjPreferencesProvider.get(), singletonCImpl.accountRepositoryProvider.get(), AppModule_DispatcherProviderFactory.dispatcherProvider(), singletonCImpl.errorReportingProvider.get());

                    case 13: // se.tortetia.vonage.VonageViewModel 
                    return (T) new VonageViewModel(singletonCImpl.vonageRepositoryProvider.get(), AppModule_DispatcherProviderFactory.dispatcherProvider(), singletonCImpl.errorReportingProvider.get(), viewModelCImpl.savedStateHandle, singletonCImpl.userRepositoryProvider.get());

                    // Reached only for an id with no case. The AssertionError carries the id so
                    // the mismatch with initialize can be found.
                    default: throw new AssertionError(id);
                }
            }
        }
    }

    // Retained component, living across recreations of its activity. Its create-once
    // ActivityRetainedLifecycle is shared by every ActivityCImpl and ViewModelCBuilder built from
    // it.
    private static final class ActivityRetainedCImpl extends PtjApplication_HiltComponents.ActivityRetainedC {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl = this;

        private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

        private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;

            initialize();

        }

        @SuppressWarnings("unchecked")
        private void initialize() {
            // DoubleCheck makes the lifecycle single per retained component: the first
            // getActivityRetainedLifecycle call builds it, and later calls return the same object.
            this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Each call makes a new builder, but every resulting activity component points back at
            // this one retained component.
            return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return provideActivityRetainedLifecycleProvider.get();
        }

        private static final class SwitchingProvider<T> implements Provider<T> {
            private final SingletonCImpl singletonCImpl;

            private final ActivityRetainedCImpl activityRetainedCImpl;

            private final int id;

            SwitchingProvider(SingletonCImpl singletonCImpl,
                    ActivityRetainedCImpl activityRetainedCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // Only id 0 exists here. Any other value falls through to the AssertionError.
                switch (id) {
                    case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
                    return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

                    default: throw new AssertionError(id);
                }
            }
        }
    }

    // Service component holding only the root reference. It offers no bindings of its own.
    private static final class ServiceCImpl extends PtjApplication_HiltComponents.ServiceC {
        private final SingletonCImpl singletonCImpl;

        private final ServiceCImpl serviceCImpl = this;

        private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
            this.singletonCImpl = singletonCImpl;


        }
    }

    // Root component. It owns one provider field per application-wide binding, plus private
    // helpers for bindings without a scope. initialize installs every provider in the constructor
    // but calls none, so the assignments only need to finish before the first get().
    // DoubleCheck-wrapped providers build their object on the first get() and return it
    // afterwards, even across threads. provideFactoryProvider is the one unwrapped field, so each
    // get() on it builds a new worker factory.
    private static final class SingletonCImpl extends PtjApplication_HiltComponents.SingletonC {
        private final ApplicationContextModule applicationContextModule;

        /**
         * Set by its field initialiser before the constructor body runs, so initialize hands a
         * non-null root to every SwitchingProvider.
         */
        private final SingletonCImpl singletonCImpl = this;

        /**
         * Not wrapped in DoubleCheck. PtjApplication receives it through DoubleCheck.lazy, which
         * caches the first result inside that one Lazy only.
         */
        private Provider<HiltWorkerFactory> provideFactoryProvider;

        private Provider<ErrorReporting> errorReportingProvider;

        private Provider<ApiModeProviderImpl> apiModeProviderImplProvider;

        private Provider<PtjCookieJar> ptjCookieJarProvider;

        private Provider<Analytics> analyticsProvider;

        private Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

        /**
         * One of three OkHttpClient fields of the same type, built by different NetworkModule
         * factories in cases 12, 20 and 8. A service gets the intended client only because the
         * right field is named, so these fields must not be swapped.
         */
        private Provider<OkHttpClient> redirectInterceptingOkHttpProvider;

        private Provider<BankIdService> bankIdServiceProvider;

        private Provider<ForegroundTracker> foregroundTrackerProvider;

        private Provider<ClinicApiService> clinicApiServiceProvider;

        private Provider<ClinicManager> clinicManagerProvider;

        private Provider<PtjPreferences> ptjPreferencesProvider;

        private Provider<ClinicRepository> clinicRepositoryProvider;

        private Provider<OkHttpClient> okHttpProvider;

        private Provider<DoctrinApiService> doctrinApiServiceProvider;

        private Provider<DoctrinLogoutManager> doctrinLogoutManagerProvider;

        private Provider<AuthManager> authManagerProvider;

        private Provider<AuthInterceptor> authInterceptorProvider;

        private Provider<TokenAuthenticator> tokenAuthenticatorProvider;

        private Provider<OkHttpClient> autheticatedOkHttpProvider;

        private Provider<PtjApiService> ptjApiServiceProvider;

        private Provider<AccountRepository> accountRepositoryProvider;

        private Provider<BankIdNetworkService> bankIdNetworkServiceProvider;

        private Provider<BankIdRepository> bankIdRepositoryProvider;

        private Provider<UserRepository> userRepositoryProvider;

        private Provider<NetworkConnectivityObserver> providNetworkConnectivityObserverProvider;

        private Provider<LocationProvider> locationProvider;

        private Provider<PermissionRepository> permissionRepositoryProvider;

        private Provider<VonageApiService> vonageApiServiceProvider;

        private Provider<VonageRepository> vonageRepositoryProvider;

        private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
            this.applicationContextModule = applicationContextModuleParam;
            initialize(applicationContextModuleParam);

        }

        /**
         * Unscoped: both module factories run on every call. The method is evaluated again by each
         * binding that needs it, such as cases 5, 18, 25 and 26 and the database and asset
         * helpers.
         */
        private Context context() {
            return AppModule_ContextFactory.context(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
        }

        private PtjApplication injectPtjApplication2(PtjApplication instance) {
            // DoubleCheck.lazy delays building the worker factory until the application first
            // calls get() on it, then keeps that result in the Lazy.
            PtjApplication_MembersInjector.injectWorkerFactory(instance, DoubleCheck.lazy(provideFactoryProvider));
            PtjApplication_MembersInjector.injectErrorReporting(instance, errorReportingProvider.get());
            PtjApplication_MembersInjector.injectAppConfiguration(instance, AppModule_AppConfigurationFactory.appConfiguration());
            return instance;
        }

        /**
         * Builds a CookieJar from the PtjCookieJar singleton on each call. Cases 8, 12 and 20 each
         * call it, so every OkHttpClient gets its own result, all derived from the same jar
         * object.
         */
        private CookieJar cookieJar() {
            return NetworkModule_CookieJarFactory.cookieJar(ptjCookieJarProvider.get());
        }

        /**
         * Recomputed from context() on each call. Only case 16 calls it, and that case is
         * create-once, so in practice it runs once.
         */
        private AssetManager assetManager() {
            return AppModule_AssetManagerFactory.assetManager(context());
        }

        /**
         * Called only from case 17, which is create-once. The database factory therefore runs at
         * most once through this component, even though this helper caches nothing itself.
         */
        private PtjDatabase ptjDatabase() {
            return DatabaseModule_DatabaseFactory.database(context(), AppModule_MoshiFactory.moshi());
        }

        /**
         * Adapts the create-once logout manager of case 14 on each call. Only case 10 calls it, so
         * it runs once per AuthManager.
         */
        private WebViewLogoutManager webViewLogoutManager() {
            return DoctrinModule_ProvidesLogoutManagerFactory.providesLogoutManager(doctrinLogoutManagerProvider.get());
        }

        /**
         * Rebuilt from the cookie-jar singleton on every call. Case 10, the view models in cases 2
         * and 6, and two BankId use cases each receive a separate result.
         */
        private KeycloakIdentityProvider keycloakIdentityProvider() {
            return NetworkModule_KeycloakIdentityProviderFactory.keycloakIdentityProvider(ptjCookieJarProvider.get());
        }

        /**
         * Each call wraps the one AuthManager singleton. AuthInterceptor (case 9),
         * TokenAuthenticator (case 21), BankIdRepository (case 22) and UserRepository (case 24)
         * hold separate results that all lead to that same AuthManager.
         */
        private AuthTokenManager authTokenManager() {
            return ApiModule_ProvidesAuthTokenManagerFactory.providesAuthTokenManager(authManagerProvider.get());
        }

        @SuppressWarnings("unchecked")
        private void initialize(final ApplicationContextModule applicationContextModuleParam) {
            // Ids do not follow field order; for example, the redirect client gets 12 just before
            // BankIdService gets 11. Each field is tied to its case only by the number passed
            // here, so renumbering must change both places.
            this.provideFactoryProvider = new SwitchingProvider<>(singletonCImpl, 0);
            // From here on every field is DoubleCheck-wrapped, making each binding a single
            // instance per root. Moving a binding out of the wrapper would give each caller its
            // own copy.
            this.errorReportingProvider = DoubleCheck.provider(new SwitchingProvider<ErrorReporting>(singletonCImpl, 1));
            this.apiModeProviderImplProvider = DoubleCheck.provider(new SwitchingProvider<ApiModeProviderImpl>(singletonCImpl, 2));
            this.ptjCookieJarProvider = DoubleCheck.provider(new SwitchingProvider<PtjCookieJar>(singletonCImpl, 3));
            this.analyticsProvider = DoubleCheck.provider(new SwitchingProvider<Analytics>(singletonCImpl, 4));
            this.remoteConfigRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RemoteConfigRepository>(singletonCImpl, 5));
            this.redirectInterceptingOkHttpProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 12));
            this.bankIdServiceProvider = DoubleCheck.provider(new SwitchingProvider<BankIdService>(singletonCImpl, 11));
            this.foregroundTrackerProvider = DoubleCheck.provider(new SwitchingProvider<ForegroundTracker>(singletonCImpl, 13));
            this.clinicApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<ClinicApiService>(singletonCImpl, 16));
            this.clinicManagerProvider = DoubleCheck.provider(new SwitchingProvider<ClinicManager>(singletonCImpl, 17));
            this.ptjPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<PtjPreferences>(singletonCImpl, 18));
            this.clinicRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ClinicRepository>(singletonCImpl, 15));
            this.okHttpProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 20));
            this.doctrinApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<DoctrinApiService>(singletonCImpl, 19));
            this.doctrinLogoutManagerProvider = DoubleCheck.provider(new SwitchingProvider<DoctrinLogoutManager>(singletonCImpl, 14));
            this.authManagerProvider = DoubleCheck.provider(new SwitchingProvider<AuthManager>(singletonCImpl, 10));
            this.authInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<AuthInterceptor>(singletonCImpl, 9));
            this.tokenAuthenticatorProvider = DoubleCheck.provider(new SwitchingProvider<TokenAuthenticator>(singletonCImpl, 21));
            // The first get() on this client builds a long chain. Case 8 asks for AuthInterceptor
            // (9), which calls authTokenManager() and so needs AuthManager (10). AuthManager in
            // turn needs BankIdService (11), ForegroundTracker (13) and the logout manager (14),
            // which needs ClinicRepository (15) and the API service of case 19. Cases 7 and 29
            // receive this client through DoubleCheck.lazy, so the chain runs only when one of
            // them first uses it.
            this.autheticatedOkHttpProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 8));
            this.ptjApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<PtjApiService>(singletonCImpl, 7));
            // AccountRepository is read by many view models and use cases. Because PtjApiService
            // holds the authenticated client lazily, building this repository does not build the
            // authentication chain.
            this.accountRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AccountRepository>(singletonCImpl, 6));
            this.bankIdNetworkServiceProvider = DoubleCheck.provider(new SwitchingProvider<BankIdNetworkService>(singletonCImpl, 23));
            this.bankIdRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BankIdRepository>(singletonCImpl, 22));
            this.userRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UserRepository>(singletonCImpl, 24));
            this.providNetworkConnectivityObserverProvider = DoubleCheck.provider(new SwitchingProvider<NetworkConnectivityObserver>(singletonCImpl, 25));
            this.locationProvider = DoubleCheck.provider(new SwitchingProvider<LocationProvider>(singletonCImpl, 26));
            this.permissionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PermissionRepository>(singletonCImpl, 27));
            this.vonageApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<VonageApiService>(singletonCImpl, 29));
            this.vonageRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<VonageRepository>(singletonCImpl, 28));
        }

        @Override
        public void injectPtjApplication(PtjApplication ptjApplication) {
            // Delegates to injectPtjApplication2, which sets the lazy worker factory, the
            // ErrorReporting singleton and the app configuration on the application.
            injectPtjApplication2(ptjApplication);
        }

        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            // An empty set means no binding contributes a value for this flag.
            return Collections.<Boolean>emptySet();
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // A new retained builder per call, each sharing this root.
            return new ActivityRetainedCBuilder(singletonCImpl);
        }

        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            // Services get a builder tied only to the root, matching ServiceCImpl, which keeps no
            // other ancestor.
            return new ServiceCBuilder(singletonCImpl);
        }

        /**
         * Dispatching provider for all 30 root bindings, ids 0 to 29. Dependencies are fetched
         * through singletonCImpl's fields at get() time, so a case may safely refer to a provider
         * whose field was assigned later in initialize.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final SingletonCImpl singletonCImpl;

            private final int id;

            SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0: // androidx.hilt.work.HiltWorkerFactory 
                    // The empty map means the worker factory has no worker-specific factories to
                    // delegate to.
                    return (T) WorkerFactoryModule_ProvideFactoryFactory.provideFactory(Collections.emptyMap());

                    case 1: // se.tortetia.analytics.ErrorReporting 
                    // Needs nothing, so it sits at the bottom of most chains. Almost every other
                    // case, and every fragment and view model that reports errors, ends up sharing
                    // this one instance.
                    return (T) new ErrorReporting();

                    case 2: // se.tortetia.network.ApiModeProviderImpl 
                    // Depends only on the static app configuration. It is read by most services
                    // and repositories, so the first of them to be built creates it.
                    return (T) new ApiModeProviderImpl(AppModule_AppConfigurationFactory.appConfiguration());

                    case 3: // se.tortetia.network.PtjCookieJar 
                    // Built by a no-argument factory. Being create-once, the same jar backs the
                    // fragment injection of case-specific cookies, the identity-provider helper
                    // and all three HTTP clients.
                    return (T) NetworkModule_PtjCookieJarFactory.ptjCookieJar();

                    case 4: // se.tortetia.analytics.Analytics 
                    return (T) new Analytics();

                    case 5: // se.tortetia.remoteconfig.RemoteConfigRepository 
                    // The first get() here also creates ErrorReporting if nothing has yet. The
                    // context comes from the unscoped context() helper.
                    return (T) new RemoteConfigRepository(singletonCImpl.context(), singletonCImpl.errorReportingProvider.get(), AppModule_AppConfigurationFactory.appConfiguration(), AppModule_GlobalScopeFactory.globalScope());

                    case 6: // se.tortetia.core.repositories.AccountRepository 
                    return (T) new AccountRepository(singletonCImpl.ptjApiServiceProvider.get());

                    case 7: // se.tortetia.api.ptj.PtjApiService 
                    // The authenticated client arrives as a Lazy, so creating PtjApiService, and
                    // through it AccountRepository in case 6, does not build that client or its
                    // authentication chain.
                    return (T) new PtjApiService(singletonCImpl.apiModeProviderImplProvider.get(), DoubleCheck.lazy(singletonCImpl.autheticatedOkHttpProvider), AppModule_GlobalScopeFactory.globalScope());

                    case 8: // okhttp3.OkHttpClient (authenticated)
                    // Gets its own CookieJar from cookieJar(), plus the interceptor and
                    // authenticator singletons. Both of those reach the same AuthManager through
                    // separate authTokenManager() results.
                    return (T) NetworkModule_AutheticatedOkHttpFactory.autheticatedOkHttp(AppModule_AppConfigurationFactory.appConfiguration(), singletonCImpl.cookieJar(), singletonCImpl.authInterceptorProvider.get(), singletonCImpl.tokenAuthenticatorProvider.get(), singletonCImpl.errorReportingProvider.get());

                    case 9: // se.tortetia.network.AuthInterceptor 
                    return (T) new AuthInterceptor(singletonCImpl.authTokenManager());

                    case 10: // se.tortetia.api.ptj.bankID.AuthManager 
                    // The fifth argument is the only use of webViewLogoutManager(), which pulls in
                    // case 14. Creating AuthManager therefore also creates ClinicRepository and
                    // its database chain.
                    return (T) new AuthManager(singletonCImpl.bankIdServiceProvider.get(), singletonCImpl.foregroundTrackerProvider.get(), AppModule_GlobalScopeFactory.globalScope(), singletonCImpl.keycloakIdentityProvider(), singletonCImpl.webViewLogoutManager());

                    case 11: // se.tortetia.api.ptj.BankIdService 
                    // Cases 11, 16, 23 and 29 all take a Lazy over the same create-once
                    // redirect-intercepting provider. Whichever calls get() first builds the
                    // client, and the rest reuse it.
                    return (T) new BankIdService(singletonCImpl.apiModeProviderImplProvider.get(), DoubleCheck.lazy(singletonCImpl.redirectInterceptingOkHttpProvider), AppModule_GlobalScopeFactory.globalScope());

                    case 12: // okhttp3.OkHttpClient (redirect intercepting)
                    // This client uses no interceptor or authenticator, so building it needs only
                    // the configuration, a CookieJar and ErrorReporting, without touching
                    // AuthManager.
                    return (T) NetworkModule_RedirectInterceptingOkHttpFactory.redirectInterceptingOkHttp(AppModule_AppConfigurationFactory.appConfiguration(), singletonCImpl.cookieJar(), singletonCImpl.errorReportingProvider.get());

                    case 13: // se.tortetia.common.ForegroundTracker 
                    return (T) new ForegroundTracker();

                    case 14: // se.tortetia.flow.DoctrinLogoutManager 
                    // Built once, but only when AuthManager is first created, since
                    // webViewLogoutManager() is its only caller in this component.
                    return (T) new DoctrinLogoutManager(singletonCImpl.clinicRepositoryProvider.get(), singletonCImpl.apiModeProviderImplProvider.get(), singletonCImpl.doctrinApiServiceProvider.get());

                    case 15: // se.tortetia.core.repositories.ClinicRepository 
                    // The most widely shared repository. It is read by the logout manager and by
                    // the view models in cases 2 to 6 and 11, all of which get this one instance
                    // and its cached state.
                    return (T) new ClinicRepository(singletonCImpl.clinicApiServiceProvider.get(), singletonCImpl.clinicManagerProvider.get(), singletonCImpl.ptjPreferencesProvider.get(), singletonCImpl.errorReportingProvider.get(), AppModule_GlobalScopeFactory.globalScope(), singletonCImpl.apiModeProviderImplProvider.get());

                    case 16: // se.tortetia.api.clinic.ClinicApiService 
                    // Calls the asset helper and the Moshi factory each time this case runs, but
                    // being create-once, that happens a single time.
                    return (T) new ClinicApiService(singletonCImpl.apiModeProviderImplProvider.get(), DoubleCheck.lazy(singletonCImpl.redirectInterceptingOkHttpProvider), singletonCImpl.assetManager(), AppModule_MoshiFactory.moshi(), AppModule_GlobalScopeFactory.globalScope());

                    case 17: // se.tortetia.persistence.database.ClinicManager 
                    // The database helper is reached only here, so the database is opened at most
                    // once by this component.
                    return (T) new ClinicManager(singletonCImpl.ptjDatabase());

                    case 18: // se.tortetia.preferences.PtjPreferences 
                    // Built with the AppModule-wrapped context. Every PtjPreferences user,
                    // including the authenticate use case, shares this one object.
                    return (T) new PtjPreferences(singletonCImpl.context());

                    case 19: // se.tortetia.api.ptj.DoctrinApiService 
                    // The only user of the plain client of case 20. It too arrives lazily, so that
                    // client is built on the service's first use.
                    return (T) new DoctrinApiService(singletonCImpl.apiModeProviderImplProvider.get(), DoubleCheck.lazy(singletonCImpl.okHttpProvider), AppModule_GlobalScopeFactory.globalScope());

                    case 20: // okhttp3.OkHttpClient 
                    // Same configuration and error reporting as the redirect client of case 12,
                    // but built by a different NetworkModule factory and given its own CookieJar
                    // result.
                    return (T) NetworkModule_OkHttpFactory.okHttp(AppModule_AppConfigurationFactory.appConfiguration(), singletonCImpl.cookieJar(), singletonCImpl.errorReportingProvider.get());

                    case 21: // se.tortetia.network.TokenAuthenticator 
                    // Holds its own authTokenManager() result, wrapping the same AuthManager as
                    // the interceptor of case 9.
                    return (T) new TokenAuthenticator(singletonCImpl.authTokenManager(), AppModule_GlobalScopeFactory.globalScope());

                    case 22: // se.rentavan.feature.bankid.data.BankIdRepository 
                    // Fetches the network service of case 23 eagerly but receives the token
                    // manager as a fresh wrapper over the AuthManager singleton, so the first
                    // repository access builds the whole AuthManager chain.
                    return (T) new BankIdRepository(singletonCImpl.bankIdNetworkServiceProvider.get(), singletonCImpl.authTokenManager());

                    case 23: // se.rentavan.feature.bankid.BankIdNetworkService 
                    return (T) new BankIdNetworkService(singletonCImpl.apiModeProviderImplProvider.get(), DoubleCheck.lazy(singletonCImpl.redirectInterceptingOkHttpProvider), AppModule_GlobalScopeFactory.globalScope());

                    case 24: // se.tortetia.core.repositories.UserRepository 
                    // Also needs only a token manager. Creating it therefore builds AuthManager
                    // and everything beneath it if no one has done so yet.
                    return (T) new UserRepository(singletonCImpl.authTokenManager());

                    case 25: // se.tortetia.common.NetworkConnectivityObserver 
                    // Built from the unscoped context() helper. Being create-once, one observer
                    // serves every case-2 view model.
                    return (T) NetworkModule_ProvidNetworkConnectivityObserverFactory.providNetworkConnectivityObserver(singletonCImpl.context());

                    case 26: // se.tortetia.map.location.LocationProvider 
                    // Shared by every location use case that case 3 builds, even though those use
                    // cases are themselves created anew each time.
                    return (T) new LocationProvider(singletonCImpl.context(), AppModule_GlobalScopeFactory.globalScope());

                    case 27: // se.tortetia.core.repositories.PermissionRepository 
                    // Takes ApplicationContextModule's context directly rather than the
                    // AppModule-wrapped context() used by most other cases.
                    return (T) new PermissionRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    case 28: // se.tortetia.core.repositories.VonageRepository 
                    // Depends only on the API service of case 29. That service holds both clients
                    // lazily, so creating this repository builds no HTTP client.
                    return (T) new VonageRepository(singletonCImpl.vonageApiServiceProvider.get());

                    case 29: // se.tortetia.api.ptj.VonageApiService 
                    // The only service given two clients, both lazily: the redirect-intercepting
                    // one shared with cases 11, 16 and 23, and the authenticated one shared with
                    // case 7.
                    return (T) new VonageApiService(singletonCImpl.apiModeProviderImplProvider.get(), DoubleCheck.lazy(singletonCImpl.redirectInterceptingOkHttpProvider), DoubleCheck.lazy(singletonCImpl.autheticatedOkHttpProvider), AppModule_GlobalScopeFactory.globalScope());

                    // Reached only for an id with no case. The AssertionError carries the id so a
                    // mismatch with initialize shows up at once.
                    default: throw new AssertionError(id);
                }
            }
        }
    }
}
