package com.cyletor.cloud.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Group snapshot: members, last known positions, server time and role.
 */
@Serializable
@SerialName("welcome")
data class Welcome(
    val groupId: String,
    val members: List<Member>,
    val lastPositions: List<PositionEnvelope>,
    val serverTime: Long,
    val role: Role,
) : Frame
