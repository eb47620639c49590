/*
 * Tests sending a score through the submit form and reading the global scorecard. A server started
 * once for the class on a local port is made the HTTP proxy, so the game's requests go to it. form
 * ends a game and accepts the prompt, submit fills the fields and fires the form's command, and
 * scorecard starts the fetch from the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

/** Score submission and the global scorecard, against the backend's stand-in. */
public class GlobalScoreTest extends Emulator {
    static String port;

    @BeforeClass
    public static void startBackend() throws Exception {
        // ScoreServer.start gives back its port. The standard http.proxyHost and http.proxyPort
        // properties route Java's HTTP connections through that port.
        port = String.valueOf(ScoreServer.start());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    /** Plays a game that ends with the given score and accepts the submit prompt. */
    GameOverScreen form(int score) {
        toSubmitPrompt(score);
        // Star accepts the prompt, so GameOverScreen opens with its name and email fields.
        press(STAR);
        waitFor("the form", () -> current() instanceof GameOverScreen);
        return (GameOverScreen) current();
    }

    void submit(GameOverScreen form, String name) {
        ((TextField) form.get(0)).setString(name);
        ((TextField) form.get(1)).setString(name + "@mail");
        // As the soft key does: the form's own command, through the listener the form set.
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // Each command of the current screen goes to the display's commandAction, which passes it
        // to the listener the form set.
        for (Object command : display.getCurrentUI().getCommandsUI())
            display.commandAction(((CommandUI) command).getCommand(), form);
        // commandAction ends by calling show, so the menu coming back means the score was sent and
        // then saved.
        waitFor("the main menu", () -> current() == game.canvas && game.screenState == 0);
    }

    /** Global Scorecard from the main menu, then * on its notice. */
    void scorecard() {
        press(KEY_8, KEY_8, KEY_8, KEY_8, KEY_5);
        waitFor("the notice", () -> game.screenState == 14);
        press(STAR);
    }

    @Test
    public void submitEntersTheScoreAndKeepsNameAndEmailForTheNextForm() throws Exception {
        submit(form(130), "ACE");
        assertEquals(130, game.playerScores[0]);
        assertEquals("ACE", game.topNames[0]);
        // The saved text ends with the last row's '%', then name '&' email '$'.
        assertTrue(GameOverScreen.savedData.endsWith("%ACE&ACE@mail$"));
        restart();
        // After the restart the new form is filled from the record the submit saved.
        GameOverScreen form = form(5);
        assertEquals("ACE", ((TextField) form.get(0)).getString());
        assertEquals("ACE@mail", ((TextField) form.get(1)).getString());
    }

    @Test
    public void scorecardShowsTheKeptScoresBestFirstAndReturns() throws Exception {
        // A low score goes to the server directly, not through the game, so the card holds a
        // second entry.
        try (InputStream low = new URL("http://highscores.example/?name=LOW&score=50").openStream()) {
            low.read();
        }
        // A name with a space and an ampersand has to reach the server and come back whole.
        submit(form(700), "TOP & CO");
        scorecard();
        waitFor("the scorecard", () -> current() == game.scorecardScreen);
        String[] entries = (String[]) field(game.scorecardScreen, "entries");
        int count = (Integer) field(game.scorecardScreen, "scoreCount");
        assertEquals("TOP & CO 700", entries[0]);
        // The entry at count - 2 is the low score sent directly.
        assertEquals("LOW 50", entries[count - 2]);
        // The backend's last entry is the best of the name the fetch sent.
        assertEquals("TOP & CO 700", entries[count - 1]);
        press(POUND);
        waitFor("the main menu", () -> current() == game.canvas && game.screenState == 0);
    }

    @Test
    public void backendDownShowsTheErrorAlertThenTheMainMenu() {
        // Port 1 makes every connection fail; finally restores the port for the tests that follow.
        System.setProperty("http.proxyPort", "1");
        try {
            toMenu(STAR);
            scorecard();
            waitFor("the error alert", () -> current() instanceof Alert);
            // After the alert the menu comes back on its own, with no key pressed.
            assertEquals("Connection Error", ((Alert) current()).getTitle());
            waitFor("the main menu", () -> current() == game.canvas && game.screenState == 0);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void scorecardTakesTheCountAfterTheBraceWithinTheResponse() throws Exception {
        Method parse = HighScoreCanvas.class.getDeclaredMethod("parseScores");
        parse.setAccessible(true);
        Field response = HighScoreCanvas.class.getDeclaredField("response");
        response.setAccessible(true);
        // Each row is {response, expected scoreCount}. Entries end with "~~" and the count follows
        // '{'. A count of 3 with three entries is kept, while 99 with one entry and -1 both give
        // 0.
        String[][] cases = {{"A 9~~B 5~~C 0~~{3", "3"}, {"A 9~~{99", "0"}, {"A 9~~{-1", "0"}};
        for (String[] c : cases) {
            HighScoreCanvas scorecard = new HighScoreCanvas(game);
            response.set(scorecard, c[0]);
            parse.invoke(scorecard);
            assertEquals(c[0], c[1], String.valueOf(field(scorecard, "scoreCount")));
        }
    }
}
