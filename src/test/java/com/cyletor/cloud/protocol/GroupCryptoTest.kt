/*
 * Checks the group key helpers and the sealing of positions and texts. A key is 32 random bytes
 * with an unpadded base64url text form. A sealed item opens only with the same key and the same
 * group, person and sequence or message id. Every failure to open comes back as null rather than
 * an exception.
 */
package com.cyletor.cloud.protocol

import java.util.Base64
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertNull

class GroupCryptoTest {
    private val key = GroupCrypto.newKey()
    private val position = WirePosition(lat = 1.5, lon = -2.25, generatedAt = 10, batteryPercent = 50, radio = false)

    @Test
    fun newKeyIsRandom32BytesAndRoundTripsThroughBase64Url() {
        assertEquals(32, key.size)
        assertFalse(key.contentEquals(GroupCrypto.newKey()))
        val text = GroupCrypto.encodeKey(key)
        // 32 bytes are 256 bits, and at 6 bits per character that is 42.67, so the unpadded text
        // is 43 characters.
        assertEquals(43, text.length)
        assertFalse(text.contains('=') || text.contains('+') || text.contains('/'))
        assertContentEquals(key, GroupCrypto.decodeKey(text))
    }

    @Test
    fun decodeKeyRejectsWrongLengthAndBadBase64() {
        // A 31-byte key encodes fine but decodes to null, so decoding checks the length as well as
        // the alphabet.
        assertNull(GroupCrypto.decodeKey(GroupCrypto.encodeKey(ByteArray(31))))
        assertNull(GroupCrypto.decodeKey("not*base64!"))
    }

    @Test
    fun sealedPositionOpensWithTheRightKeyAndBinding() {
        val sealed = GroupCrypto.sealPosition(key, "g1", "p1", 7, position)
        // Sealing the same input twice gives different text, so sealed strings are not
        // deterministic and cannot be compared for equality.
        assertNotEquals(sealed, GroupCrypto.sealPosition(key, "g1", "p1", 7, position))
        assertEquals(position, GroupCrypto.openPosition(key, PositionEnvelope("g1", "p1", "d1", 7, sealed)))
    }

    @Test
    fun positionFailsToOpenWithWrongKeyOtherBindingOrAlteredBlob() {
        val sealed = GroupCrypto.sealPosition(key, "g1", "p1", 7, position)
        val good = PositionEnvelope("g1", "p1", "d1", 7, sealed)
        val blob = Base64.getDecoder().decode(sealed)
        // Adding one to the last byte changes the blob while keeping its length the same.
        blob[blob.size - 1] = (blob[blob.size - 1] + 1).toByte()
        val altered = Base64.getEncoder().encodeToString(blob)
        val tooShort = Base64.getEncoder().encodeToString(blob.copyOf(12))
        assertNull(GroupCrypto.openPosition(GroupCrypto.newKey(), good))
        // A 5-byte key gives null here, not a thrown exception.
        assertNull(GroupCrypto.openPosition(ByteArray(5), good))
        assertNull(GroupCrypto.openPosition(key, good.copy(groupId = "g2")))
        assertNull(GroupCrypto.openPosition(key, good.copy(personId = "p2")))
        assertNull(GroupCrypto.openPosition(key, good.copy(sequence = 8)))
        assertNull(GroupCrypto.openPosition(key, good.copy(sealed = altered)))
        assertNull(GroupCrypto.openPosition(key, good.copy(sealed = tooShort)))
        assertNull(GroupCrypto.openPosition(key, good.copy(sealed = "%%%")))
    }

    @Test
    fun sealedTextOpensOnlyForItsGroupSenderAndMessageId() {
        val frame = MessageFrame("m1", "p1", "p2", GroupCrypto.sealText(key, "g1", "p1", "m1", "hi ✓"), 1)
        assertEquals("hi ✓", GroupCrypto.openText(key, "g1", frame))
        assertNull(GroupCrypto.openText(GroupCrypto.newKey(), "g1", frame))
        assertNull(GroupCrypto.openText(key, "g2", frame))
        assertNull(GroupCrypto.openText(key, "g1", frame.copy(fromPersonId = "p3")))
        assertNull(GroupCrypto.openText(key, "g1", frame.copy(messageId = "m2")))
    }
}
