/*
 * Draws and drives a full-screen MIDP canvas for a side-scrolling helicopter shooter. It switches
 * on game.state (1 menus, 2 play, 3 game over, 4 tally) and, in state 1, on game.screenState. Each
 * paint in state 2 also advances one frame of play: it moves the parallax layers, counts toward a
 * boss, steps the player's movement, hit blink and explosion, and starts the music, so the pace of
 * play follows how often the canvas is repainted. keyPressed and keyReleased only change shared
 * fields such as screenState, menuIndex, page, paused and the player's dx and dy, which the next
 * paint reads. activateSelection runs the chosen entry, and resetGame rebuilds the round before
 * play.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.VolumeControl;

/**
 * Most of the state this canvas reads and changes lives on the game object passed to the
 * constructor, so this class and the midlet must agree on what the values of state, screenState,
 * menuIndex and page mean.
 */
public final class GameCanvas extends Canvas {
    /**
     * Main menu labels in row order. The row index matches game.menuIndex and the cases of
     * activateSelection, and entry 2 is rewritten between "Sound On" and "Sound Off" to show the
     * sound choice.
     */
    private String[] menuItems;
    /**
     * Pause menu labels. Rows 0..3 match case 99 of activateSelection: continue, new game, main
     * menu and quit.
     */
    private String[] pauseMenuItems;
    /**
     * Loop counter for drawCredits, kept as a field and reset to 0 on every call.
     */
    private int textIndex;
    /**
     * Text for every paged screen (instructions, scorecard, about, submit prompt). It is replaced
     * just before switching to the screen that shows it, and it stays null until the first such
     * switch.
     */
    private String[] instructionLines;
    /**
     * Story lines shown by drawCredits on screen 20; set only when Start Game is chosen.
     */
    private String[] creditsLines;
    /**
     * While true, the hill layer moves one pixel each play frame. resetGame sets it back to true.
     */
    boolean scrollEnabled;
    /**
     * Horizontal offset of the hill and ground layers. It starts at 0, only decreases, and goes
     * back to 0 when it reaches -115200.
     */
    private int scrollOffset;
    /**
     * Count of play frames spent outside boss time; paint uses it to trigger a boss.
     */
    int idleTicks;
    /**
     * Shared midlet whose fields hold the screen size, images, font, scores, player and current
     * state.
     */
    final CobraStrikeForce_S2 game;

    /**
     * Only sets the menu labels, the counters and full-screen mode, so the whole display is
     * drawable; the screen shown first depends on the state the midlet already holds.
     */
    public GameCanvas(CobraStrikeForce_S2 midlet) {
        this.game = midlet;
        this.scrollEnabled = true;
        this.scrollOffset = 0;
        this.idleTicks = 0;
        this.menuItems = new String[]{"Start Game", "Instructions", "Sound On", "Top Score", "Global Scorecard", "About Sampleworks", "Exit"};
        this.pauseMenuItems = new String[]{"Continue", "New Game", "Main Menu", "Exit"};
        setFullScreenMode(true);
    }

