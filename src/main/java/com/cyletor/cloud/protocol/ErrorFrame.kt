/*
 * An error reply frame carrying a code and a message, tagged "error" when serialized.
 */
package com.cyletor.cloud.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable @SerialName("error")
data class ErrorFrame(val code: String, val message: String) : Frame
