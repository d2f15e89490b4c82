/*
 * Declares the Dagger component tree behind the application. SingletonC is the root,
 * ActivityRetainedC and ServiceC sit under it, ActivityC and ViewModelC sit under
 * ActivityRetainedC, FragmentC and ViewC sit under ActivityC, and ViewWithFragmentC sits under
 * FragmentC. Each child is attached by a small module that names it in its subcomponents attribute
 * and, through @Binds, exposes its Builder as the matching Hilt builder interface. The injector
 * interfaces each component implements decide which application, activity or fragments it can
 * fill. View model registration is split: ActivityRetainedC holds the KeyModules' name set, and
 * ViewModelC holds the BindsModules' map.
 */
package se.tortetia.ptj24;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import se.rentavan.feature.bankid.BankIdFragment_GeneratedInjector;
import se.rentavan.feature.bankid.BankIdViewModel_HiltModules;
import se.rentavan.feature.bankid.di.BankIdModule;
import se.tortetia.api.ApiModule;
import se.tortetia.appretirement.AppRetirementDialogFragment_GeneratedInjector;
import se.tortetia.appretirement.AppRetirementViewModel_HiltModules;
import se.tortetia.clinics.SelectClinicRegionFragment_GeneratedInjector;
import se.tortetia.clinics.SelectClinicRegionViewModel_HiltModules;
import se.tortetia.dentalweb.DentalWebFragment_GeneratedInjector;
import se.tortetia.developersettings.DeveloperModeViewModel_HiltModules;
import se.tortetia.developersettings.DeveloperSettingsFragment_GeneratedInjector;
import se.tortetia.doctrinpermissions.DoctrinPermissionsFragment_GeneratedInjector;
import se.tortetia.flow.DoctrinFlowFragment_GeneratedInjector;
import se.tortetia.flow.DoctrinFlowViewModel_HiltModules;
import se.tortetia.flow.DoctrinModule;
import se.tortetia.home.ClinicsHomeFragment_GeneratedInjector;
import se.tortetia.home.ClinicsHomeViewModel_HiltModules;
import se.tortetia.map.clinic.ClinicsMapFragment_GeneratedInjector;
import se.tortetia.map.clinic.ClinicsMapViewModel_HiltModules;
import se.tortetia.network.NetworkBindingModule;
import se.tortetia.network.NetworkModule;
import se.tortetia.onboarding.OnboardingFragment_GeneratedInjector;
import se.tortetia.onboarding.OnboardingViewModel_HiltModules;
import se.tortetia.persistence.database.DatabaseModule;
import se.tortetia.profile.ProfileFragment_GeneratedInjector;
import se.tortetia.profile.ProfileViewModel_HiltModules;
import se.tortetia.profile.removeaccount.RemoveAccountFragment_GeneratedInjector;
import se.tortetia.profile.removeaccount.RemoveAccountViewModel_HiltModules;
import se.tortetia.profile.removeaccount.removeaccountsuccess.RemoveAccountSuccessFragment_GeneratedInjector;
import se.tortetia.profile.removeaccount.removeaccountsuccess.RemoveAccountSuccessViewModel_HiltModules;
import se.tortetia.ptj24.di.AppModule;
import se.tortetia.ptj24.di.NavigationModule;
import se.tortetia.ptj24.main.MainActivity_GeneratedInjector;
import se.tortetia.ptj24.main.MainViewModel_HiltModules;
import se.tortetia.settings.SettingsFragment_GeneratedInjector;
import se.tortetia.settings.SettingsViewModel_HiltModules;
import se.tortetia.vonage.VonageFragment_GeneratedInjector;
import se.tortetia.vonage.VonageViewModel_HiltModules;

/**
 * Only a container for the nested component and module types; the private constructor stops it
 * from being instantiated.
 */
public final class PtjApplication_HiltComponents {
  private PtjApplication_HiltComponents() {
  }

