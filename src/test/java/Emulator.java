import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game in the headless emulator, as a new user starts it, and presses its keys through the
 * emulator's event queue, as a player does. Each test starts with an empty record store.
 */
public abstract class Emulator {
    static final int KEY_2 = 50, KEY_4 = 52, KEY_5 = 53, KEY_6 = 54, KEY_8 = 56, STAR = 42, POUND = 35;
    CobraStrikeForce_S2 game;

    @Before
    public void startGame() {
        delete(new File(System.getProperty("user.home"), ".microemulator"));
        game = start();
    }

    @After
    public void stopGame() throws Exception {
        Field timer = CobraStrikeForce_S2.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(game)).cancel();
        if (MIDletBridge.getCurrentMIDlet() == game) game.quit();
    }

    /** Closes the program and starts it anew; the record store stays. */
    void restart() throws Exception {
        stopGame();
        game = start();
    }

    static CobraStrikeForce_S2 start() {
        GameOverScreen.savedData = null;
        Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "CobraStrikeForce_S2"});
        return (CobraStrikeForce_S2) MIDletBridge.getCurrentMIDlet();
    }

    private static void delete(File file) {
        File[] inside = file.listFiles();
        if (inside != null) for (File f : inside) delete(f);
        file.delete();
    }

    /** Presses keys; the game acts on a press, and on a release only while flying. */
    static void press(int... keys) {
        for (int key : keys) MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
    }

    static void release(int key) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
    }

    /** Waits for the game's own state to change, within a generous bound. */
    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("waited in vain for " + what);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the game has drawn n more frames of play. */
    void frames(int n) {
        int end = game.frame + n;
        waitFor(n + " frames", () -> game.frame >= end);
    }

    /** Waits for two paints of the menu screens, so that the keys pressed before are handled. */
    void menuPaints() {
        for (int i = 0; i < 2; i++) {
            int count = game.menuTicks;
            waitFor("a paint", () -> game.menuTicks != count);
        }
    }

    Object current() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    /** Answers the sound prompt and opens the main menu from the intro. */
    void toMenu(int answer) {
        waitFor("the sound prompt", () -> game.screenState == -11);
        press(answer);
        waitFor("the intro", () -> game.screenState == -1);
        press(KEY_5);
        waitFor("the main menu", () -> game.screenState == 0);
    }

    /** Start Game, then 5 on the story. */
    void play() {
        toMenu(POUND);
        press(KEY_5);
        waitFor("the story", () -> game.screenState == 20);
        press(KEY_5);
        waitFor("play", () -> game.state == 2 && game.player.animTimer > 0);
    }

    /** Ends a game with the given score, then 5 on game over and 5 on the tally. */
    void toSubmitPrompt(int score) {
        play();
        game.score = score;
        game.player.lives = 1;
        game.player.health = 0;
        waitFor("game over", () -> game.state == 3);
        press(KEY_5);
        waitFor("the tally", () -> game.state == 4);
        press(KEY_5);
        waitFor("the submit prompt", () -> game.state == 1 && game.screenState == 29);
    }

    boolean shotOfType(int type) {
        for (Enemy shot : game.bullets) if (shot != null && shot.type == type) return true;
        return false;
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
