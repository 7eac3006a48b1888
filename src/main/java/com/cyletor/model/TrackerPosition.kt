package com.cyletor.model

/**
 * The app's model of one position of a tracker; the cloud protocol maps it to and from
 * `WirePosition`. Timestamps are epoch milliseconds.
 */
data class TrackerPosition(
    val id: String,
    val trackerId: String,
    val deviceId: String,
    val source: PositionSource,
    val latitude: Double,
    val longitude: Double,
    val altitudeM: Double? = null,
    val horizontalAccuracyM: Double? = null,
    val verticalAccuracyM: Double? = null,
    val headingDeg: Double? = null,
    val speedMps: Double? = null,
    val timestampGenerated: Long,
    val timestampReceived: Long,
    val batteryPercent: Int? = null,
    val radio: Boolean? = null,
)