  @Component(
      modules = {
          AppModule.class,
          NavigationModule.class,
          DoctrinModule.class,
          DatabaseModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          ApiModule.class,
          NetworkModule.class,
          NetworkBindingModule.class,
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements PtjApplication_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Holds the KeyModule of each listed view model, so the set of view model class names lives at
   * this level. It also holds the builder modules for ActivityC and ViewModelC. The same fourteen
   * view models appear here by KeyModule and in ViewModelC by BindsModule, so a new view model
   * belongs in both lists.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          BankIdViewModel_HiltModules.KeyModule.class,
          OnboardingViewModel_HiltModules.KeyModule.class,
          ClinicsHomeViewModel_HiltModules.KeyModule.class,
          ClinicsMapViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          RemoveAccountViewModel_HiltModules.KeyModule.class,
          RemoveAccountSuccessViewModel_HiltModules.KeyModule.class,
          VonageViewModel_HiltModules.KeyModule.class,
          SelectClinicRegionViewModel_HiltModules.KeyModule.class,
          DoctrinFlowViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          AppRetirementViewModel_HiltModules.KeyModule.class,
          DeveloperModeViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Annotated @Subcomponent.Builder so Dagger implements it; ActivityRetainedCBuilderModule
    // binds it to ActivityRetainedComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service-level component with no modules of its own, so it sees only the bindings it inherits
   * from SingletonC.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @dagger.Module(subcomponents = ActivityRetainedC.class)
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Attaches ServiceC to SingletonC and exposes its Builder as ServiceComponentBuilder.
   */
  @dagger.Module(subcomponents = ServiceC.class)
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Activity-level component. It owns the builder modules for FragmentC and ViewC, and it
   * implements MainActivity_GeneratedInjector, so that injection method is served here with
   * bindings from this component and its ancestors.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          HiltWrapper_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, MainActivity_GeneratedInjector, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Fragment-level component. It implements each fragment's injector interface, including those
   * for RemoveAccountFragment and RemoveAccountSuccessFragment, so a newly injectable fragment
   * must add its interface here. Its only module attaches ViewWithFragmentC.
   */
  @Subcomponent(modules = ViewWithFragmentCBuilderModule.class)
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, BankIdFragment_GeneratedInjector,
      OnboardingFragment_GeneratedInjector, ClinicsHomeFragment_GeneratedInjector,
      ClinicsMapFragment_GeneratedInjector, ProfileFragment_GeneratedInjector, RemoveAccountFragment_GeneratedInjector,
      RemoveAccountSuccessFragment_GeneratedInjector, VonageFragment_GeneratedInjector,
      SelectClinicRegionFragment_GeneratedInjector, DoctrinFlowFragment_GeneratedInjector,
      DoctrinPermissionsFragment_GeneratedInjector, SettingsFragment_GeneratedInjector,
      DeveloperSettingsFragment_GeneratedInjector, DentalWebFragment_GeneratedInjector,
      AppRetirementDialogFragment_GeneratedInjector, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * View-level component with no modules; it sees only the bindings of ActivityC,
   * ActivityRetainedC and SingletonC.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Child of FragmentC with no modules, so its bindings come from FragmentC and every component
   * above it.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Listed in ActivityRetainedC, so activities get their component from the activity-retained
   * level rather than straight from SingletonC.
   */
  @dagger.Module(subcomponents = ActivityC.class)
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Listed in ActivityC; FragmentC therefore inherits activity-scoped bindings as well as
   * everything above them.
   */
  @dagger.Module(subcomponents = FragmentC.class)
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Listed in ActivityC, which makes ViewC a sibling of FragmentC rather than a child of it.
   */
  @dagger.Module(subcomponents = ViewC.class)
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Listed only in FragmentC, so ViewWithFragmentC is available only below a fragment.
   */
  @dagger.Module(subcomponents = ViewWithFragmentC.class)
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Listed in ActivityRetainedC, so ViewModelC sits beside ActivityC rather than beneath it, and
   * view models cannot reach activity or fragment bindings.
   */
  @dagger.Module(subcomponents = ViewModelC.class)
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Holds each view model's BindsModule, so the ViewModel map keyed by class name exists only
   * inside this component, together with one feature module and
   * HiltWrapper_HiltViewModelFactory_ViewModelModule. The constructor dependencies of every mapped
   * view model must resolve here or in ActivityRetainedC or SingletonC. For example,
   * RemoveAccountViewModel needs a UserRepository and an AccountRepository from one of those three
   * levels.
   */
  @Subcomponent(
      modules = {
          BankIdModule.class,
          BankIdViewModel_HiltModules.BindsModule.class,
          OnboardingViewModel_HiltModules.BindsModule.class,
          ClinicsHomeViewModel_HiltModules.BindsModule.class,
          ClinicsMapViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          RemoveAccountViewModel_HiltModules.BindsModule.class,
          RemoveAccountSuccessViewModel_HiltModules.BindsModule.class,
          VonageViewModel_HiltModules.BindsModule.class,
          SelectClinicRegionViewModel_HiltModules.BindsModule.class,
          DoctrinFlowViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          AppRetirementViewModel_HiltModules.BindsModule.class,
          DeveloperModeViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Bound by ViewModelCBuilderModule as ViewModelComponentBuilder; Dagger supplies the
    // implementation because of @Subcomponent.Builder.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }
}
