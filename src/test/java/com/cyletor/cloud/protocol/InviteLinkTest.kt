/*
 * Pins the web form, with ids and key in the fragment, and the app form, with the relay
 * percent-encoded in the query. Also covers how parse finds either form in free text, maps schemes
 * and case, and rejects malformed links.
 */
package com.cyletor.cloud.protocol

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class InviteLinkTest {
    private val group = "abcdefghijklmnop"
    private val code = "qrstuvwxyz234567"
    private val key = GroupCrypto.encodeKey(GroupCrypto.newKey())

    @Test
    fun formatsWebAndAppLinks() {
        val link = InviteLink("wss://relay.example.org", group, code, key)
        assertEquals("https://relay.example.org/join#g=$group&i=$code&k=$key", link.format())
        assertEquals("bcm://join?r=wss%3A%2F%2Frelay.example.org&g=$group&i=$code&k=$key", link.appLink())
        // ws becomes http, the trailing slash is dropped and, with no key, the k parameter is left
        // out.
        assertEquals("http://host:8080/join#g=$group&i=$code", InviteLink("ws://host:8080/", group, code).format())
        assertEquals("https://h", InviteLink.webBase("wss://h/"))
    }

    @Test
    fun parsesBothFormsOutOfSurroundingText() {
        val link = InviteLink("wss://relay.example.org", group, code, key)
        assertEquals(link, InviteLink.parse("Join: ${link.format()} today"))
        assertEquals(link, InviteLink.parse("tap ${link.appLink()}\nthanks"))
    }

    @Test
    fun parseMapsSchemesLowercasesCodeAndDropsInvalidKey() {
        // An uppercased invite code is lowercased, and k=short is not a valid key, so the parsed
        // link has none.
        assertEquals(
            InviteLink("ws://h:8080", group, code),
            InviteLink.parse("http://h:8080/join#g=$group&i=${code.uppercase()}&k=short"),
        )
        assertEquals(InviteLink("wss://h", group, code), InviteLink.parse("https://h/join#i=$code&g=$group"))
        assertEquals(InviteLink("ws://h", group, code), InviteLink.parse("bcm://join?r=ws%3A%2F%2Fh%2F&g=$group&i=$code"))
    }

    @Test
    fun parseRejectsBadIdsSchemesAndPaths() {
        // Unlike the code, an uppercase group id fails, as do a 17-character code, a bare g, ftp,
        // an extra path segment and an https relay in an app link.
        val bad = listOf(
            "https://h/join#g=${group.uppercase()}&i=$code",
            "https://h/join#g=$group&i=${code}1",
            "https://h/join#g&i=$code",
            "ftp://h/join#g=$group&i=$code",
            "https://h/other/join#g=$group&i=$code",
            "bcm://join?r=https%3A%2F%2Fh&g=$group&i=$code",
        )
        for (text in bad) assertNull(InviteLink.parse(text), text)
    }
}
