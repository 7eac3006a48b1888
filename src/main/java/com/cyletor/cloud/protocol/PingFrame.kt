/*
 * Defines the serializable ping frame sent from one person to another.
 */
package com.cyletor.cloud.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under polymorphic serialization, "ping" rather than the class name identifies this frame type.
 */
@Serializable @SerialName("ping")
data class PingFrame(
    val pingId: String,
    val fromPersonId: String,
    val toPersonId: String,
) : Frame
