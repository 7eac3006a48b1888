package com.cyletor.model

/**
 * Where a [TrackerPosition] came from.
 */
enum class PositionSource {
    /** Received from the cloud relay. */
    CLOUD,
}
