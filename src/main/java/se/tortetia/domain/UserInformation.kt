package se.tortetia.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * The user as the login token's body names them.
 */
@JsonClass(generateAdapter = true)
data class UserInformation(
    val name: String,
)

/**
 * Reads and writes [UserInformation] for a plain [Moshi], which finds this adapter by its name; other
 * keys of the token body are skipped.
 */
class UserInformationJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<UserInformation>() {
    override fun fromJson(reader: JsonReader): UserInformation {
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.nextName() == "name" && reader.peek() != JsonReader.Token.NULL) {
                name = reader.nextString()
            } else {
                reader.skipValue()
            }
        }
        reader.endObject()
        return UserInformation(name ?: throw com.squareup.moshi.JsonDataException("Required value 'name' missing"))
    }

    override fun toJson(writer: JsonWriter, value: UserInformation?) {
        writer.beginObject().name("name").value(value?.name).endObject()
    }
}
