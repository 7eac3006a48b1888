package com.cyletor.cloud.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Role model: owner / admin / member.
 *
 * Wire form is the lowercase string.
 */
@Serializable
enum class Role {
    /**
     * SerialName pins the wire string, so renaming constants keeps compatibility.
     */
    @SerialName("owner") OWNER,
    @SerialName("admin") ADMIN,
    @SerialName("member") MEMBER,
}
