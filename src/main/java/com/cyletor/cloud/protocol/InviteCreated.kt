/*
 * Frame tagged "invite" rather than by its class name, carrying an invite code, expiresAt and
 * maxUses.
 */
package com.cyletor.cloud.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("invite")
data class InviteCreated(
    val code: String,
    val expiresAt: Long,
    val maxUses: Int,
) : Frame
