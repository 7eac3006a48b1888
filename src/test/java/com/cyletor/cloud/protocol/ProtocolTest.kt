/*
 * Checks the JSON frame codec. Every frame type encodes with its type tag and decodes back equal.
 * Absent optional fields take defaults and unknown keys are ignored, while bad input decodes to
 * null instead of throwing.
 */
package com.cyletor.cloud.protocol

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

class ProtocolTest {
    /**
     * Role ADMIN and active false differ from the defaults, so a dropped field would show up as a
     * mismatch.
     */
    private val member = Member("p1", "Ann", online = true, lastHeardAt = 5, role = Role.ADMIN, active = false)
    private val envelope = PositionEnvelope("g1", "p1", "d1", 7, "blob")

    @Test
    fun everyFrameRoundTripsTaggedByType() {
        val frames = mapOf(
            "hello" to Hello(3, "g1", "p1", "d1", "Ann", "pub", "sig", create = true, invite = "i1"),
            "welcome" to Welcome("g1", listOf(member), listOf(envelope), 99, Role.OWNER),
            "position" to PositionFrame(envelope),
            "message" to MessageFrame("m1", "p1", "p2", "blob", 11),
            "ping" to PingFrame("x1", "p1", "p2"),
            "ping_ack" to PingAck("x1", "p2", "p1"),
            "presence" to Presence(member),
            "invite" to InviteCreated("c1", 1000, 5),
            "leave" to Leave,
            "set_role" to SetRole("p2", Role.MEMBER),
            "remove_member" to RemoveMember("p2"),
            "error" to ErrorFrame("denied", "no"),
        )
        for ((type, frame) in frames) {
            val text = Protocol.encode(frame)
            // The discriminator is a type key whose value is the map key, such as ping_ack for
            // PingAck.
            assertTrue(text.contains("\"type\":\"$type\""), text)
            assertEquals(frame, Protocol.decode(text))
        }
    }

    @Test
    fun missingFieldsTakeDefaultsAndUnknownKeysAreIgnored() {
        val hello = Protocol.decode(
            """{"type":"hello","groupId":"g","personId":"p","deviceId":"d","displayName":"n",
               |"publicKey":"k","signature":"s","extra":1}""".trimMargin(),
        )
        // The absent fields came back as a first value of 3, create false and invite null, and the
        // extra key was skipped.
        assertEquals(Hello(3, "g", "p", "d", "n", "k", "s", create = false, invite = null), hello)
        val message = Protocol.decode("""{"type":"message","messageId":"m","fromPersonId":"p","sealed":"b","sentAt":1}""")
        assertEquals(MessageFrame("m", "p", null, "b", 1), message)
        val presence = Protocol.decode(
            """{"type":"presence","member":{"personId":"p","displayName":"n","online":false,"lastHeardAt":null}}""",
        )
        // A member given without role or active becomes MEMBER and active.
        assertEquals(Presence(Member("p", "n", false, null, Role.MEMBER, active = true)), presence)
    }

    @Test
    fun malformedJsonUnknownTypeOrMissingRequiredFieldGivesNull() {
        assertNull(Protocol.decode("{not json"))
        // An unknown type, an absent type and a missing required field all give null.
        assertNull(Protocol.decode("""{"type":"teleport","personId":"p"}"""))
        assertNull(Protocol.decode("""{"personId":"p"}"""))
        assertNull(Protocol.decode("""{"type":"remove_member"}"""))
    }
}
