package com.cyletor.cloud.protocol

import kotlinx.serialization.Serializable

// Position as sent over the wire.
@Serializable
data class WirePosition(
    val lat: Double,
    val lon: Double,
    val altitudeM: Double? = null,
    val horizontalAccuracyM: Double? = null,
    val verticalAccuracyM: Double? = null,
    val headingDeg: Double? = null,
    val speedMps: Double? = null,
    val generatedAt: Long,
    val batteryPercent: Int? = null,
    val radio: Boolean? = null,
)
