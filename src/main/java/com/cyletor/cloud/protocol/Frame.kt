package com.cyletor.cloud.protocol

import kotlinx.serialization.Serializable

/**
 * Every frame shape the cloud relay exchanges, serialized polymorphically
 * through this sealed root.
 */
@Serializable
sealed interface Frame
