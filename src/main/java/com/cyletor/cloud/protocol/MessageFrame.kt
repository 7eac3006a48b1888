package com.cyletor.cloud.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A message between people; the body travels as the opaque [sealed] string.
 *
 * [toPersonId] may be omitted and then defaults to null.
 */
@Serializable
@SerialName("message")
data class MessageFrame(
    val messageId: String,
    val fromPersonId: String,
    val toPersonId: String? = null,
    val sealed: String,
    val sentAt: Long,
) : Frame
