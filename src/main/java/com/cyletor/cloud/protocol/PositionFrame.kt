/*
 * Frame variant carrying one PositionEnvelope, tagged "position" in the JSON type field.
 */
package com.cyletor.cloud.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("position")
data class PositionFrame(val envelope: PositionEnvelope) : Frame
