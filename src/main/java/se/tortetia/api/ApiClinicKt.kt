/*
 * Converts API clinic and banner records into domain models, taking the region name from the
 * caller's ApiRegion and mapping each banner.
 */
@file:JvmName("ApiClinicKt")

package se.tortetia.api

import se.tortetia.common.LatLng
import se.tortetia.domain.Banner
import se.tortetia.domain.BannerType
import se.tortetia.domain.Clinic
import se.tortetia.domain.ClinicIdentifier
import se.tortetia.domain.ClinicUri
import se.tortetia.domain.toType

/**
 * The doctrin URI fills both the parsed ClinicUri and the raw doctrinUrl, and coordinates that are
 * absent or non-numeric become null before LatLng.ofNullable.
 */
fun ApiClinic.toDomain(region: ApiRegion) = Clinic(
    identifier = ClinicIdentifier(id),
    name = name,
    doctrinClinicUri = doctrinUri?.let(ClinicUri::fromUri),
    direkt1177url = direkt1177url,
    doctrinUrl = doctrinUri,
    frendaUri = frendaUri,
    region = region.name,
    phone = contact?.phone,
    web = contact?.web,
    email = contact?.email,
    type = type.toType(),
    city = contact?.city,
    street = contact?.street,
    latLng = LatLng.ofNullable(geo?.lat?.toDoubleOrNull(), geo?.lon?.toDoubleOrNull()),
    banners = banners.map { it.toDomain() })

fun ApiBanner.toDomain() = Banner(
    type = when (type) {
        ApiBannerType.Vaccine -> BannerType.Vaccine
        ApiBannerType.Dental -> BannerType.Dental
    },
    url = url
)
