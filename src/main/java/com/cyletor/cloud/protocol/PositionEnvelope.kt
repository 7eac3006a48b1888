/*
 * Holds a person's sealed position string with its group, device and sequence identifiers, as a
 * serializable record.
 */
package com.cyletor.cloud.protocol

import kotlinx.serialization.Serializable

@Serializable
data class PositionEnvelope(
    val groupId: String,
    val personId: String,
    val deviceId: String,
    val sequence: Long,
    val sealed: String,
)
