/*
 * Declares Dagger bindings from each feature's navigator interface to its implementation class in
 * this app's navigation package. Features can then inject only the interface, and the app decides
 * where each navigation leads. Every method is abstract with @Binds, so Dagger builds the
 * implementation through its own injectable constructor. No separate provider is needed.
 */
package se.tortetia.ptj24.di

import dagger.Binds
import dagger.Module
import se.tortetia.appretirement.AppRetirementNavigator
import se.tortetia.clinics.SelectClinicRegionNavigator
import se.tortetia.dentalweb.DentalWebNavigator
import se.tortetia.doctrinpermissions.DoctrinPermissionsNavigator
import se.tortetia.flow.DoctrinFlowNavigator
import se.tortetia.home.ClinicsHomeNavigator
import se.tortetia.map.clinic.ClinicsMapNavigator
import se.tortetia.onboarding.OnboardingNavigator
import se.tortetia.profile.ProfileNavigator
import se.tortetia.profile.removeaccount.RemoveAccountNavigator
import se.tortetia.profile.removeaccount.removeaccountsuccess.RemoveAccountSuccessNavigator
import se.tortetia.ptj24.navigation.AppRetirementNavigatorImpl
import se.tortetia.ptj24.navigation.ClinicsHomeNavigatorImpl
import se.tortetia.ptj24.navigation.ClinicsMapNavigatorImpl
import se.tortetia.ptj24.navigation.DentalWebNavigatorImpl
import se.tortetia.ptj24.navigation.DoctrinFlowsNavigatorImpl
import se.tortetia.ptj24.navigation.DoctrinPermissionsNavigatorImpl
import se.tortetia.ptj24.navigation.OnboardingNavigatorImpl
import se.tortetia.ptj24.navigation.ProfileNavigatorImpl
import se.tortetia.ptj24.navigation.RemoveAccountNavigatorImpl
import se.tortetia.ptj24.navigation.RemoveAccountSuccessNavigatorImpl
import se.tortetia.ptj24.navigation.SelectClinicRegionNavigatorImpl
import se.tortetia.ptj24.navigation.SettingsNavigatorImpl
import se.tortetia.ptj24.navigation.VonageNavigatorImpl
import se.tortetia.settings.SettingsNavigator
import se.tortetia.vonage.VonageNavigator

/**
 * Provides Navigators for different features.
 */
@Module
interface NavigationModule {
    @Binds
    fun bindAppRetirementNavigator(impl: AppRetirementNavigatorImpl): AppRetirementNavigator

    @Binds
    fun bindClinicsHomeNavigator(impl: ClinicsHomeNavigatorImpl): ClinicsHomeNavigator

    @Binds
    fun bindClinicsMapNavigator(impl: ClinicsMapNavigatorImpl): ClinicsMapNavigator

    @Binds
    fun bindDentalWebNavigator(impl: DentalWebNavigatorImpl): DentalWebNavigator

    /**
     * The implementation and interface names differ slightly; the binding links them only through
     * the parameter and return types.
     */
    @Binds
    fun bindDoctrinFlowNavigator(impl: DoctrinFlowsNavigatorImpl): DoctrinFlowNavigator

    @Binds
    fun bindDoctrinPermissionsNavigator(impl: DoctrinPermissionsNavigatorImpl): DoctrinPermissionsNavigator

    @Binds
    fun bindOnboardingNavigator(impl: OnboardingNavigatorImpl): OnboardingNavigator

    /**
     * A second binding for the same interface in one component would make Dagger fail at compile
     * time.
     */
    @Binds
    fun bindProfileNavigator(impl: ProfileNavigatorImpl): ProfileNavigator

    @Binds
    fun bindRemoveAccountNavigator(impl: RemoveAccountNavigatorImpl): RemoveAccountNavigator

    @Binds
    fun bindRemoveAccountSuccessNavigator(impl: RemoveAccountSuccessNavigatorImpl): RemoveAccountSuccessNavigator

    @Binds
    fun bindSelectClinicRegionNavigator(impl: SelectClinicRegionNavigatorImpl): SelectClinicRegionNavigator

    @Binds
    fun bindSettingsNavigator(impl: SettingsNavigatorImpl): SettingsNavigator

    /**
     * The last binding follows the same pattern: the return type gives the interface and the
     * parameter type gives the implementation.
     */
    @Binds
    fun bindVonageNavigator(impl: VonageNavigatorImpl): VonageNavigator
}
