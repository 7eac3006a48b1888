/*
 * Runs the caller's steps in order: a fresh group key and its text form, an invite link carrying
 * that text and parsed back out of a sentence, then a position sealed, framed as JSON, decoded and
 * opened, and a text message sealed and opened with the same key and group.
 */
package com.cyletor.example

import com.cyletor.cloud.protocol.GroupCrypto
import com.cyletor.cloud.protocol.InviteLink
import com.cyletor.cloud.protocol.MessageFrame
import com.cyletor.cloud.protocol.PositionEnvelope
import com.cyletor.cloud.protocol.PositionFrame
import com.cyletor.cloud.protocol.Protocol
import com.cyletor.cloud.protocol.toTrackerPosition
import com.cyletor.cloud.protocol.toWire
import com.cyletor.model.PositionSource
import com.cyletor.model.TrackerPosition

/**
 * A caller's part, through the public API alone: a group key, an invite link out and back in,
 * a sealed position sent as a frame and read back, and a sealed message.
 */
fun main() {
    val key = GroupCrypto.newKey()
    val keyText = GroupCrypto.encodeKey(key)
    println("key:         $keyText")

    val groupId = "abcdefghijklmnop"
    val invite = InviteLink("wss://relay.example.org", groupId, "qrstuvwxyz234567", keyText)
    println("web link:    ${invite.format()}")
    println("app link:    ${invite.appLink()}")
    println("parsed:      ${InviteLink.parse("Join us: ${invite.format()}")}")

    val position = TrackerPosition(
        id = "local-1",
        trackerId = "alice",
        deviceId = "phone-1",
        source = PositionSource.CLOUD,
        latitude = 52.52,
        longitude = 13.405,
        horizontalAccuracyM = 8.0,
        timestampGenerated = 1_700_000_000_000,
        timestampReceived = 1_700_000_000_000,
        batteryPercent = 77,
        radio = true,
    )
    // The group id, person alice and sequence 42 passed here must match the envelope built next,
    // because opening fails when any of them differs from what was sealed.
    val sealed = GroupCrypto.sealPosition(key, groupId, "alice", 42, position.toWire())
    val json = Protocol.encode(PositionFrame(PositionEnvelope(groupId, "alice", "phone-1", 42, sealed)))
    println("frame JSON:  $json")

    val envelope = (Protocol.decode(json) as PositionFrame).envelope
    // A null result means the key or those bound values did not match, and here it stops the run
    // instead of printing a position.
    val wire = GroupCrypto.openPosition(key, envelope) ?: error("position did not open")
    println("position:    ${envelope.toTrackerPosition(wire, System.currentTimeMillis())}")

    val message = MessageFrame(
        messageId = "m-1",
        fromPersonId = "alice",
        sealed = GroupCrypto.sealText(key, groupId, "alice", "m-1", "On my way"),
        sentAt = System.currentTimeMillis(),
    )
    // Opening needs the same group id as sealing, plus the frame's sender and message id, which
    // must match the alice and m-1 used in sealText.
    println("message:     ${GroupCrypto.openText(key, groupId, message)}")
}
