/*
 * Checks the chat handler through the host: emoji codes between colons become symbols in the text
 * every online player sees, and a message holding a listed bad word adds one pending row to
 * player_bad_words for the sender, with the word and the shown text. Unknown codes and clean text
 * stay as typed.
 */
package fr.obrolia.event;

import fr.obrolia.HostTestBase;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ChatControlTest extends HostTestBase {

    @Test
    void emojiCodesAreReplacedForEveryoneAndABadWordIsStoredOnce() throws Exception {
        host.join("Alice", false);
        String bob = host.join("Bob", false).getUniqueId().toString();
        String shown = host.chat("Bob", "you idiot :heart: noob :star::heart:").getMessage();

        assertEquals("you idiot ❤ noob ★❤", shown);
        assertTrue(console().contains("[Alice] <Bob> you idiot ❤ noob ★❤"), console());
        assertTrue(console().contains("[Bob] <Bob> you idiot ❤ noob ★❤"), console());
        // the first listed word found is stored, with the message as shown
        assertEquals("1 idiot|you idiot ❤ noob ★❤|pending", value("SELECT COUNT(*) || ' ' || words || '|' || texte || '|' || etat"
                + " FROM player_bad_words WHERE uuid_player = ?", bob));
    }

    @Test
    void unknownEmojiCodeAndCleanMessageAreLeftAlone() throws Exception {
        host.join("Bob", false);
        // ":nope: has no emoji entry and ":heart" has no closing colon, so both must pass through
        // unchanged, and no bad-word row may appear.
        assertEquals("hi :nope: and :heart", host.chat("Bob", "hi :nope: and :heart").getMessage());
        assertEquals("0", value("SELECT COUNT(*) FROM player_bad_words"));
    }
}
