/*
 * Drives the running game through key presses and direct writes to its fields, then polls with
 * waitFor until a condition holds, where the text names what should appear. Each test starts from
 * play() or toMenu(...), and many make the helicopter invincible so stray enemy fire cannot end
 * the run mid-check. The codes checked here are: state 2 is play, 3 is game over, and 1 with
 * screenState 0, 20 or 99 is the main menu, the story or the pause menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Objects;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Play: flying, firing, enemies, pickups, towers, lives and the pause menu. */
public class PlayTest extends Emulator {
    @Test
    public void startGameShowsTheStoryThenPlayAtScoreZero() {
        toMenu(STAR);
        // A nonzero score before starting shows that a new game resets it, both on the story
        // screen and again once play begins.
        game.score = 75;
        press(KEY_5);
        waitFor("the story scrolling up", () -> game.screenState == 20 && game.storyY < 100);
        assertEquals(0, game.score);
        // The text is drawn over the background, so it shows on an opaque one too.
        Image background = Image.createImage(game.screenWidth, game.screenHeight);
        background.getGraphics().fillRect(0, 0, game.screenWidth, game.screenHeight);
        // The background is filled with the default black, so any non-black pixel after painting
        // must come from the story text.
        game.menuBgImage = background;
        Image screen = Image.createImage(game.screenWidth, game.screenHeight);
        game.canvas.paint(screen.getGraphics());
        int[] rgb = new int[game.screenWidth * game.screenHeight];
        screen.getRGB(rgb, 0, game.screenWidth, 0, 0, game.screenWidth, game.screenHeight);
        // Masking with 0xffffff drops the alpha byte, so only colour counts and an opaque black
        // pixel reads as 0.
        assertTrue(Arrays.stream(rgb).anyMatch(pixel -> (pixel & 0xffffff) != 0));
        press(KEY_5);
        waitFor("play", () -> game.state == 2);
        assertEquals(0, game.score);
    }

    @Test
    public void keysFlyTheHelicopterWithinTheScreen() {
        play();
        game.player.invincible = true;
        press(KEY_6);
        // 125 is the right limit; five more frames with the key still held must not push past it.
        waitFor("the right edge", () -> game.player.x == 125);
        frames(5);
        assertEquals(125, game.player.x);
        release(KEY_6);
        press(KEY_2);
        waitFor("the top edge", () -> game.player.y == 25);
        release(KEY_2);
        // After release the speed decays to zero, and the helicopter must then stay put at the
        // corner 125, 25.
        waitFor("a stop", () -> game.player.dx == 0 && game.player.dy == 0);
        frames(5);
        assertEquals(125, game.player.x);
        assertEquals(25, game.player.y);
        // Two keys held together give a diagonal move away from the corner.
        press(KEY_4, KEY_8);
        waitFor("a move down and left", () -> game.player.x < 125 && game.player.y > 25);
    }

    @Test
    public void autoFireUsesAmmoWhileItLasts() {
        play();
        PlayerHelicopter player = game.player;
        player.invincible = true;
        player.missiles = 2;
        player.bombs = 2;
        player.shells = 2;
        // Indexed by shot type 1 to 4, with slot 0 unused; the flags are ORed in because a shot
        // may leave the screen before the ammo runs out.
        boolean[] seen = new boolean[5];
        waitFor("the ammo used up", () -> {
            for (int type = 1; type < 5; type++) seen[type] |= shotOfType(type);
            return player.missiles == 0 && player.bombs == 0 && player.shells == 0;
        });
        // Thirty extra frames check that the counts stay at zero rather than going below it.
        frames(30);
        assertEquals(0, player.missiles + player.bombs + player.shells);
        // Types 1, 3 and 4 use the limited ammo, while type 2, the gun, is expected to keep firing
        // with none left.
        waitFor("a missile, a bomb and a rocket", () -> seen[1] && seen[3] && seen[4]);
        waitFor("the gun still firing", () -> shotOfType(2));
    }

