/*
 * Checks the local top five: entry by show, the text of the saved record, reading it back after a
 * restart, and reading a damaged record.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Game over, the tally, declining the submit prompt and the local top five. */
public class GameOverTest extends Emulator {
    @Test
    public void decliningEntersTheScoreSavesAndReturnsToTheMenu() {
        toSubmitPrompt(120);
        // Pound declines the prompt, and show enters 120 under an empty name.
        press(POUND);
        waitFor("the main menu", () -> game.screenState == 0 && current() == game.canvas);
        assertArrayEquals(new int[] {120, 0, 0, 0, 0}, game.playerScores);
        // Trace: "" '@' 120 '/', then A '*' 0 '~', B '^' 0 '(', C ')' 0 '!', D '#' 0 '%', then the
        // empty name and email around '&' and '$'. E, pushed off the table, is gone.
        assertEquals("@120/A*0~B^0(C)0!D#0%&$", GameOverScreen.savedData);
    }

    @Test
    public void topScoreShowsTheTableAgainAfterARestart() throws Exception {
        toSubmitPrompt(120);
        press(POUND);
        waitFor("the main menu", () -> game.screenState == 0);
        press(KEY_8, KEY_8, KEY_8, KEY_5);
        waitFor("Top Score", () -> game.screenState == 13);
        restart();
        assertEquals(120, game.playerScores[0]);
    }

    @Test
    public void tableKeepsTheBestFiveBestFirst() throws Exception {
        waitFor("the menu screens", () -> game.canvas != null);
        game.playerScores = new int[] {500, 400, 300, 200, 100};
        game.playerName = "ACE";
        // 100 only ties the last row, and show enters a score only when it is strictly greater, so
        // the table stays as it was.
        new GameOverScreen(false, 100, game).show();
        assertArrayEquals(new int[] {500, 400, 300, 200, 100}, game.playerScores);
        new GameOverScreen(false, 450, game).show();
        assertArrayEquals(new int[] {500, 450, 400, 300, 200}, game.playerScores);
        assertArrayEquals(new String[] {"A", "ACE", "B", "C", "D"}, game.topNames);
        game.playerEmail = "ace@mail";
        new GameOverScreen(false, 900, game).show();
        restart();
        // The restart reads the record back: the scores, the names, and the name and email after
        // the last delimiter.
        assertArrayEquals(new int[] {900, 500, 450, 400, 300}, game.playerScores);
        assertArrayEquals(new String[] {"ACE", "A", "ACE", "B", "C"}, game.topNames);
        assertEquals("ACE", game.playerName);
        assertEquals("ace@mail", game.playerEmail);
    }

    @Test
    public void damagedRecordKeepsWhatWasReadBeforeTheDamage() throws Exception {
        RecordStore store = RecordStore.openRecordStore("CobraStrikeForce", true);
        byte[] data = "X@900/Y*800~Z^bad(W)5!V#4%&$".getBytes();
        store.addRecord(data, 0, data.length);
        store.closeRecordStore();
        restart();
        // Reading stops at "bad": X and Y keep 900 and 800, Z's name is read but its score stays
        // 0, and the last two rows keep the names D and E they had before.
        assertArrayEquals(new int[] {900, 800, 0, 0, 0}, game.playerScores);
        assertArrayEquals(new String[] {"X", "Y", "Z", "D", "E"}, game.topNames);
        waitFor("the program going on", () -> game.screenState == -11);
    }
}
