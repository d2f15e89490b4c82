package com.melsanor.apputils.common.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/**
 * A [JsonAdapter.Factory] that serializes [Optional] the following way:
 * - [Optional.Empty] - serialized to `null`
 * - [Optional.Present] - serialized using the delegate adapter to handle the `Optional.value`
 *
 * ### **Parsing**
 *
 * Parsing doesn't differ from parsing a nullable type
 *
 * - The value is `null` - parsed to [Optional.Empty]
 * - The value is present - parse to [Optional.Present]
 */
object MoshiOptionalJsonAdapterFactory : JsonAdapter.Factory {
    override fun create(
        type: Type,
        annotations: Set<Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {
        // Returning null lets Moshi try other factories for types that are not Optional.
        if (Types.getRawType(type) != Optional::class.java) return null

        if (type !is ParameterizedType) throw IllegalArgumentException(
            "Received raw type of Optional instead of parameterized type. " +
                    "Don't use raw Optional, wildcard types, or Moshi methods that don't take a type"
        )

        // A wildcard argument such as `? extends String` is replaced by its upper bound, String.
        return MoshiOptionalJsonAdapter<Any>(
            moshi.adapter(
                if (type.actualTypeArguments[0] is WildcardType)
                    (type.actualTypeArguments[0] as WildcardType).upperBounds[0]
                else type.actualTypeArguments[0]
            )
        )
    }

    private class MoshiOptionalJsonAdapter<T : Any>(private val adapter: JsonAdapter<T>) : JsonAdapter<Optional<T>>() {
        /**
         * JSON null becomes Empty through Optional's invoke operator; any other value becomes
         * Present.
         */
        override fun fromJson(reader: JsonReader): Optional<T> =
            Optional(adapter.fromJson(reader))

        /**
         * A null Optional and Empty both write JSON null.
         */
        override fun toJson(writer: JsonWriter, value: Optional<T>?) =
            adapter.toJson(writer, value?.value)
    }
}
