/*
 * Encodes Frame values to JSON text and decodes them back through one shared configuration.
 */
package com.cyletor.cloud.protocol

import kotlinx.serialization.json.Json

object Protocol {
    val json: Json = Json {
        classDiscriminator = "type"
        ignoreUnknownKeys = true
        explicitNulls = false
        encodeDefaults = true
    }

    fun encode(frame: Frame): String =
        json.encodeToString(Frame.serializer(), frame)

    /**
     * Malformed text or an unknown type yields null instead of an exception.
     */
    fun decode(text: String): Frame? =
        runCatching { json.decodeFromString(Frame.serializer(), text) }.getOrNull()
}
