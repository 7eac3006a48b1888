/*
 * Frame variant announcing one Member, tagged "presence" in the JSON type field.
 */
package com.cyletor.cloud.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("presence")
data class Presence(val member: Member) : Frame
