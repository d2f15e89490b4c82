package se.tortetia.persistence.database

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.tortetia.domain.Clinic
import se.tortetia.domain.ClinicIdentifier
import se.tortetia.domain.Region
import se.tortetia.domain.Type

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClinicManagerTest {
    private val manager = ClinicManager(
        DatabaseModule.database(RuntimeEnvironment.getApplication(), Moshi.Builder().build()),
    )

    private fun clinic(id: String, type: Type, region: String, city: String? = "Jönköping") = Clinic(
        ClinicIdentifier(id), "Klinik $id", null, null, null, null, region, null, null, null, type, city, null, null,
    )

    @Test
    fun storedClinicsAreReadBackByTypeRegionAndId() = runBlocking {
        manager.insertClinics(
            listOf(
                clinic("p1", Type.PRIMARY, "Jönköping"),
                clinic("s1", Type.SPECIALIST, "Värnamo"),
                clinic("d1", Type.DENTAL, "Eksjö"),
            ),
        )

        assertEquals(listOf("p1"), manager.regularClinics.first().map { it.identifier.identifier })
        assertEquals(listOf(Region("Jönköping")), manager.regularClinicRegions.first())
        assertEquals(listOf(Region("Värnamo")), manager.specialistClinicRegions.first())
        assertEquals(Type.DENTAL, manager.dentalClinicById(ClinicIdentifier("d1")).first().type)

        manager.insertClinics(listOf(clinic("p2", Type.PRIMARY, "Eksjö")))
        assertEquals(listOf("p2"), manager.regularClinics.first().map { it.identifier.identifier })
        assertEquals(emptyList<Clinic>(), manager.dentalClinics.first())
    }
}
