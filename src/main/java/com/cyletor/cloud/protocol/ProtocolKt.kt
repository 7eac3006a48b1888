/*
 * Maps a TrackerPosition to the WirePosition wire shape, and rebuilds a TrackerPosition from a
 * received envelope, marking it as cloud-sourced and stamping the local receive time.
 */
@file:JvmName("ProtocolKt")

package com.cyletor.cloud.protocol

import com.cyletor.model.PositionSource
import com.cyletor.model.TrackerPosition

const val PROTOCOL_VERSION = 3

// ---------------------------------------------------------------------------
// Mapping helpers: TrackerPosition <-> wire types.
// ---------------------------------------------------------------------------

fun TrackerPosition.toWire(): WirePosition = WirePosition(
    lat = latitude,
    lon = longitude,
    altitudeM = altitudeM,
    horizontalAccuracyM = horizontalAccuracyM,
    verticalAccuracyM = verticalAccuracyM,
    headingDeg = headingDeg,
    speedMps = speedMps,
    generatedAt = timestampGenerated,
    batteryPercent = batteryPercent,
    radio = radio,
)

/**
 * The id joins deviceId and sequence with a colon, so device "d1" at sequence 7 gives "d1:7". The
 * trackerId comes from the envelope's personId, and timestampReceived is the caller's receivedAt
 * rather than a value from the wire.
 */
fun PositionEnvelope.toTrackerPosition(position: WirePosition, receivedAt: Long): TrackerPosition = TrackerPosition(
    id = "$deviceId:$sequence",
    trackerId = personId,
    deviceId = deviceId,
    source = PositionSource.CLOUD,
    latitude = position.lat,
    longitude = position.lon,
    altitudeM = position.altitudeM,
    horizontalAccuracyM = position.horizontalAccuracyM,
    verticalAccuracyM = position.verticalAccuracyM,
    headingDeg = position.headingDeg,
    speedMps = position.speedMps,
    timestampGenerated = position.generatedAt,
    timestampReceived = receivedAt,
    batteryPercent = position.batteryPercent,
    radio = position.radio,
)
