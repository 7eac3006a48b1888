package com.cyletor.cloud.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** App → Host. Member leaves the group. */
@Serializable @SerialName("leave") data object Leave : Frame