    @Test
    public void enemyShotsAndCollisionsCostHealth() {
        play();
        PlayerHelicopter player = game.player;
        // Placed 40 px ahead and moving left at 5 px a frame, it reaches the helicopter within
        // about eight frames; the shot costs 20 of the 500 health.
        game.bullets[29] = new Enemy(game, player.x + 40, player.y, -5, 0);
        waitFor("a shot hit", () -> player.health == 480);
        assertTrue(player.hit);
        // Placed overlapping the helicopter, the soldier costs 40 more on contact, going from 480
        // to 440.
        game.soldiers[24] = new Turret(game, player.x + 3, player.y + 3, 3, 1);
        waitFor("a collision", () -> player.health == 440);
    }

    @Test
    public void shotDownSoldierScoresItsPointsAndAKill() {
        play();
        game.player.invincible = true;
        // A one-slot array leaves this soldier as the only one, so kill counter 2 reaching 1 and
        // the score reaching 2 both come from it.
        game.soldiers = new Turret[1];
        game.soldiers[0] = new Turret(game, game.player.x + 30, game.player.y, 3, 1);
        waitFor("the soldier shot down", () -> game.scores[2] == 1);
        assertEquals(2, game.score);
    }

    @Test
    public void soldiersAndPickupsComeInByThemselves() {
        play();
        game.player.invincible = true;
        waitFor("a soldier", () -> Arrays.stream(game.soldiers).anyMatch(Objects::nonNull));
        waitFor("a pickup", () -> Arrays.stream(game.effects).anyMatch(Objects::nonNull));
    }

    @Test
    public void pickupsDriftDownAndGrantAmmo() {
        play();
        PlayerHelicopter player = game.player;
        player.invincible = true;
        // With no ammo left, any rise in the counts can only come from the pickups.
        player.missiles = player.bombs = player.shells = 0;
        // Types 2 to 4 go into effect slots 1 to 3, placed 40 px above and 3 px right of the
        // helicopter so they fall onto it.
        for (int type = 2; type < 5; type++) {
            Cloud pickup = new Cloud(game);
            pickup.type = type;
            pickup.x = player.x + 3;
            pickup.y = player.y - 40;
            game.effects[type - 1] = pickup;
        }
        Cloud bombs = game.effects[1];
        // Type -7 marks the bomb pickup as taken; its y must have grown, showing that it drifted
        // down.
        waitFor("the pickups taken", () -> bombs.type == -7 && player.missiles > 0 && player.shells > 0);
        assertTrue(bombs.y > player.y - 40);
        // The auto-fire may already have used one of each.
        assertTrue(player.bombs == 50 || player.bombs == 49);
        assertTrue(player.missiles == 50 || player.missiles == 49);
        assertTrue(player.shells == 200 || player.shells == 199);
    }

    @Test
    public void sceneryScrollsAndAShotDownTowerLeavesASmokingRelic() {
        play();
        game.player.invincible = true;
        waitFor("the towers", () -> game.towers[0] != null);
        Tree tree = game.trees[0];
        Tower tower = game.towers[0];
        int treeX = tree.x;
        waitFor("the scenery moving", () -> tree.x < treeX && tower.x < 0);
        // The single | evaluates both shot checks; the tower must have sent out three men and one
        // shot of type 6 or 7 must be in flight.
        waitFor("the tower's men", () -> tower.spawned == 3 && shotOfType(6) | shotOfType(7));
        // Dropping to y 120 brings the helicopter's fire into line with the tower.
        game.player.y = 120;
        waitFor("the tower shot down", () -> game.relics[0] != null);
        boolean burst = false;
        // A dead bullet in the array is the burst left by the destroyed tower.
        for (Enemy shot : game.bullets) burst |= shot != null && shot.dead;
        assertTrue(burst);
        Relic relic = game.relics[0];
        int relicX = relic.x;
        waitFor("the relic moving and smoking", () -> relic.x < relicX && relic.smokeFrame > 0);
    }

