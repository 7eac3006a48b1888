/*
 * Frame variant naming a person by id, tagged "remove_member" in the JSON type field.
 */
package com.cyletor.cloud.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("remove_member")
data class RemoveMember(val personId: String) : Frame