    /**
     * Renders one frame for the current game.state. On the loading screen and in play it also
     * updates the model. State values other than 1 to 4 draw nothing.
     */
    public final void paint(Graphics g) {
    
        // State 1 covers every menu and text screen, chosen by game.screenState. A screenState
        // with no case here leaves the canvas undrawn once the clip is set.
        if (this.game.state == 1) {
            // bossActive is cleared on every menu frame, so the scrolling layers move again when
            // play resumes.
            this.game.bossActive = false;
            // menuTicks counts frames on the menu screens and wraps to 0 after 500.
            if (this.game.menuTicks > 500) {
                this.game.menuTicks = 0;
            } else {
                this.game.menuTicks++;
            }
            // The clip is reset because play frames leave it narrowed to the health bar and
            // drawMenu narrows it to the volume bar.
            g.setClip(0, 0, this.game.screenWidth, this.game.screenHeight);
            
            switch (this.game.screenState) {
                // Sound prompt shown after loading: '*' picks sound on and '#' picks off (see
                // keyPressed).
                case -11:
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
                    this.game.font.setStyle(2);
                    this.game.font.drawText(g, "YES(*)", 5, 140, 20);
                    this.game.font.drawText(g, "NO(#)", 94, 140, 20);
                    // Anchor 3 is HCENTER|VCENTER, so the icon is centred on the screen. Anchor
                    // 20, used elsewhere, is TOP|LEFT.
                    g.drawImage(this.game.soundIcon, this.game.screenWidth / 2, this.game.screenHeight / 2, 3);
                    return;
                // Loading screen. Each paint advances loadProgress by one, so after 20 paints the
                // bar is full and screenState moves on to the sound prompt without a key press.
                case -2:
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
                    g.drawImage(this.game.loadingImage, this.game.screenWidth / 2, this.game.screenHeight / 2, 3);
                    g.setColor(0, 0, 0);
                    // The outline is screenWidth - 27 wide. On a 128 px screen that is 101 px from
                    // x 10, which holds the full 100 px bar that starts at x 11.
                    g.drawRect(10, this.game.screenHeight - 20, this.game.screenWidth - 27, 9);
                    g.setColor(255, 0, 0);
                    // loadProgress runs 0..20, so the red bar grows 5 px a step up to 100 px. After
                    // that the sound prompt (-11) takes over.
                    g.fillRect(11, this.game.screenHeight - 19, 5 * this.game.loadProgress, 8);
                    if (this.game.loadProgress < 20) {
                        this.game.loadProgress++;
                        return;
                    }
                    this.game.screenState = -11;
                    return;
                // Intro image; '5' moves from here to the main menu through activateSelection.
                case -1:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
                    g.drawImage(this.game.introImage, this.game.screenWidth / 2, this.game.screenHeight / 2, 3);
                    return;
                case 0:
                    drawMenu(g, this.menuItems);
                    return;
                // Instructions: the title sits 12 px above y 60, with nine lines per page.
                case 11:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
                    g.drawImage(this.game.menuBgImage, 0, 0, 20);
                    drawPagedList(g, this.instructionLines, "Instructions", 60, 9);
                    return;
                // Top Score table. Five rows sit 18 px apart from y 65, with the scores
                // right-aligned at x 90 by anchor 24 (TOP|RIGHT) and the ranks 1..5 at x 35. A
                // white rule is drawn under each row at y 80 + 18 * i. playerScores must hold at
                // least five entries.
                case 13:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
                    g.drawImage(this.game.menuBgImage, 0, 0, 20);
                    this.game.font.setStyle(1);
                    int i;
                    for (i = 0; i < 5; i++) {
                         this.game.font.drawText(g, String.valueOf(this.game.playerScores[i]), 90, 65 + (i * 18), 24);
                    }
                    for (i = 0; i < 5; i++) {
                        String num = String.valueOf(i + 1);
                        this.game.font.drawText(g, num, 35, 65 + (i * 18), 20);
                    }
                    for (i = 0; i < 5; i++) {
                         g.setColor(255, 255, 255);
                         g.drawLine(20, (i * 18) + 80, this.game.screenWidth - 25, (i * 18) + 80);
                    }
                    this.game.font.drawText(g, "TOP5", 25, 45, 20);
                    this.game.font.drawText(g, "Score", 72, 45, 20);
                    return;
                // Global Scorecard text page with soft-key hints. '*' hands over to the scorecard
                // screen; '#' returns to the main menu only while menuIndex is still 4.
                case 14:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
                    g.drawImage(this.game.menuBgImage, 0, 0, 20);
                    drawPagedList(g, this.instructionLines, "Global Scorecard", 65, 9);
                     this.game.font.setStyle(1);
                     this.game.font.drawText(g, "Back(#)", this.game.screenWidth - 45, this.game.screenHeight - 15, 20);
                     this.game.font.drawText(g, "Continue(*)", 2, this.game.screenHeight - 15, 20);
                    return;
                case 15:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
                    g.drawImage(this.game.menuBgImage, 0, 0, 20);
                    drawPagedList(g, this.instructionLines, "About Sampleworks", 60, 9);
                    return;
                // Story screen: drawCredits scrolls creditsLines up 3 px per paint until '5'
                // starts play.
                case 20:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
                    g.drawImage(this.game.menuBgImage, 0, 0, 20);
                    drawCredits(g);
                    return;
                // Score submit prompt after the tally, with eight lines per page under an empty
                // title. '*' submits through activateSelection; '#' returns to the main menu and
                // shows gameOverScreen.
                case 29:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
                    g.drawImage(this.game.menuBgImage, 0, 0, 20);
                    drawPagedList(g, this.instructionLines, "", 65, 8);
                     this.game.font.setStyle(1);
                     this.game.font.drawText(g, "No(#)", 94, this.game.screenHeight - 20, 20);
                     this.game.font.drawText(g, "Yes(*)", 5, this.game.screenHeight - 20, 20);
                    return;
                // The pause menu reuses drawMenu and the same menuIndex as the main menu.
                case 99:
                    drawMenu(g, this.pauseMenuItems);
                    return;
            }
            return;
        
        }else if (this.game.state == 2) {
            // While paused is set, only a band with the pause banner is repainted and the game
            // does not advance. Music is stopped only with musicStopped set and soundSetting 1.
            if (this.game.paused) {
                if (this.game.musicStopped && this.game.soundSetting == 1) {
                    try {
                        this.game.music.stop();
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                }
                g.setColor(0, 0, 0);
                g.fillRect(5, (this.game.screenHeight / 2) - 20, this.game.screenWidth - 10, 20);
                g.setColor(255, 255, 255);
                 this.game.font.setStyle(1);
                 this.game.font.drawText(g, "- PAUSE -", this.game.screenWidth / 2, (this.game.screenHeight / 2) - 18, 17);
                return;
            }
            // Play frame: everything below both draws and moves the world, so each paint is one
            // game tick.
            PlayerHelicopter player = this.game.player;
            // frame sets the parity of the shaking flash and is reset along with idleTicks when a
            // boss is due.
            this.game.frame++;
            g.setClip(0, 0, this.game.screenWidth, this.game.screenHeight);
            // idleTicks counts frames in which isBossTime() is false. After more than 1000 such
            // frames with no boss present, it sets bossSpawned and calls setBossTime(true), which
            // stops the count until resetGame clears it.
            if (this.idleTicks > 1000) {
                this.idleTicks = 0;
                this.game.frame = 0;
                if (this.game.boss == null) {
                    this.game.bossSpawned = 1;
                    CobraStrikeForce_S2.setBossTime(this.game, true);
                }
            }
            if (!CobraStrikeForce_S2.isBossTime(this.game)) {
                this.idleTicks++;
            }
            // Fills with the current colour, which is whatever the previous paint left set, before
            // the background layers go on top.
            g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
            // The two sky tiles move left 1 px per frame. A tile reaching -128 jumps to 128, so
            // the pair keeps cycling. Both stop while bossActive is set.
            g.drawImage(this.game.bg1aImage, this.game.skyScrollA, 0, 20);
            g.drawImage(this.game.bg1bImage, this.game.skyScrollB, 0, 20);
            if (!this.game.bossActive) {
                this.game.skyScrollA--;
                this.game.skyScrollB--;
                if (this.game.skyScrollA <= -128) {
                    this.game.skyScrollA = 128;
                }
                if (this.game.skyScrollB <= -128) {
                    this.game.skyScrollB = 128;
                }
            }
            // scrollOffset % 560 lies in -559..0 because Java keeps the dividend's sign, so this
            // first pair is drawn every frame. Example: scrollOffset -500 gives remainder -500,
            // placing the images at x -421 and -139.
            if (this.scrollOffset % 560 < this.game.screenWidth) {
                g.drawImage(this.game.fg1Image, 79 + (this.scrollOffset % 560), 104, 20);
                g.drawImage(this.game.fg2Image, 361 + (this.scrollOffset % 560), 148, 20);
            }
            // The second pair, 560 px further right, is added once the first has slid far enough.
            // On a 128 px screen, 560 + r < 128 needs r below -432; r = -500 puts the pair at x
            // 139 and 421.
            if (560 + (this.scrollOffset % 560) < this.game.screenWidth) {
                g.drawImage(this.game.fg1Image, 639 + (this.scrollOffset % 560), 104, 20);
                g.drawImage(this.game.fg2Image, 921 + (this.scrollOffset % 560), 148, 20);
            }
            // The front strip cycles like the sky but wraps from -129 to 129. It also stops while
            // bossActive is set.
            g.drawImage(this.game.fg1FrontImage, this.game.frontScrollA, 122, 20);
            g.drawImage(this.game.fg1FrontImage, this.game.frontScrollB, 122, 20);
            if (!this.game.bossActive) {
                this.game.frontScrollA--;
                this.game.frontScrollB--;
                if (this.game.frontScrollA <= -129) {
                    this.game.frontScrollA = 129;
                }
                if (this.game.frontScrollB <= -129) {
                    this.game.frontScrollB = 129;
                }
            }
            // The ground moves 2 px per frame, twice the hill speed. (2 * scrollOffset) % 128 lies
            // in -127..0, and anchor 36 (BOTTOM|LEFT) puts the tile on the bottom edge. Example:
            // scrollOffset -70 gives -140 % 128 = -12, so the tiles go at x -12 and 116.
            if ((2 * this.scrollOffset) % 128 < this.game.screenWidth) {
                g.drawImage(this.game.groundImage, (2 * this.scrollOffset) % 128, this.game.screenHeight, 36);
            }
            if (128 + ((2 * this.scrollOffset) % 128) < this.game.screenWidth) {
                g.drawImage(this.game.groundImage, 128 + ((2 * this.scrollOffset) % 128), this.game.screenHeight, 36);
            }
            if (this.scrollEnabled) {
                this.scrollOffset--;
            }
            // An exact match is enough here because the offset only ever steps by 1.
            if (this.scrollOffset == -115200) {
                this.scrollOffset = 0;
            }
            // Uses the grounded value set in the previous frame's player step, because grounded is
            // recomputed further down.
            if (player.grounded) {
                g.drawImage(player.game.shadowImage, player.x, player.game.screenHeight - 10, 3);
            }
             // Draw order sets the layering: later calls paint over earlier ones. Bullets, the
             // player and the HUD end up on top, and the shaking flash covers everything drawn
             // before it.
             this.game.drawTrees(g);
             this.game.drawEffects(g);
             this.game.drawTowers(g);
             this.game.drawRelics(g);
             this.game.drawSoldiers(g);
             this.game.drawBoss(g);
             this.game.drawBackground(g);
            // While shaking, the scene below the bullets is covered by a full-screen flash, red on
            // even frames and white on odd ones.
            if (this.game.shaking) {
                if (this.game.frame % 2 == 0) {
                    g.setColor(255, 0, 0);
                    g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
                } else {
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
                }
            }
             this.game.drawBullets(g);
            // animTimer above 0 means the player is alive. At 0 or below it counts the explosion,
            // going down from -1.
            if (player.animTimer > 0) {
                // After a respawn, hit is true and animTimer counts from 1 up to 40, which takes
                // 39 frames. During that time the helicopter and spark are skipped every third
                // frame, so the player blinks. Then hit clears and animTimer returns to 1.
                if (player.hit) {
                    player.animTimer++;
                    if (player.animTimer >= 40) {
                        player.hit = false;
                        player.animTimer = 1;
                    }
                    if (player.frame % 3 != 0) {
                        g.drawImage(player.game.sparkImage, player.x + 9, player.y, 20);
                        // Math.abs keeps the index at 0 or 1 even if frame has become negative.
                        g.drawImage(player.game.playerImages[Math.abs(player.frame % 2)], player.x, player.y, 3);
                    }
                } else if (!player.skipFrame) {
                    if (player.sparking && player.frame % 2 == 0) {
                        g.drawImage(player.game.sparkImage, player.x + 9, player.y, 20);
                    }
                    g.drawImage(player.game.playerImages[Math.abs(player.frame % 2)], player.x, player.y, 3);
                    // When y + 4 equals screenHeight - 30, grounded is left unchanged. On a 160 px
                    // screen that happens at y = 126.
                    if (player.y + 4 > player.game.screenHeight - 30) {
                        player.grounded = true;
                    }
                    if (player.y + 4 < player.game.screenHeight - 30) {
                        player.grounded = false;
                    }
                } else {
                    player.skipFrame = false;
                }
                // Zero health starts the explosion at -1 in this same frame, but the move below
                // still runs once.
                if (player.health <= 0) {
                    player.animTimer = -1;
                    player.game.bossActive = false;
                }
                // Movement is applied after drawing, so the position shown is the one from before
                // this frame's step.
                player.frame++;
                player.x += player.dx;
                player.y += player.dy;
                // A step that would leave 0..screenWidth is undone, not clamped, so the player can
                // stop short of the edge. Example: x 126 on a 128 px screen with dx 5 goes to 131,
                // then back to 126.
                if (player.x > player.game.screenWidth || player.x < 0) {
                    player.x -= player.dx;
                }
                // The vertical limits are 25..screenHeight - 25, and a step past them is undone
                // the same way.
                if (player.y > player.game.screenHeight - 25 || player.y < 25) {
                    player.y -= player.dy;
                }
            } else {
                // The blast frame index is -animTimer - 1. animTimer -1 shows blastImages[0], and
                // six frames are drawn, ending with blastImages[5] at -6, before the check at -7.
                g.drawImage(player.game.blastImages[(-player.animTimer) - 1], player.x, player.y - 15, 3);
                player.animTimer--;
                // Once the blast ends, a life is spent. With lives left, the player respawns at
                // (40, 60) with 500 health in the blinking hit phase. Otherwise state 3 shows the
                // game-over screen on the next paint.
                if (player.animTimer == -7) {
                    player.lives--;
                    if (player.lives > 0) {
                        player.x = 40;
                        player.y = 60;
                        player.health = 500;
                        player.frame = 0;
                        player.animTimer = 1;
                        player.hit = true;
                    } else {
                        player.game.state = 3;
                    }
                }
            }
            // HUD strip across the top 20 px, drawn in whatever colour is current, under the score
            // image.
            g.fillRect(0, 0, this.game.screenWidth, 20);
            g.drawImage(this.game.scoreImage, 0, 0, 20);
            // The score is drawn as four digit images, least significant at x 23, then 17, 11 and
            // 5. Example: score 347 draws 7 at 23, 4 at 17, 3 at 11 and 0 at 5. No branch matches
            // a score of 10000 or more, so no digits are drawn then.
            if (this.game.score <= 0) {
                g.drawImage(this.game.digitShadowImages[0], 23, 5, 20);
                g.drawImage(this.game.digitShadowImages[0], 17, 5, 20);
                g.drawImage(this.game.digitShadowImages[0], 11, 5, 20);
                g.drawImage(this.game.digitShadowImages[0], 5, 5, 20);
            }
            if (this.game.score < 10 && this.game.score > 0) {
                g.drawImage(this.game.digitShadowImages[this.game.score], 23, 5, 20);
                g.drawImage(this.game.digitShadowImages[0], 17, 5, 20);
                g.drawImage(this.game.digitShadowImages[0], 11, 5, 20);
                g.drawImage(this.game.digitShadowImages[0], 5, 5, 20);
            }
            if (this.game.score < 100 && this.game.score >= 10) {
                g.drawImage(this.game.digitShadowImages[this.game.score % 10], 23, 5, 20);
                g.drawImage(this.game.digitShadowImages[this.game.score / 10], 17, 5, 20);
                g.drawImage(this.game.digitShadowImages[0], 11, 5, 20);
                g.drawImage(this.game.digitShadowImages[0], 5, 5, 20);
            }
            if (this.game.score < 1000 && this.game.score >= 100) {
                g.drawImage(this.game.digitShadowImages[(this.game.score % 100) % 10], 23, 5, 20);
                g.drawImage(this.game.digitShadowImages[(this.game.score % 100) / 10], 17, 5, 20);
                g.drawImage(this.game.digitShadowImages[this.game.score / 100], 11, 5, 20);
                g.drawImage(this.game.digitShadowImages[0], 5, 5, 20);
            }
            if (this.game.score < 10000 && this.game.score >= 1000) {
                g.drawImage(this.game.digitShadowImages[((this.game.score % 1000) % 100) % 10], 23, 5, 20);
                g.drawImage(this.game.digitShadowImages[((this.game.score % 1000) % 100) / 10], 17, 5, 20);
                g.drawImage(this.game.digitShadowImages[(this.game.score % 1000) / 100], 11, 5, 20);
                g.drawImage(this.game.digitShadowImages[this.game.score / 1000], 5, 5, 20);
            }
            // Missiles, bombs and shells each use two digit images at fixed x positions, tens on
            // the left. A count of 100 or more shows as 99, and a count of 0 or less shows as 00.
            if (this.game.player.missiles <= 0) {
                g.drawImage(this.game.digitImages[0], 53, 3, 20);
                g.drawImage(this.game.digitImages[0], 47, 3, 20);
            }
            if (this.game.player.missiles > 0 && this.game.player.missiles < 10) {
                g.drawImage(this.game.digitImages[this.game.player.missiles % 10], 53, 3, 20);
                g.drawImage(this.game.digitImages[0], 47, 3, 20);
            }
            if (this.game.player.missiles >= 10 && this.game.player.missiles < 100) {
                g.drawImage(this.game.digitImages[this.game.player.missiles % 10], 53, 3, 20);
                g.drawImage(this.game.digitImages[this.game.player.missiles / 10], 47, 3, 20);
            }
            if (this.game.player.missiles >= 100) {
                g.drawImage(this.game.digitImages[9], 53, 3, 20);
                g.drawImage(this.game.digitImages[9], 47, 3, 20);
            }
            if (this.game.player.bombs <= 0) {
                g.drawImage(this.game.digitImages[0], 87, 3, 20);
                g.drawImage(this.game.digitImages[0], 81, 3, 20);
            }
            if (this.game.player.bombs > 0 && this.game.player.bombs < 10) {
                g.drawImage(this.game.digitImages[this.game.player.bombs % 10], 87, 3, 20);
                g.drawImage(this.game.digitImages[0], 81, 3, 20);
            }
            if (this.game.player.bombs >= 10 && this.game.player.bombs < 100) {
                g.drawImage(this.game.digitImages[this.game.player.bombs % 10], 87, 3, 20);
                g.drawImage(this.game.digitImages[this.game.player.bombs / 10], 81, 3, 20);
            }
            if (this.game.player.bombs >= 100) {
                g.drawImage(this.game.digitImages[9], 87, 3, 20);
                g.drawImage(this.game.digitImages[9], 81, 3, 20);
            }
            if (this.game.player.shells <= 0) {
                g.drawImage(this.game.digitImages[0], 119, 3, 20);
                g.drawImage(this.game.digitImages[0], 113, 3, 20);
            }
            if (this.game.player.shells > 0 && this.game.player.shells < 10) {
                g.drawImage(this.game.digitImages[this.game.player.shells % 10], 119, 3, 20);
                g.drawImage(this.game.digitImages[0], 113, 3, 20);
            }
            if (this.game.player.shells >= 10 && this.game.player.shells < 100) {
                g.drawImage(this.game.digitImages[this.game.player.shells % 10], 119, 3, 20);
                g.drawImage(this.game.digitImages[this.game.player.shells / 10], 113, 3, 20);
            }
            if (this.game.player.shells >= 100) {
                g.drawImage(this.game.digitImages[9], 119, 3, 20);
                g.drawImage(this.game.digitImages[9], 113, 3, 20);
            }
            // The health bar is a fixed image clipped to health / 6 px wide. 500 health, the
            // respawn value, gives 83 px, and 300 gives 50.
            g.setClip(40, 18, this.game.player.health / 6, 5);
            g.drawImage(this.game.lifeBarImage, 40, 19, 20);
            // Music is started here, once per frame, while sound is chosen (soundSetting 1) and
            // musicStopped is false. The pause key toggles musicStopped together with paused.
            if (this.game.soundSetting == 1 && !this.game.musicStopped) {
                try {
                    this.game.music.start();
                    return;
                } catch (MediaException e3) {
                    e3.printStackTrace();
                    return;
                }
            }
            return;
        
        } else if (this.game.state == 3) {
            // Game over is drawn on every paint while state is 3, and resetGame runs each time, so
            // the round's objects are rebuilt over and over until '5' moves on to the tally.
            g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
            g.drawImage(this.game.menuBgImage, this.game.screenWidth / 2, this.game.screenHeight / 2, 3);
            g.drawImage(this.game.gameOverImage, this.game.screenWidth / 2, this.game.screenHeight / 2, 3);
            resetGame();
            return;
        } else if (this.game.state == 4) {
            // Tally screen; '5' moves on to the score submit prompt.
            drawHighScores(g);
            return;
        } else {
            return;
        }
        
    }

    /**
     * Maps key codes to actions by game.state. The digit and symbol codes are the Canvas KEY_NUM,
     * KEY_STAR and KEY_POUND values ('2' 50, '4' 52, '5' 53, '6' 54, '8' 56, '*' 42, '#' 35). Each
     * one shares its case with a negative code, and the up cases also take code 1.
     */
    public final void keyPressed(int key) {
        switch (this.game.state) {
            case 1:
                switch (key) {
                    // '#' returns to the main menu whenever menuIndex is 4, whatever screen is
                    // shown. On the submit prompt it returns to the menu and shows gameOverScreen
                    // with showGameOver(false). On the sound prompt it picks sound off.
                    case -7:
                    case 35:
                        if (this.game.menuIndex == 4) {
                            this.game.screenState = 0;
                        }
                        if (this.game.screenState == 29) {
                            this.game.screenState = 0;
                            this.game.showGameOver(false);
                             this.game.gameOverScreen.show();
                        }
                        // The sound prompt stores the choice in soundSetting: 0 means off and 1
                        // means on. The menu label is updated to match.
                        if (this.game.screenState == -11) {
                            this.game.soundSetting = 0;
                            this.menuItems[2] = "Sound Off";
                            this.game.screenState = -1;
                            return;
                        }
                        return;
                    // '*' picks sound on at the prompt and confirms on the scorecard and submit
                    // screens. On other screens it does nothing.
                    case -6:
                    case 42:
                        if (this.game.screenState == -11) {
                            this.game.soundSetting = 1;
                            this.menuItems[2] = "Sound On";
                            this.game.screenState = -1;
                        }
                        if (this.game.screenState == 14) {
                            activateSelection();
                        }
                        if (this.game.screenState == 29) {
                            activateSelection();
                            return;
                        }
                        return;
                    // '5' sets page to 1 before acting, so every paged screen it opens starts on
                    // its first page.
                    case -5:
                    case 53:
                          this.game.page = 1;
                        activateSelection();
                        return;
                    case -4:
                    case 54:
                        // On the Sound row, menu index 2, game.volume is the volume step 0..5.
                        // setLevel gets volume * 20, so 0..100, which is the VolumeControl
                        // range.
                        if (this.game.menuIndex == 2 && this.game.volume < 5) {
                            this.game.volume++;
                            for (int i = 0; i < 5; i++) {
                                CobraStrikeForce_S2.setVolumeControl(this.game, (VolumeControl) this.game.music.getControl("VolumeControl"));
                            }
                            CobraStrikeForce_S2.getVolumeControl(this.game).setLevel(this.game.volume * 20);
                            System.out.println("volsound11==" + this.game.volume);
                            return;
                        }
                        return;
                    case -3:
                    case 52:
                        // Volume down stops at 0. Like volume up, it checks only menuIndex, not
                        // which screen is shown.
                        if (this.game.menuIndex == 2 && this.game.volume > 0) {
                            this.game.volume--;
                            for (int i = 0; i < 5; i++) {
                                CobraStrikeForce_S2.setVolumeControl(this.game, (VolumeControl) this.game.music.getControl("VolumeControl"));
                            }
                            CobraStrikeForce_S2.getVolumeControl(this.game).setLevel(this.game.volume * 20);
                            System.out.println("volsound==" + this.game.volume);
                            return;
                        }
                        return;
                    // '8' moves down and wraps from the last row to 0. page also goes up,
                    // which turns the page on paged screens; drawPagedList clamps it.
                    case -2:
                    case 56:
                        this.game.page++;
                        switch (this.game.screenState) {
                            case 0:
                                this.game.menuIndex = this.game.menuIndex >= this.menuItems.length - 1 ? 0 : this.game.menuIndex + 1;
                                return;
                            case 99:
                                this.game.menuIndex = this.game.menuIndex >= this.pauseMenuItems.length - 1 ? 0 : this.game.menuIndex + 1;
                                return;
                            default:
                                return;
                        }
                    case -1:
                    case 1:
                    case 50:
                          this.game.page--;
                        switch (this.game.screenState) {
                            case 0:
                                // Wrapping up from row 0 adds length - 1, so the main menu goes
                                // from 0 to 6 and the pause menu from 0 to 3.
                                this.game.menuIndex = this.game.menuIndex <= 0 ? this.game.menuIndex + (this.menuItems.length - 1) : this.game.menuIndex - 1;
                                return;
                            case 99:
                                this.game.menuIndex = this.game.menuIndex <= 0 ? this.game.menuIndex + (this.pauseMenuItems.length - 1) : this.game.menuIndex - 1;
                                return;
                            default:
                                return;
                        }
                    default:
                        return;
                }
            // Play keys: each direction sets a speed of 5 px per frame on one axis, which
            // keyReleased clears. Apart from these, only '#' and '*' are handled.
            case 2:
                switch (key) {
                    case -7:
                    case 35:
                          // The pause toggle flips paused and musicStopped together, so paint
                          // stops the music on pause and starts it again on resume.
                          this.game.paused = !this.game.paused;
                          this.game.musicStopped = !this.game.musicStopped;
                        return;
                    case -6:
                    case 42:
                        // '*' while not paused leaves play for the pause menu (state 1, screen 99)
                        // with the music stopped. The world stays as it was because play frames
                        // run only in state 2.
                        if (!this.game.paused) {
                            this.game.screenState = 99;
                            this.game.state = 1;
                            try {
                                this.game.music.stop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                 Image.createImage("/text/whiteHelp.png");
                                return;
                            } catch (IOException e2) {
                                e2.printStackTrace();
                                return;
                            }
                        }
                        return;
                    case -4:
                    case 54:
                          this.game.player.dx = 5;
                        return;
                    case -3:
                    case 52:
                          this.game.player.dx = -5;
                        return;
                    case -2:
                    case 56:
                          this.game.player.dy = 5;
                        return;
                    case -1:
                    case 1:
                    case 50:
                          this.game.player.dy = -5;
                        return;
                    default:
                        return;
                }
                
                // Game over screen: only '5' is handled, which moves to the tally at page 1.
                case 3:
                switch (key) {
                    case -5:
                    case 53:
                        this.game.page = 1;
                        this.game.state = 4;
                        return;

                }
                return;
                 
                // Tally: '5' loads the submit prompt text and opens screen 29 in state 1.
                case 4:
                switch (key) {
                    case -5:
                    case 53:
                        this.instructionLines = new String[]{"Submit your score to", "compete with gamers", "all around the globe.", "(This feature will", "depend on carrier", "networks and", "handset compatibility)"};
                        
                        try {
                            Image.createImage("/text/whiteHelp.png");
                            
                       } catch (IOException e17) {
                           e17.printStackTrace();
                      }
                        this.game.state = 1;
                        this.game.screenState = 29;
                        return;
                    // '8' and '2' change page here; drawPagedList clamps the value the next time a
                    // paged screen draws.
                    case -2:
                    case 56:
                        this.game.page++;
                        return;
                        case -1:
                    case 1:
                    case 50:
                        this.game.page--;
                        return;
                }
                return;
                
                default:
                return;
                
        }
       
    }

    /**
     * Releasing either horizontal key clears dx, and releasing either vertical key clears dy, even
     * if the opposite key on that axis is still held.
     */
    public final void keyReleased(int key) {
        if (this.game.state == 2) {
            switch (key) {
                case -4:
                case -3:
                case 52:
                case 54:
                     this.game.player.dx = 0;
                    return;
                case -2:
                case -1:
                case 1:
                case 50:
                case 56:
                       this.game.player.dy = 0;
                     return;
             }
        }
    }

    /**
     * Acts on the confirm keys for the current screenState, using menuIndex on the main and pause
     * menus.
     */
    private void activateSelection() {
        switch (this.game.screenState) {
            case -1:
                this.game.screenState = 0;
                return;
            case 0:
                switch (this.game.menuIndex) {
                    case 0:
                        // Start Game sets the story text, zeroes the score and shows the scrolling
                        // story. Play begins only when '5' is pressed there.
                        this.creditsLines = new String[]{"Fly your Cobra ", "Helicopter,attack all", " targets! Guide your", " chopper through enemy", "territory. Collect ", "missiles,weapons", " and powerups and", "attack enemy tanks,", " trucks,troops,", " fighter planes and", "ground troops.", "Leave no survivors!"};
                        this.game.score = 0;
                        this.game.screenState = 20;
                        return;
                    case 1:
                        this.instructionLines = new String[]{"The Cobra shoots on", "auto-mode. Refill ", "your arsenal", " by collecting", "missiles, weapons ", "and powerups.", "User key LEFT/4 and", "key RIGHT/6", "to navigate"};
                        this.game.screenState = 11;
                        return;
                    // Toggles the sound choice and its label. Any soundSetting value other than 0
                    // or 1 is left alone.
                    case 2:
                        if (this.game.soundSetting == 1) {
                            this.menuItems[2] = "Sound Off";
                            this.game.soundSetting = 0;
                            return;
                        } else if (this.game.soundSetting == 0) {
                            this.menuItems[2] = "Sound On";
                            this.game.soundSetting = 1;
                            return;
                        } else {
                            return;
                        }
                    case 3:
                        this.game.screenState = 13;
                        return;
                    case 4:
                        this.instructionLines = new String[]{"", "Retrieval of Global", "Scorecard depends ", "on carrier network ", "and handset ", "compatibility"};
                        
                        this.game.screenState = 14;
                        return;
                    case 5:
                        this.instructionLines = new String[]{"Did you know that ", "Fugu is a fatal ", "delicacy? Now ", "experience the", "same heart", "pounding but yet", "deliciously prepared", "menu of games @", "www.sampleworks.example", "What r u waiting ", "for? Get Hooked!"};
                        
                        this.game.screenState = 15;
                        return;
                    // Exit hands control to game.quit.
                    case 6:
                        this.game.quit();
                        return;
                    default:
                        return;
                }
            // Text screens return to the main menu. menuIndex keeps its value, so the cursor stays
            // on the row that opened them.
            case 11:
            case 13:
            case 15:
                this.game.screenState = 0;
                return;
            // Hands the display to game.scorecardScreen and asks it for the scores.
            case 14:
                this.game.display.setCurrent( this.game.scorecardScreen);
                this.game.scorecardScreen.fetchScores();
                return;
            // The story screen starts play: resetGame rebuilds the round, then the music starts or
            // stops to match soundSetting.
            case 20:
                resetGame();
                this.game.state = 2;
                if (this.game.soundSetting == 1) {
                    try {
                        this.game.music.start();
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                } else {
                    try {
                        this.game.music.stop();
                        return;
                    } catch (MediaException e3) {
                        e3.printStackTrace();
                        return;
                    }
                }
            // Submit prompt: showGameOver(true) runs, then gameOverScreen becomes current in place
            // of this canvas.
            case 29:
                   this.game.showGameOver(true);
                   this.game.display.setCurrent(this.game.gameOverScreen);
                return;
            case 99:
                switch (this.game.menuIndex) {
                    case 0:
                            // Continue returns to play and restarts the music if sound is on.
                            this.game.state = 2;
                        try {
                            if (this.game.soundSetting == 1) {
                              this.game.music.start();
                            }
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                        ImageLoader.load("/text/txt.png");
                        return;
                    // New Game replays the story from y 140. newGame makes the next resetGame clear
                    // the score.
                    case 1:
                        this.game.screenState = 20;
                         this.game.bossActive = false;
                         this.game.newGame = true;
                         this.game.storyY = 140;
                        return;
                    // Main Menu from pause resets the cursor, the story position and the round.
                    // The score is kept unless newGame was set.
                    case 2:
                         this.game.storyY = 140;
                         this.game.menuIndex = 0;
                         this.game.screenState = 0;
                        resetGame();
                        return;
                    case 3:
                        this.game.quit();
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Draws a menu list over the background. Rows are centred 17 px apart from screenHeight / 6 +
     * 15, so on a 160 px screen they sit at y 41, 58, 75 and so on. The selected row, matching
     * menuIndex, gets the highlighted button and font style 2; the other rows get style 1.
     */
    private void drawMenu(Graphics g, String[] items) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
        g.drawImage(this.game.menuBgImage, 0, 0, 20);
        for (int i = 0; i < items.length; i++) {
             this.game.font.setStyle(2);
            if (i == this.game.menuIndex) {
                g.drawImage(this.game.menuBtn1Image, this.game.screenWidth / 2, (this.game.screenHeight / 6) + 15 + (i * 17), 3);
                 this.game.font.drawText(g, items[i], this.game.screenWidth / 2, (this.game.screenHeight / 6) + 15 + (i * 17), 3);
            } else {
                 this.game.font.setStyle(1);
                g.drawImage(this.game.menuBtn0Image, this.game.screenWidth / 2, (this.game.screenHeight / 6) + 15 + (i * 17), 3);
                 this.game.font.drawText(g, items[i], this.game.screenWidth / 2, (this.game.screenHeight / 6) + 15 + (i * 17), 3);
            }
        }
        // The volume bar is drawn only when entry 2 reads "Sound On". The pause menu's entry 2 is
        // "Main Menu", so that menu has no bar.
        if (items[2] == "Sound On") {
            g.drawImage(this.game.vol0Icon, 83, 65, 20);
            // The volume bar is clipped to 5 px per step, so 0..25 px for volume 0..5.
            g.setClip(92, 65, 5 * this.game.volume, 20);
            g.drawImage(this.game.vol1Icon, 92, 66, 20);
        }
    }

    private void drawCredits(Graphics g) {
        this.game.font.setStyle(1);
         this.game.storyY -= 3;
        this.textIndex = 0;
        while (this.textIndex < this.creditsLines.length) {
             this.game.font.drawText(g, this.creditsLines[this.textIndex], this.game.screenWidth / 2, this.game.storyY + (18 * this.textIndex), 3);
            this.textIndex++;
        }
        if (this.game.storyY < -150) {
            this.game.storyY = 170;
        }
    }

    /**
     * Shows one page of items, where game.page is the 1-based page number. For example, 11
     * lines at 9 per page make 2 pages, and page 2 shows lines 9 and 10.
     */
    private void drawPagedList(Graphics g, String[] items, String title, int startY, int itemsPerPage) {
        this.game.font.setStyle(1);
         this.game.font.drawText(g, title, this.game.screenWidth / 2, startY - 12, 3);
        // pageCount is items.length / itemsPerPage rounded up. Example: 7 lines at 8 per page give
        // 1 page, and 11 lines at 9 per page give 2.
        if (items.length % itemsPerPage == 0) {
            this.game.pageCount = items.length / itemsPerPage;
        } else {
            this.game.pageCount = (items.length / itemsPerPage) + 1;
        }
        // Keeps the page within 1..pageCount, so the page keys can change page freely.
        if (this.game.page < 1) {
              this.game.page = 1;
        }
        if (this.game.page > this.game.pageCount) {
              this.game.page =  this.game.pageCount;
        }
        // Page p shows indices (p - 1) * itemsPerPage through p * itemsPerPage - 1, drawn 10 px
        // apart from startY. Example: page 2 at 9 per page with startY 60 draws index 9 at y 60
        // and index 10 at y 70.
        for (int i = ( this.game.page * itemsPerPage) - itemsPerPage; i <  this.game.page * itemsPerPage; i++) {
             this.game.font.drawText(g, items[i], this.game.screenWidth / 2, startY + ((i - ( this.game.page * itemsPerPage)) + itemsPerPage) * 10, 3);
            // jumps past the page end once the last line is drawn
            if (i == items.length - 1) {
                i = 100;
            }
        }
    }

    /**
     * Tally screen over a fixed 128 x 160 black fill. Five enemy images sit 22 px apart beside row
     * labels and the counts in scores[0] to scores[4], with the total from game.score underneath.
     */
    private void drawHighScores(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 128, 160);
         this.game.font.setStyle(1);
        for (int i = 0; i < 5; i++) {
            g.drawImage(this.game.enemyImages[i], 30, 30 + (i * 22), 3);
        }
         this.game.font.drawText(g, "5   X  ", 55, 27, 20);
         this.game.font.drawText(g, String.valueOf(this.game.scores[0]), 100, 27, 20);
         this.game.font.drawText(g, "4   X  ", 55, 49, 20);
         this.game.font.drawText(g, String.valueOf(this.game.scores[1]), 100, 49, 20);
         this.game.font.drawText(g, "3   X  ", 55, 71, 20);
         this.game.font.drawText(g, String.valueOf(this.game.scores[2]), 100, 71, 20);
         this.game.font.drawText(g, "2   X  ", 55, 93, 20);
         this.game.font.drawText(g, String.valueOf(this.game.scores[3]), 100, 93, 20);
         this.game.font.drawText(g, "1   X  ", 55, 115, 20);
         this.game.font.drawText(g, String.valueOf(this.game.scores[4]), 100, 115, 20);
         this.game.font.drawText(g, "Points", 49, 15, 20);
         this.game.font.drawText(g, "Hits", 95, 15, 20);
         this.game.font.drawText(g, "Total", 15, 140, 20);
         this.game.font.drawText(g, String.valueOf(this.game.score), 97, 140, 20);
    }

    /**
     * resetGame only zeroes the score when game.newGame is set. Game over calls this every frame,
     * and the tally screen that follows still shows game.score, so the score has to survive this
     * call.
     */
    private void resetGame() {
    	
    	ImageLoader.load("/text/txt.png");
    	
        if ( this.game.newGame) {
             this.game.newGame = false;
              this.game.score = 0;
        }
         // Counters and boss state are cleared. setBossTime(false) lets paint count idleTicks
         // toward the next boss again.
         this.game.menuTicks = 0;
         this.game.frame = 0;
         this.game.bossType = 0;
         this.game.canvas.scrollEnabled = true;
         this.game.player.sparking = true;
         this.game.frame = 0;
         this.game.boss = null;
         CobraStrikeForce_S2.setBossTime(this.game, false);
         this.game.shaking = false;
        // The trees array is kept and its entries are only set moving again. Towers and relics are
        // set moving and then also replaced by new arrays below.
        for (int i = 0; i <  this.game.trees.length; i++) {
            if ( this.game.trees[i] != null) {
                 this.game.trees[i].moving = true;
            }
        }
        for (int i = 0; i <  this.game.towers.length; i++) {
            if ( this.game.towers[i] != null) {
                 this.game.towers[i].moving = true;
            }
        }
        for (int i = 0; i <  this.game.relics.length; i++) {
            if ( this.game.relics[i] != null) {
                 this.game.relics[i].moving = true;
            }
        }
         // The player is rebuilt, and the effect, bullet, soldier, tower and relic arrays are
         // replaced with new arrays of sizes 4, 30, 25, 3 and 3. The trees array is the only one
         // kept.
         this.game.player = new PlayerHelicopter( this.game);
         this.game.effects = new Cloud[4];
         this.game.bullets = new Enemy[30];
         this.game.soldiers = new Turret[25];
         this.game.towers = new Tower[3];
         this.game.relics = new Relic[3];
        // Music is stopped last. Callers that want music, such as the story screen's start of
        // play, start it again after this returns.
        try {
             this.game.music.stop();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
