/*
 * Serializable record of one person's membership, including presence and role.
 */
package com.cyletor.cloud.protocol

import kotlinx.serialization.Serializable

/**
 * Input may omit role and active, which then default to MEMBER and true.
 */
@Serializable
data class Member(
    val personId: String,
    val displayName: String,
    val online: Boolean,
    val lastHeardAt: Long?,
    val role: Role = Role.MEMBER,
    val active: Boolean = true,
)
