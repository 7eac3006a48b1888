package com.cyletor.cloud.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sets a member's role.
 */
@Serializable
@SerialName("set_role")
data class SetRole(
    val personId: String,
    val role: Role,
) : Frame
