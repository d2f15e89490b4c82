/*
 * Lists the backend environments. Each one holds the base URLs of four services and, where needed,
 * basic-auth credentials for the doctrin API. Every URL ends with a slash. QA, DEMO and PROD share
 * the same doctrin API host, and only STAGE points elsewhere. QA and STAGE use the same
 * credentials. The selected mode is held by ApiModeProvider.
 */
package se.tortetia.network

enum class ApiMode(
    val doctrinApiUrl: String,
    val patientUrl: String,
    val ptjBackendUrl: String,
    val ptjApiUrl: String,
    val doctrinBasicAuth: BasicAuth? = null,
) {
    /**
     * No build configuration starts in this mode, so it can only be chosen through setApiMode.
     */
    QA(
        doctrinApiUrl = "https://api.visits.example/",
        patientUrl = "https://qa-patient.careplatform.example/",
        ptjBackendUrl = "https://backend-dev.appstudio.example/",
        ptjApiUrl = "https://backend-api-dev.appstudio.example/",
        doctrinBasicAuth = BasicAuth("dev-user", "<QA_STAGE_PASSWORD>"),
    ),
    DEMO(
        doctrinApiUrl = "https://api.visits.example/",
        patientUrl = "https://demo.visits.example/",
        ptjBackendUrl = "https://demo-idp.appstudio.example/",
        ptjApiUrl = "https://demo-api.appstudio.example/",
        doctrinBasicAuth = BasicAuth("dev-user", "<DEMO_PASSWORD>"),
    ),
    STAGE(
        doctrinApiUrl = "https://staging-api.careplatform.example/",
        patientUrl = "https://staging-patient.careplatform.example/",
        ptjBackendUrl = "https://backend-staging.appstudio.example/",
        ptjApiUrl = "https://backend-api-staging.appstudio.example/",
        doctrinBasicAuth = BasicAuth("dev-user", "<QA_STAGE_PASSWORD>"),
    ),
    /**
     * PROD leaves out doctrinBasicAuth, so it stays null and no basic auth is configured.
     */
    PROD(
        doctrinApiUrl = "https://api.visits.example/",
        patientUrl = "https://myclinic.example/",
        ptjBackendUrl = "https://idp.myclinic.example/",
        ptjApiUrl = "https://api.myclinic.example/",
    ),
}
