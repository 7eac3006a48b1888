package com.cyletor.cloud.protocol

import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * An invite deep link + its one-tap join URL.
 *
 * format:  `{https web base}/join#g={groupId}&i={code}[&k={key}]`
 * roundtrip: host `/join#…` ⇄ bcm `bcm://join?r=<escaped relay>&g=&i=&k=`
 *
 * `key` is an optional group key; it is only kept when it decodes as a valid key.
 * Group and invite ids are restricted to a fixed lowercase base32 alphabet.
 */
data class InviteLink(
    val relayUrl: String, // ws(s)://host — the relay's WebSocket URL
    val groupId: String,
    val code: String,
    val key: String? = null,
) {
    private val keyParam: String get() = if (key != null) "&k=$key" else ""

    /** The public https join link (the host's `/join` page). */
    fun format(): String = "${webBase(relayUrl)}/join#g=$groupId&i=$code$keyParam"

    /** The in-app `bcm://join` deep link for a one-tap join without the page. */
    fun appLink(): String =
        "bcm://join?r=${URLEncoder.encode(relayUrl, "UTF-8")}&g=$groupId&i=$code$keyParam"

    companion object {
        /** ws(s)://host → http(s)://host (the public page's base). */
        fun webBase(relayUrl: String): String =
            relayUrl
                .trimEnd('/')
                .replaceFirst(Regex("^wss://"), "https://")
                .replaceFirst(Regex("^ws://"), "http://")

        /** groupId/inviteId are base32→lowercase ⇒ safe URL/path chars; reject anything else. */
        private val ID = Regex("^[a-z2-7]{16,64}$")

        /** Parse a bcm://join link or an https /join page link. Null if not a valid Cloud invite. */
        fun parse(text: String): InviteLink? = parseApp(text) ?: parseWeb(text)

        // bcm://join?r=<percent-escaped ws url>&g=&i=&k=
        private fun parseApp(text: String): InviteLink? {
            val m = Regex("""bcm://join\?\S+""").find(text) ?: return null
            // If a parameter repeats, toMap keeps its last value.
            val q = query(m.value.substringAfter('?'))
            val relay = q["r"]?.takeIf { it.startsWith("ws://") || it.startsWith("wss://") } ?: return null
            return build(relay, q["g"], q["i"], q["k"])
        }

        // https://host/join#g=&i=&k=
        private fun parseWeb(text: String): InviteLink? {
            // The host part cannot contain '/', so only a /join at the root path matches. find
            // also picks a link out of surrounding text.
            val m = Regex("""https?://[^\s#/]+/join#\S+""").find(text) ?: return null
            val uri = runCatching { URI(m.value) }.getOrNull() ?: return null
            val authority = uri.rawAuthority ?: return null
            // Only https maps to wss; plain http falls back to ws.
            val relay = (if (uri.scheme == "https") "wss://" else "ws://") + authority
            val q = query(uri.rawFragment ?: return null)
            return build(relay, q["g"], q["i"], q["k"])
        }

        private fun build(relay: String, g: String?, i: String?, k: String?): InviteLink? {
            val groupId = g?.takeIf { ID.matches(it) } ?: return null
            // The invite code is matched case-insensitively, but the group id must already be
            // lowercase or the link is rejected.
            val code = i?.lowercase()?.takeIf { ID.matches(it) } ?: return null
            // An invalid key is dropped instead of rejecting the whole invite.
            val key = k?.takeIf { GroupCrypto.decodeKey(it) != null } // must be a valid key
            // The trailing slash is trimmed so format() never builds "//join".
            return InviteLink(relay.trimEnd('/'), groupId, code, key)
        }

        /** Parse a `&`-separated `k=v` query; segments without a key are skipped, undecodable values become null. */
        private fun query(q: String): Map<String, String?> =
            q.split('&').mapNotNull { segment ->
                val k = segment.substringBefore('=', "")
                // A segment without '=' gets an empty value, so a bare "g" or "i" fails the id
                // check.
                val v = segment.substringAfter('=', "")
                if (k.isEmpty()) null else k to runCatching { URLDecoder.decode(v, "UTF-8") }.getOrNull()
            }.toMap()
    }
}
