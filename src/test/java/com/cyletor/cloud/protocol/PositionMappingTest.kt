/*
 * Seals a fully filled TrackerPosition, opens it and rebuilds it for both radio values, showing
 * that no field is lost or changed on the way through the wire form.
 */
package com.cyletor.cloud.protocol

import com.cyletor.model.PositionSource
import com.cyletor.model.TrackerPosition
import kotlin.test.Test
import kotlin.test.assertEquals

class PositionMappingTest {
    @Test
    fun everyFieldSurvivesTheSealedRoundTrip() {
        val key = GroupCrypto.newKey()
        for (radio in listOf(true, false)) {
            val sent = TrackerPosition(
                id = "d1:9",
                trackerId = "p1",
                deviceId = "d1",
                source = PositionSource.CLOUD,
                latitude = 48.1,
                longitude = 11.5,
                altitudeM = 520.0,
                horizontalAccuracyM = 4.0,
                verticalAccuracyM = 6.0,
                headingDeg = 270.0,
                speedMps = 1.25,
                timestampGenerated = 1_000,
                timestampReceived = 2_000,
                batteryPercent = 64,
                radio = radio,
            )
            val envelope = PositionEnvelope("g1", "p1", "d1", 9, GroupCrypto.sealPosition(key, "g1", "p1", 9, sent.toWire()))
            val wire = GroupCrypto.openPosition(key, envelope)!!
            // Equality holds only because id d1:9, trackerId p1 and timestampReceived 2_000 line
            // up with the envelope's device, sequence and person and with the receivedAt argument.
            assertEquals(sent, envelope.toTrackerPosition(wire, receivedAt = 2_000))
        }
    }
}
