/*
 * Holds the Android resource ids shown for each variant when no clinic is selected: an
 * illustration drawable plus string ids for the title, description and button text.
 */
package se.tortetia.home

/**
 * All three entries share the same description and button-title strings, so only the illustration
 * and the title differ between them.
 */
enum class Res(val notSelectedIllustration: Int,
               val notSelectedTitle: Int,
               val notSelectedDescription: Int,
               val notSelectedButtonTitle: Int) {
    CLINIC(
        notSelectedIllustration = R.drawable.nurse,
        notSelectedTitle = R.string.home_clinic_not_selected_title,
        notSelectedDescription = R.string.home_message,
        notSelectedButtonTitle = R.string.onboarding_choose_clinic,
    ),
    SPECIALIST(
        notSelectedIllustration = R.drawable.doctor,
        notSelectedTitle = R.string.specialist_home_not_selected_title,
        notSelectedDescription = R.string.home_message,
        notSelectedButtonTitle = R.string.onboarding_choose_clinic,
    ),
    DENTAL(
        notSelectedIllustration = R.drawable.dentist,
        notSelectedTitle = R.string.dental_details_select_clinic_title,
        notSelectedDescription = R.string.home_message,
        notSelectedButtonTitle = R.string.onboarding_choose_clinic,
    )
}