    @Test
    public void lostHealthCostsALifeThenTheLastOneEndsTheGame() {
        play();
        PlayerHelicopter player = game.player;
        // Starting at x 90 makes the respawn position 40 distinguishable from where the helicopter
        // died.
        player.x = 90;
        player.health = 0;
        // animTimer goes negative during the explosion and positive again after the respawn.
        waitFor("the explosion", () -> player.animTimer < 0);
        waitFor("the respawn", () -> player.animTimer > 0);
        assertEquals(2, player.lives);
        assertEquals(500, player.health);
        assertEquals(40, player.x);
        assertTrue(player.hit);
        player.lives = 1;
        player.health = 0;
        waitFor("game over", () -> game.state == 3);
    }

    @Test
    public void poundPausesAndResumes() {
        play();
        game.player.invincible = true;
        press(POUND);
        waitFor("the pause", () -> game.paused);
        // While paused, a forced repaint must not advance the frame counter.
        int frame = game.frame;
        game.canvas.repaint();
        // serviceRepaints makes the paint happen now, so the check below sees its effect.
        MIDletBridge.getMIDletAccess().getDisplayAccess().serviceRepaints();
        assertEquals(frame, game.frame);
        press(POUND);
        waitFor("play going on", () -> game.frame > frame + 5);
    }

    @Test
    public void appPausedAndResumedRunsOneGameLoop() throws Exception {
        play();
        GameTask first = (GameTask) field(game, "gameTask");
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        // Once the app is paused and started again, the old task must not fire; its last scheduled
        // time stays unchanged over 200 ms, while frames(5) shows that a loop still runs.
        long last = first.scheduledExecutionTime();
        Thread.sleep(200);
        assertEquals(last, first.scheduledExecutionTime());
        frames(5);
    }

    @Test
    public void pauseMenuContinuesStartsAnewReturnsAndExits() {
        play();
        game.player.invincible = true;
        press(STAR);
        waitFor("the pause menu", () -> game.state == 1 && game.screenState == 99);
        press(KEY_5);
        waitFor("play again", () -> game.state == 2);
        frames(5);
        // The sound was turned off on the prompt, so Continue leaves the music stopped.
        assertNotEquals(Player.STARTED, game.music.getState());
        game.score = 40;
        // Going down one item and selecting it leads to the story, and then to a fresh game with
        // score 0 and three lives.
        press(STAR, KEY_8, KEY_5);
        waitFor("the story", () -> game.state == 1 && game.screenState == 20);
        press(KEY_5);
        waitFor("a new game", () -> game.state == 2 && game.score == 0 && game.player.lives == 3);
        press(STAR, KEY_8, KEY_5);
        waitFor("the main menu", () -> game.state == 1 && game.screenState == 0 && game.menuIndex == 0);
        press(KEY_5);
        waitFor("the story", () -> game.screenState == 20);
        press(KEY_5);
        waitFor("play", () -> game.state == 2);
        press(STAR, KEY_2, KEY_5);
        // Exiting is seen as the current MIDlet no longer being this game.
        waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != game);
    }

    @Test
    public void hitBoxes() {
        // At an offset of 18 the boxes still overlap and at 19 they do not, which fixes the edge
        // of the test at these sizes.
        assertTrue(CobraStrikeForce_S2.overlaps(0, 0, 9, 9, 18, 18, 9, 9));
        assertFalse(CobraStrikeForce_S2.overlaps(0, 0, 9, 9, 19, 0, 9, 9));
        Tower tower = new Tower(game, 0);
        tower.type = 2;
        tower.x = -64;
        // Drawn 16 px wide at x 128 - 128 + 128 = 128 and 26 px high above y 147.
        assertTrue(tower.hitTest(null, 120, 121, 0, 0, 0));
        assertFalse(tower.hitTest(null, 119, 130, 0, 0, 0));
        assertFalse(tower.hitTest(null, 128, 120, 0, 0, 0));
        Turret truck = new Turret(game, 60, 60, 4, 1);
        // At type 4 the truck's hit box reaches 25 px right and 7 px down from its position, but a
        // negative type makes it miss even at its own position.
        assertTrue(truck.hitTest(null, 60 + 13 + 12, 60 + 7, 0, 0));
        truck.type = -1;
        assertFalse(truck.hitTest(null, 60, 60, 0, 0));
    }
}
