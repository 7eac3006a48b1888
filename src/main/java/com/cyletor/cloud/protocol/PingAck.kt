package com.cyletor.cloud.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Acknowledgement of the ping identified by [pingId]. */
@Serializable
@SerialName("ping_ack")
data class PingAck(
    val pingId: String,
    val fromPersonId: String,
    val toPersonId: String,
) : Frame
