/*
 * Encrypts and decrypts group position updates and text messages with AES-GCM under a shared
 * 32-byte key, which is passed around as base64url text without padding. Each seal call draws a
 * fresh random 12-byte nonce and returns standard base64 of the nonce, the ciphertext and the
 * 128-bit tag. The matching open call splits that blob back apart. Associated data binds each
 * payload to its group, its sender and its sequence or message id, so a blob opened under
 * different ids fails authentication. Both open paths return null instead of throwing when
 * decoding or decryption fails.
 */
package com.cyletor.cloud.protocol

import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object GroupCrypto {
    const val KEY_BYTES = 32
    private const val NONCE_BYTES = 12
    private const val TAG_BITS = 128

    private val random = SecureRandom()
    private val b64url = Base64.getUrlEncoder().withoutPadding()
    private val b64urlDecoder = Base64.getUrlDecoder()

    /** Fresh random 32-byte key. */
    fun newKey(): ByteArray = ByteArray(KEY_BYTES).also(random::nextBytes)

    /** base64url-no-pad encode. */
    fun encodeKey(key: ByteArray): String = b64url.encodeToString(key)

    /** Decode a base64url-no-pad key; null unless it is exactly 32 bytes. */
    fun decodeKey(text: String): ByteArray? {
        // Malformed base64 throws IllegalArgumentException, which is mapped to null; a valid
        // decode of, say, 16 bytes is also rejected by the length check below.
        val bytes = runCatching { b64urlDecoder.decode(text) }.getOrNull() ?: return null
        return if (bytes.size == KEY_BYTES) bytes else null
    }

    /** Seal a position into the opaque frame field form (base64 of nonce||ct||tag). */
    fun sealPosition(
        key: ByteArray,
        groupId: String,
        personId: String,
        sequence: Long,
        position: WirePosition,
    ): String {
        val plain = Protocol.json.encodeToString(WirePosition.serializer(), position)
            .toByteArray(Charsets.UTF_8)
        return seal(key, plain, aadPosition(groupId, personId, sequence))
    }

    fun openPosition(key: ByteArray, envelope: PositionEnvelope): WirePosition? {
        // The AAD is rebuilt from the envelope's own ids, so changing groupId, personId or
        // sequence after sealing makes GCM verification fail.
        val plain = open(key, envelope.sealed, aadPosition(envelope.groupId, envelope.personId, envelope.sequence))
            ?: return null
        return runCatching {
            Protocol.json.decodeFromString(WirePosition.serializer(), String(plain, Charsets.UTF_8))
        }.getOrNull()
    }

    fun sealText(
        key: ByteArray,
        groupId: String,
        fromPersonId: String,
        messageId: String,
        text: String,
    ): String {
        val plain = text.toByteArray(Charsets.UTF_8)
        return seal(key, plain, aadMessage(groupId, fromPersonId, messageId))
    }

    fun openText(key: ByteArray, groupId: String, frame: MessageFrame): String? {
        val plain = open(key, frame.sealed, aadMessage(groupId, frame.fromPersonId, frame.messageId))
            ?: return null
        return String(plain, Charsets.UTF_8)
    }

    /**
     * The distinct prefixes keep a position blob from opening as a message, and a message blob
     * from opening as a position.
     */
    private fun aadPosition(groupId: String, personId: String, sequence: Long): ByteArray =
        "bcm-pos-v1|$groupId|$personId|$sequence".toByteArray(Charsets.UTF_8)

    private fun aadMessage(groupId: String, from: String, messageId: String): ByteArray =
        "bcm-msg-v1|$groupId|$from|$messageId".toByteArray(Charsets.UTF_8)

    private fun seal(key: ByteArray, plain: ByteArray, aad: ByteArray): String {
        val nonce = ByteArray(NONCE_BYTES).also(random::nextBytes)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(key, "AES"),
            GCMParameterSpec(TAG_BITS, nonce),
        )
        cipher.updateAAD(aad)
        val ciphertextAndTag = cipher.doFinal(plain)
        // The layout is 12 nonce bytes, then the ciphertext plus 16 tag bytes, so a 5-byte
        // plaintext yields 12 + 5 + 16 = 33 bytes before base64.
        return Base64.getEncoder().encodeToString(nonce + ciphertextAndTag)
    }

    private fun open(key: ByteArray, sealed: String, aad: ByteArray): ByteArray? = runCatching {
        val blob = Base64.getDecoder().decode(sealed)
        // At least one byte must follow the nonce; anything shorter, and any decrypt failure,
        // becomes null through runCatching.
        require(blob.size > NONCE_BYTES)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(key, "AES"),
            GCMParameterSpec(TAG_BITS, blob, 0, NONCE_BYTES),
        )
        cipher.updateAAD(aad)
        // doFinal checks the tag before returning plaintext and throws AEADBadTagException when
        // the key, the AAD or the bytes do not match.
        cipher.doFinal(blob, NONCE_BYTES, blob.size - NONCE_BYTES)
    }.getOrNull()
}
