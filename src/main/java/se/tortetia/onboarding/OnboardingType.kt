/*
 * Onboarding flow kinds; the view model picks MIGRATE_FROM_VERSION_1 when the stored onboarded
 * version is version 1.
 */
package se.tortetia.onboarding

enum class OnboardingType {
    FULL,
    MIGRATE_FROM_VERSION_1
}
