/*
 * Defines the "hello" frame: group, person and device identifiers, display name, public key and
 * signature.
 */
package com.cyletor.cloud.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, missing protocol, create and invite fields become PROTOCOL_VERSION, false and
 * null.
 */
@Serializable
@SerialName("hello")
data class Hello(
    val protocol: Int = PROTOCOL_VERSION,
    val groupId: String,
    val personId: String,
    val deviceId: String,
    val displayName: String,
    val publicKey: String,
    val signature: String,
    val create: Boolean = false,
    val invite: String? = null,
) : Frame
