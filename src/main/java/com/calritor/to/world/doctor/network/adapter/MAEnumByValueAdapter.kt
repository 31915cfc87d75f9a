/*
 * Converts enum constants to and from JSON by the integer each carries through MAEnumValue, not by
 * name. Deserializing reads the JSON as an int and looks it up in a value-to-constant map built
 * from the enum's constants. Serializing writes the constant's value as a JSON number.
 */
package com.calritor.to.world.doctor.network.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class MAEnumByValueAdapter<T>:
    JsonDeserializer<T>,
    JsonSerializer<T> where T: Enum<T>, T: MAEnumValue {

    private var values: Map<Int, T>? = null

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): T? {
        // Builds the value -> constant lookup from the enum's constants when none is set
        val values: Map<Int, T>? = this.values ?: let {
            (typeOfT as Class<*>).enumConstants?.let { constants ->
                (constants as Array<T>).associateBy { it.value }
            }
        }

        // A number that no constant carries yields null, for example 7 when the constants carry 1
        // and 2. If two constants share a value, associateBy keeps the later one.
        return values?.get(json.asInt)
    }

    override fun serialize(
        src: T,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonPrimitive(src.value)
    }
}
