/*
 * Lists the two banner kinds, vaccine and dental, that a Banner can carry.
 */
package se.tortetia.domain

enum class BannerType {
    Vaccine, Dental
}
