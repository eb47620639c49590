/*
 * Checks the menu side from start-up: the loading bar, the answers to the sound prompt, the
 * highlight's wrap, the Instructions and About screens, the sound row with its volume keys, and
 * Exit.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The loading bar, the sound prompt and the main menu's screens. */
public class MenuTest extends Emulator {
    String soundLabel() throws Exception {
        // Row 2 of the main menu is the sound row, and its label follows soundSetting.
        return ((String[]) field(game.canvas, "menuItems"))[2];
    }

    @Test
    public void loadingBarFillsUpToTheSoundPrompt() {
        waitFor("the sound prompt", () -> game.screenState == -11);
        // The bar stands at 20 once the prompt shows.
        assertEquals(20, game.loadProgress);
    }

    @Test
    public void noOnTheSoundPromptLabelsTheRowSoundOff() throws Exception {
        toMenu(POUND);
        assertEquals(0, game.soundSetting);
        assertEquals("Sound Off", soundLabel());
    }

    @Test
    public void highlightWrapsAtBothEnds() {
        toMenu(STAR);
        press(KEY_2);
        // From row 0, key 2 wraps to row 6, the last of seven rows; key 8 then wraps back to 0.
        waitFor("the last row", () -> game.menuIndex == 6);
        press(KEY_8);
        waitFor("the first row", () -> game.menuIndex == 0);
        press(KEY_8);
        waitFor("the second row", () -> game.menuIndex == 1);
    }

    @Test
    public void instructionsAndAboutOpenPageAndClose() {
        toMenu(STAR);
        press(KEY_8, KEY_5);
        waitFor("Instructions", () -> game.screenState == 11);
        press(KEY_5);
        waitFor("the menu", () -> game.screenState == 0);
        press(KEY_8, KEY_8, KEY_8, KEY_8, KEY_5);
        // About is row 4, four presses of 8 down from the top.
        waitFor("About, two pages", () -> game.screenState == 15 && game.pageCount == 2);
        press(KEY_8);
        waitFor("page 2", () -> game.page == 2);
        press(KEY_8);
        // A press that changes nothing leaves no state to wait for, so two paints pass before the
        // page is checked.
        menuPaints();
        assertEquals("page 2 kept at the end", 2, game.page);
        press(KEY_2, KEY_2);
        menuPaints();
        assertEquals("page 1 kept at the start", 1, game.page);
        press(KEY_5);
        waitFor("the menu", () -> game.screenState == 0);
    }

    @Test
    public void soundRowTogglesAndStepsTheVolume() throws Exception {
        toMenu(STAR);
        assertEquals("Sound On", soundLabel());
        press(KEY_8, KEY_8, KEY_5);
        waitFor("sound off", () -> game.soundSetting == 0);
        assertEquals("Sound Off", soundLabel());
        press(KEY_5);
        waitFor("sound on", () -> game.soundSetting == 1);
        assertEquals("Sound On", soundLabel());
        // The emulator's MIDI volume control takes the level without keeping it.
        press(KEY_6, KEY_4);
        // Key 6 at the top level keeps it at 5, so the 4 that follows steps it to 4.
        waitFor("one step down from the top", () -> game.volume == 4 && CobraStrikeForce_S2.getVolumeControl(game) != null);
        // Five presses of 4 from level 4 reach 0 with one press left over, which shows the level
        // stops at 0.
        press(KEY_4, KEY_4, KEY_4, KEY_4, KEY_4);
        waitFor("the bottom", () -> game.volume == 0);
        press(KEY_6);
        waitFor("one step up from the bottom", () -> game.volume == 1);
    }

    @Test
    public void exitEndsTheMidlet() {
        toMenu(STAR);
        // Key 2 from row 0 wraps to row 6, which is Exit.
        press(KEY_2, KEY_5);
        waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != game);
    }
}
