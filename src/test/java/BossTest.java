/*
 * Drives boss fights in the running game. nextBoss cuts short the wait for a boss and clears the
 * soldiers, and hit plants a missile on the boss. Each test then checks the boss, the scenery, the
 * score or the heal. Where a test calls game objects by hand it first pauses with the pound key,
 * so the timer's frames cannot change the values under test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The three bosses, and the heal and resumed scrolling after each. */
public class BossTest extends Emulator {
    /** Plays until the boss after the given number comes, the frames before it cut short. */
    Boss nextBoss(int before) {
        play();
        // The boss that comes is bossType plus one, so 0 brings phase 1 and 2 brings phase 3.
        game.bossType = before;
        game.player.invincible = true;
        // With no bombs left, the drops GameTask makes every 25 frames stop.
        game.player.bombs = 0;
        waitFor("the towers", () -> game.towers[2] != null);
        // Setting idleTicks this high cuts short the count that comes before a boss.
        game.canvas.idleTicks = 990;
        waitFor("the boss", () -> game.boss != null);
        // No soldier comes while a boss is fought; those still about go, so that none scores.
        game.soldiers = new Turret[25];
        return game.boss;
    }

    /** Hits the boss with a missile, 5 damage. */
    void hit(Boss boss) {
        // The missile starts where Boss.drawX puts the boss: phase 2 is drawn 100 px right of x,
        // so the missile must start there to meet it.
        game.bullets[29] = new Enemy(game, boss.phase == 2 ? boss.x + 100 : boss.x, boss.y, 3);
    }

    @Test
    public void bossComesOnTheGroundAndTheSceneryStops() {
        Boss boss = nextBoss(0);
        assertEquals(1, boss.phase);
        assertEquals(140, boss.y);
        assertFalse(game.canvas.scrollEnabled);
        assertTrue(CobraStrikeForce_S2.isBossTime(game));
        for (Tree tree : game.trees) assertFalse(tree.moving);
        for (Tower tower : game.towers) assertFalse(tower.moving);
        // The count to the next boss must stand still during a fight, so idleTicks is still the
        // same after 10 frames.
        int idle = game.canvas.idleTicks;
        frames(10);
        assertEquals(idle, game.canvas.idleTicks);
    }

    @Test
    public void bossWalksFiresAimedShotsAndHurtsOnContact() {
        Boss boss = nextBoss(0);
        int x = boss.x;
        waitFor("the boss walking and firing", () -> boss.x > x && shotOfType(8));
        game.player.invincible = false;
        // Places the helicopter just left of the boss and at y 135, against the boss's 140, so the
        // two touch.
        game.player.x = boss.x - 3;
        game.player.y = 135;
        // The test expects the touch to cost health and to leave the boss walking left.
        waitFor("a touch", () -> boss.state == -1 && game.player.health < 500);
    }

    @Test
    public void hitsCostTheBossDoubleDamageAndBlinkIt() {
        Boss boss = nextBoss(0);
        game.player.y = 25;
        // Pausing stops the timer's frames, so only the update run by hand below touches the boss.
        press(POUND);
        waitFor("the pause", () -> game.paused);
        Enemy missile = new Enemy(game, boss.x, boss.y, 3);
        missile.update(null);
        // Phase 1 starts with 100 + 50 = 150 health, and one 5-damage missile takes 10, leaving
        // 140. The missile's type turning -1 shows it is spent.
        assertEquals(140, boss.health);
        assertTrue(boss.blink);
        assertEquals(-1, missile.type);
    }

    @Test
    public void defeatShakesThenHealsAndScrollingResumes() {
        Boss boss = nextBoss(0);
        game.player.health = 100;
        game.score = 0;
        boss.health = 1;
        hit(boss);
        waitFor("the boss defeated", () -> game.boss == null);
        // Score and soldiers were cleared first, so the whole 20 comes from the defeat.
        assertEquals(20, game.score);
        assertTrue(game.shaking);
        waitFor("the heal", () -> !game.shaking);
        // The heal after boss 1 is 250, so 100 becomes 350.
        assertEquals(350, game.player.health);
        assertTrue(game.canvas.scrollEnabled);
        assertFalse(CobraStrikeForce_S2.isBossTime(game));
        for (Tree tree : game.trees) assertTrue(tree.moving);
        waitFor("the count to the next boss", () -> game.canvas.idleTicks > 10);
        game.canvas.idleTicks = 990;
        waitFor("the second boss", () -> game.boss != null);
        assertEquals(2, game.boss.phase);
    }

    @Test
    public void thirdBossEndsThePlay() {
        Boss boss = nextBoss(2);
        assertEquals(3, boss.phase);
        boss.health = 1;
        hit(boss);
        waitFor("game over", () -> game.state == 3);
    }

    @Test
    public void healIsCappedAt500() {
        play();
        press(POUND);
        waitFor("the pause", () -> game.paused);
        Enemy shot = new Enemy(game, 0, 0, 2);
        // Each row is {bossType, health before, health after}. Boss 1 heals 250 and boss 2 heals
        // 125, both capped at 500: 300 + 250 = 550 gives 500. Boss 3 gives no heal.
        int[][] cases = {{1, 200, 450}, {1, 300, 500}, {2, 300, 425}, {2, 400, 500}, {3, 100, 100}};
        for (int[] c : cases) {
            game.bossType = c[0];
            game.player.health = c[1];
            new BossPhaseTask(shot).run();
            assertEquals(c[2], game.player.health);
        }
        // The run after boss 3 ends the game, state 3.
        assertEquals(3, game.state);
    }
}
