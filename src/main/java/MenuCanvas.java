/*
 * Draws every screen of a helicopter shooter on a full-screen MIDP canvas and turns key presses
 * into changes on the shared game object, which holds almost all state. paint branches first on
 * game.state (1 for menus and info screens, 2 for play, 3 for game over, 4 for the hit tally) and
 * then, in state 1, on game.screen. Each paint call both draws and advances per-frame counters, so
 * animation speed follows how often paint runs. keyPressed and keyReleased read the same state and
 * screen codes, set selection, paging, movement and pause flags, and pass confirmations to
 * handleSelect, which switches screens, starts play or opens other displayables. resetGame clears
 * a round before play starts and again after game over.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.VolumeControl;

/**
 * Canvas whose own fields cover only background scrolling, the boss countdown and menu text;
 * everything else is read from and written to game.
 */
public final class MenuCanvas
        extends Canvas{
		/**
		 * Back-reference to the owner, read and written on every paint and key event.
		 */
		final CobraStrikeForce_S3 game;
        /**
         * When false, scrollOffset stops advancing, which freezes mountains, bushes and ground;
         * sky and trees follow game.scrollHalted instead.
         */
        boolean scrolling;
        /**
         * Goes down by one per play frame from 0, so it is never positive; its remainder by 560
         * places mountains and bushes, and twice it by screenWidth places the ground.
         */
        private int scrollOffset;
        /**
         * Counts play frames spent outside the boss phase; passing 1000 starts the boss phase when
         * no boss exists.
         */
        int levelTimer;
    public MenuCanvas(CobraStrikeForce_S3 owner){
        game = owner;
        scrolling = true;
        scrollOffset = 0;
        levelTimer = 0;
        // Entry 2 is rewritten to "Sound On" or "Sound Off" by the sound toggles, and drawMenu
        // tests that entry for the volume bar; the item order must match the selectedItem cases
        // under screen 0 in handleSelect.
        mainMenu = new String[]{
            "Start Game", "Instructions", "Sound On", "Top Score", "Global Scorecard", "About Nimbleware", "Exit"
        };
        // Order must match selectedItem cases 0 to 3 under screen 99 in handleSelect.
        pauseMenu = new String[]{
            "Continue", "New Game", "Main Menu", "Exit"
        };
        String[] blankLines = {
            "", "", "", "", "", ""
        };
        // Full-screen mode gives paint the whole display, which every layout assumes through
        // screenWidth and screenHeight.
        setFullScreenMode(true);
    }
    
    /**
     * Draws one frame and also steps the counters, so each call advances the game by one tick; the
     * branch follows game.state and, in state 1, game.screen.
     */
    public final void paint(Graphics g){
        if(game.state == 1){
            // Every menu frame clears the scroll halt, so returning to play resumes sky and tree
            // scrolling.
            game.scrollHalted = false;
            // menuTicks cycles from 0 to 501 and wraps instead of growing without limit.
            if(game.menuTicks > 500){
                game.menuTicks = 0;
            } else{
                game.menuTicks++;
            }
            // The clip is reset because drawMenu narrows it for the volume bar and play narrows it
            // to the health bar; without this the next frame would be cut to that rectangle.
            g.setClip(0, 0, game.screenWidth, game.screenHeight);
            switch(game.screen){
            default: 
                break;
            case -1: 
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                // Anchor 3 is HCENTER|VCENTER, centring the logo; on this screen 5 or select goes
                // to the main menu through handleSelect.
                g.drawImage(game.logoImage, game.screenWidth / 2, game.screenHeight / 2, 3);
                break;
            case 0:
                drawMenu(g, mainMenu);
                break;    
            case 99:
                drawMenu(g, pauseMenu);
                break;
            case 29:
                 g.setColor(0, 0, 0);
                 g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                 g.drawImage(game.backgroundImage, 0, 0, 20);
                // Score submit prompt reached from the hit tally; the six-line notice fits one
                // page at 8 lines per page, * submits and # returns to the main menu.
                drawPages(g, pageLines, "", 110, 8);
                game.font.setStyle(1);
                game.font.drawString(g, (new StringBuffer()).append("No(#)").toString(), game.screenWidth - 50, game.screenHeight - 30, 20);
                game.font.drawString(g, (new StringBuffer()).append("Yes(*)").toString(), 20, game.screenHeight - 30, 20);
                break;  
            // splash screen with a loading bar
            case -2: 
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                g.drawImage(game.splashImage, game.screenWidth / 2, game.screenHeight / 2, 3);
                g.setColor(0, 0, 0);
                g.drawRect(110, 210, 101, 9);
                g.setColor(255, 0, 0);
                // The bar grows 5 px per frame from 0 to 100 inside the 101 px frame; once
                // loadProgress reaches 20 the next paint moves to the sound prompt.
                g.fillRect(111, 211, 5 * game.loadProgress, 8);
                if(game.loadProgress < 20){
                    game.loadProgress++;
                } else{
                    game.screen = -11;
                }
                break;
            // asks whether sound should be enabled
            case -11: 
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                game.font.setStyle(2);
                // * picks sound on and # sound off; keyPressed then shows the logo screen (-1)
                // either way.
                game.font.drawString(g, "YES(*)", 10, 215, 20);
                game.font.drawString(g, "NO(#)", 265, 215, 20);
                g.drawImage(game.soundPromptImage, game.screenWidth / 2, game.screenHeight / 2, 3);
                break;
            case 13: 
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                g.drawImage(game.backgroundImage, 0, 0, 20);
                game.font.setStyle(1);
                // Anchor 24 is TOP|RIGHT, so scores of different widths line up on their right
                // edge at x 210, rows 25 px apart from y 100; topScores needs at least five
                // entries.
                for(int i = 0; i < 5; i++){
                    game.font.drawString(g, (new StringBuffer()).append(game.topScores[i]).toString(), 210, 100 + 25 * i, 24);
                }

                for(int i = 0; i < 5; i++){
                    String rank = String.valueOf(i + 1);
                    game.font.drawString(g, rank, 115, 100 + 25 * i, 20);
                }

                // Separator lines fall at y 115, 140, 165, 190 and 215, under each row.
                for(int i = 0; i < 5; i++){
                    g.setColor(255, 255, 255);
                    g.drawLine(100, 90 + 25 * i + 25, game.screenWidth - 100, 90 + 25 * i + 25);
                }

                game.font.drawString(g, "TOP5", 105, 70, 20);
                game.font.drawString(g, "Score", 192, 70, 20);
                break;
            case 14:
                 g.setColor(0, 0, 0);
                 g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                 g.drawImage(game.backgroundImage, 0, 0, 20);
                // Nine lines per page, so the five-line notice fits one page; * opens the
                // scorecard through handleSelect and # returns through the selectedItem 4 check in
                // keyPressed.
                drawPages(g, pageLines, "Global Scorecard", 110, 9);
                game.font.setStyle(1);
                game.font.drawString(g, "Back(#)", game.screenWidth - 60, game.screenHeight - 30, 20);
                game.font.drawString(g, "Continue(*)", 25, game.screenHeight - 30, 20);
                break;
            case 11: 
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                g.drawImage(game.backgroundImage, 0, 0, 20);
                // Eight instruction lines at 9 per page fit one page; up and down still change
                // game.page, but drawPages clamps it.
                drawPages(g, pageLines, "Instructions", 75, 9);
                break;   
            case 20: 
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                g.drawImage(game.backgroundImage, 0, 0, 20);
                drawStory(g);
                break;
            case 15: 
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                g.drawImage(game.backgroundImage, 0, 0, 20);
                game.font.drawString(g, (new StringBuffer()).append("").append("About Nimbleware").toString(), game.screenWidth / 2, game.screenHeight / 2 - 65, 3);
                // Reads pageLines[0] to [8], so this screen needs the nine-line text handleSelect
                // sets before switching here; rows are 18 px apart from 45 px above centre.
                for(int i = 0; i < 9; i++){
                    game.font.drawString(g, (new StringBuffer()).append(pageLines[i]).toString(), game.screenWidth / 2, (game.screenHeight / 2 - 45) + 18 * i, 3);
                }

                break;
            }
        } else
        if(game.state == 2){
            // While paused only a banner is drawn and the method returns early, so counters,
            // scrolling and every object stay frozen until # clears the flag.
            if(game.paused){
                // musicStopped flips together with paused on #, so the player is stopped here and
                // restarted by the start call at the end of the next running frame.
                if(game.musicStopped && game.soundSetting == 1) {
                try{
                    game.player.stop();
                }catch(MediaException e){
                    e.printStackTrace();
                }
                }
                g.setColor(0, 0, 0);
                g.fillRect(5, game.screenHeight / 2 - 20, game.screenWidth - 10, 20);
                g.setColor(255, 255, 255);
                game.font.setStyle(1);
                game.font.drawString(g, "- PAUSE -", game.screenWidth / 2, game.screenHeight / 2 - 18, 17);
                return;
            }
            game.frameCount++;
            g.setClip(0, 0, game.screenWidth, game.screenHeight);   
            // after 1000 frames outside the boss phase, the boss phase begins
            if(levelTimer > 1000){
                levelTimer = 0;
                game.frameCount = 0;
                // Only one boss at a time; if one still exists the countdown simply starts over.
                if(game.boss == null){
                    game.stage = 1;
                    CobraStrikeForce_S3.setBossPhase(game, true);
                }
            }
            // The countdown is frozen while the boss phase lasts.
            if(!CobraStrikeForce_S3.isBossPhase(game)) {
            levelTimer++;
            }
            // Fills with whatever colour was last set, erasing the previous frame; layers then go
            // back to front: sky, mountains and bushes, trees, ground, objects, flash, enemy fire,
            // helicopter, HUD.
            g.fillRect(0, 0, game.screenWidth, game.screenHeight);
            g.drawImage(game.skyImage1, game.skyX1, 0, 20);
            g.drawImage(game.skyImage2, game.skyX2, 0, 20);
            // Each sky image moves 1 px left per frame and jumps to x = screenWidth once fully
            // past the left edge, so two images started one screen width apart take turns covering
            // the view.
            if(!game.scrollHalted){
                game.skyX1--;
                game.skyX2--;        
                if(game.skyX1 <= -game.screenWidth){
                    game.skyX1 = game.screenWidth;
                }
                if(game.skyX2 <= -game.screenWidth){
                    game.skyX2 = game.screenWidth;
                }
            }
            // Java's % keeps the sign of the dividend, so scrollOffset % 560 lies in -559..0 and
            // this test always passes for a positive width; e.g. scrollOffset -100 puts the
            // mountain at x -21 and the bush at 261.
            if(scrollOffset % 560 < game.screenWidth){
                g.drawImage(game.mountainImage, 79 + scrollOffset % 560, 130, 20);
                g.drawImage(game.bushImage, 361 + scrollOffset % 560, 264, 20);
            }
            // The second copy sits 560 px further right and is drawn only when it would start
            // inside the screen; with scrollOffset -300 the test is 260 < screenWidth and the
            // mountain lands at x 339.
            if((560 + scrollOffset % 560) < game.screenWidth){
                g.drawImage(game.mountainImage, 639 + scrollOffset % 560, 130, 20);
                g.drawImage(game.bushImage, 921 + scrollOffset % 560, 264, 20);
            }
            g.drawImage(game.treeImage, game.treeX1, 162, 20);
            g.drawImage(game.treeImage, game.treeX2, 162, 20);
            g.drawImage(game.treeImage, game.treeX3, 162, 20);
            // Three trees step left 1 px per frame and wrap from -244 back to 488, a 732 px cycle.
            if(!game.scrollHalted){
                game.treeX1--;
                game.treeX2--;
                game.treeX3--;
                if(game.treeX1 <= -244){
                    game.treeX1 = 488;
                }
                if(game.treeX2 <= -244){
                    game.treeX2 = 488;
                }
                if(game.treeX3 <= -244){
                    game.treeX3 = 488;
                }
            }
            // Ground x is (2 * scrollOffset) % screenWidth, in -(screenWidth - 1)..0, so the
            // ground scrolls twice as fast as the mountains; anchor 36 is BOTTOM|LEFT, so tiles
            // sit on the bottom edge.
            if((2 * scrollOffset % game.screenWidth) < game.screenWidth){
                g.drawImage(game.groundImage, 2 * scrollOffset % game.screenWidth, game.screenHeight, 36);
            }
            // The second tile, one screen width to the right, is drawn only once the first has
            // moved left, filling the gap it leaves on the right.
            if((game.screenWidth + 2 * scrollOffset % game.screenWidth) < game.screenWidth){
                g.drawImage(game.groundImage, game.screenWidth + 2 * scrollOffset % game.screenWidth, game.screenHeight, 36);
            }
            if(scrolling) {
                scrollOffset--;
            }
            // Putting the counter back to 0 at -900 screen widths keeps it bounded.
            if(scrollOffset == -game.screenWidth * 900) {   
               scrollOffset = 0;  
        }
        // shadow of the helicopter when it flies low
        if(game.helicopter.nearGround){
            Helicopter shadowOwner = game.helicopter;
            // The shadow follows the helicopter's x and stays 20 px above the bottom edge.
            g.drawImage(shadowOwner.game.shadowImage, shadowOwner.x, shadowOwner.game.screenHeight - 20, 3);
            }
            // Draw order sets overlap: missiles, bullets and explosions drawn later appear on top
            // of the vehicles.
            game.drawTanks(g);
            game.drawJets(g);
            game.drawTrucks(g);
            game.drawPowerups(g);
            game.drawMissiles(g);
            game.drawBullets(g);
            game.drawExplosions(g);
        // The flash alternates red and white by frameCount parity and covers everything drawn so
        // far; enemy fire and the helicopter come after it and stay visible.
        if(game.flashing){
            if(game.frameCount % 2 == 0){
                g.setColor(255, 0, 0);
                g.fillRect(0, 0, game.screenWidth, game.screenHeight);
            } else{
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                }
            }
            game.drawEnemyFire(g);

        // helicopter: positive status while flying, negative while exploding
        Helicopter heli = game.helicopter;
        // Status 1 and above means flying; while respawning status also counts frames from 1 to
        // 40.
        if(heli.status > 0){
            // After a respawn status climbs one per frame, and at 40 respawning ends with status
            // back at 1, giving about 39 frames of blinking.
            if(heli.respawning){
                heli.status++;
                if(heli.status >= 40){
                    heli.respawning = false;
                    heli.status = 1;
                }
                // blink while respawning
                if(heli.frame % 3 != 0){
                    // frame % 3 != 0 draws two frames out of every three, which produces the
                    // blink.
                    g.drawImage(heli.game.exhaustImage, heli.x + 15, heli.y + 3, 20);
                    g.drawImage(heli.game.helicopterFrames[Math.abs(heli.frame % 2)], heli.x, heli.y, 3);
                }
            } else
            if(!heli.skipFrame){
                if(heli.firing && heli.frame % 2 == 0){
                    g.drawImage(heli.game.exhaustImage, heli.x + 15, heli.y + 3, 20);
                }
                g.drawImage(heli.game.helicopterFrames[Math.abs(heli.frame % 2)], heli.x, heli.y, 3);
                // nearGround switches on below screenHeight - 64 and off above it; at exactly that
                // height the old value is kept, and the shadow check on the next frame reads it.
                if(heli.y + 4 > heli.game.screenHeight - 60){
                    heli.nearGround = true;
                }
                if(heli.y + 4 < heli.game.screenHeight - 60){
                    heli.nearGround = false;
                }
            } else{
                heli.skipFrame = false;
            }
            // Health of zero or less starts the explosion at status -1 from the next frame.
            if(heli.health <= 0){
                heli.status = -1;
                heli.game.scrollHalted = false;
            }
            heli.frame++;
            // Movement is applied first and undone per axis when the result leaves 0..screenWidth
            // across or 30..screenHeight - 45 down, so the helicopter stops at the edge.
            heli.x += heli.dx;
            heli.y += heli.dy;
            if(heli.x > heli.game.screenWidth || heli.x < 0){
                heli.x -= heli.dx;
            }
            if(heli.y > heli.game.screenHeight - 45 || heli.y < 30){
                heli.y -= heli.dy;
            }
        } else{
            // During the explosion status runs from -1 to -6, selecting explosionFrames 0 to 5, so
            // that array needs at least six images.
            g.drawImage(heli.game.explosionFrames[-heli.status - 1], heli.x, heli.y - 15, 3);
            heli.status--;
            // At -7 the explosion is over: a life is lost, then the helicopter respawns blinking
            // at (40, 120) with 500 health, or the game moves to state 3 when no lives remain.
            if(heli.status == -7){
                heli.lives--;
                if(heli.lives > 0){
                    heli.x = 40;
                    heli.y = 120;
                    heli.health = 500;
                    heli.frame = 0;
                    heli.status = 1;
                    heli.respawning = true;
                } else{
                    heli.game.state = 3;
                }
            }
        }
             // Clears the top 20 px with the current colour behind the HUD image.
             g.fillRect(0, 0, game.screenWidth, 20);
             g.drawImage(game.hudImage, 0, 0, 20);
         // The score shows as four digit images, right to left at x 45, 35, 25 and 15, with
         // leading zeros; the branches cover 0 to 9999.
         if(game.score <= 0){
             g.drawImage(game.scoreDigits[0], 45, 10, 20);
             g.drawImage(game.scoreDigits[0], 35, 10, 20);
             g.drawImage(game.scoreDigits[0], 25, 10, 20);
             g.drawImage(game.scoreDigits[0], 15, 10, 20);
         }
         if(game.score < 10 && game.score > 0){
             g.drawImage(game.scoreDigits[game.score], 45, 10, 20);
             g.drawImage(game.scoreDigits[0], 35, 10, 20);
             g.drawImage(game.scoreDigits[0], 25, 10, 20);
             g.drawImage(game.scoreDigits[0], 15, 10, 20);
         }
         if(game.score < 100 && game.score >= 10){
             g.drawImage(game.scoreDigits[game.score % 10], 45, 10, 20);
             g.drawImage(game.scoreDigits[game.score / 10], 35, 10, 20);
             g.drawImage(game.scoreDigits[0], 25, 10, 20);
             g.drawImage(game.scoreDigits[0], 15, 10, 20);
         }
         if(game.score < 1000 && game.score >= 100){
             g.drawImage(game.scoreDigits[(game.score % 100) % 10], 45, 10, 20);
             g.drawImage(game.scoreDigits[(game.score % 100) / 10], 35, 10, 20);
             g.drawImage(game.scoreDigits[game.score / 100], 25, 10, 20);
             g.drawImage(game.scoreDigits[0], 15, 10, 20);
         }
         // For 3472: 472 % 100 % 10 = 2, 72 / 10 = 7, 472 / 100 = 4 and 3472 / 1000 = 3.
         if(game.score < 10000 && game.score >= 1000){
             g.drawImage(game.scoreDigits[((game.score % 1000) % 100) % 10], 45, 10, 20);
             g.drawImage(game.scoreDigits[((game.score % 1000) % 100) / 10], 35, 10, 20);
             g.drawImage(game.scoreDigits[(game.score % 1000) / 100], 25, 10, 20);
             g.drawImage(game.scoreDigits[game.score / 1000], 15, 10, 20);
         }
         // Each ammo count shows two digits with the ones on the right, and counts of 100 or more
         // show 99; e.g. 37 missiles draw 7 at x 126 and 3 at x 118.
         if(game.helicopter.missileCount <= 0){
             g.drawImage(game.ammoDigits[0], 126, 8, 20);
             g.drawImage(game.ammoDigits[0], 118, 8, 20);
        }
         if(game.helicopter.missileCount > 0 && game.helicopter.missileCount < 10){
             g.drawImage(game.ammoDigits[game.helicopter.missileCount % 10], 126, 8, 20);
             g.drawImage(game.ammoDigits[0], 118, 8, 20);
        }
         if(game.helicopter.missileCount >= 10 && game.helicopter.missileCount < 100){
             g.drawImage(game.ammoDigits[game.helicopter.missileCount % 10], 126, 8, 20);
             g.drawImage(game.ammoDigits[game.helicopter.missileCount / 10], 118, 8, 20);
        }
         if(game.helicopter.missileCount >= 100){
             g.drawImage(game.ammoDigits[9], 126, 8, 20);
             g.drawImage(game.ammoDigits[9], 118, 8, 20);
         }
         // Rockets use the same two-digit scheme at x 210 and 202.
         if(game.helicopter.rocketCount <= 0){
             g.drawImage(game.ammoDigits[0], 210, 8, 20);
             g.drawImage(game.ammoDigits[0], 202, 8, 20);
         }
         if(game.helicopter.rocketCount > 0 && game.helicopter.rocketCount < 10){
             g.drawImage(game.ammoDigits[game.helicopter.rocketCount % 10], 210, 8, 20);
             g.drawImage(game.ammoDigits[0], 202, 8, 20);
         }
         if(game.helicopter.rocketCount >= 10 && game.helicopter.rocketCount < 100){
             g.drawImage(game.ammoDigits[game.helicopter.rocketCount % 10], 210, 8, 20);
             g.drawImage(game.ammoDigits[game.helicopter.rocketCount / 10], 202, 8, 20);
         }
         if(game.helicopter.rocketCount >= 100){
              g.drawImage(game.ammoDigits[9], 210, 8, 20);
              g.drawImage(game.ammoDigits[9], 202, 8, 20);
         }
         // Bombs use the same two-digit scheme at x 287 and 279.
         if(game.helicopter.bombCount <= 0){
             g.drawImage(game.ammoDigits[0], 287, 8, 20);
             g.drawImage(game.ammoDigits[0], 279, 8, 20);
         }
         if(game.helicopter.bombCount > 0 && game.helicopter.bombCount < 10){
             g.drawImage(game.ammoDigits[game.helicopter.bombCount % 10], 287, 8, 20);
             g.drawImage(game.ammoDigits[0], 279, 8, 20);
         }
         if(game.helicopter.bombCount >= 10 && game.helicopter.bombCount < 100){
             g.drawImage(game.ammoDigits[game.helicopter.bombCount % 10], 287, 8, 20);
             g.drawImage(game.ammoDigits[game.helicopter.bombCount / 10], 279, 8, 20);
         }
         if(game.helicopter.bombCount >= 100){
             g.drawImage(game.ammoDigits[9], 287, 8, 20);
             g.drawImage(game.ammoDigits[9], 279, 8, 20);
         }
         // health bar, clipped to the remaining health
         g.setClip(97, 30, game.helicopter.health / 2 - 50, 9);
         // Clip width is health / 2 - 50, so 500 health shows 200 px, 300 shows 100 px and 100 or
         // less shows nothing.
         g.drawImage(game.healthBarImage, 97, 30, 20);
            // Runs on every unpaused frame while sound is on, which resumes music on the first
            // frame after the pause flags clear.
            if(game.soundSetting == 1 && !game.musicStopped){
                try{
                  game.player.start();
                }catch(MediaException e){
                    e.printStackTrace();
                }
            }
    } else 
    if(game.state == 3){
        // resetGame runs on every frame of this screen until 5 opens the hit tally; it keeps score
        // and hits unless newGame is set, so the tally still shows them.
        g.fillRect(0, 0, game.screenWidth, game.screenHeight);
        g.drawImage(game.backgroundImage, game.screenWidth / 2, game.screenHeight / 2, 3);
        g.drawImage(game.gameOverImage, game.screenWidth / 2, game.screenHeight / 2 + 35, 3);
        resetGame();        
    } else 
    if(game.state == 4){
    drawScores(g);
   }
   }

   /**
    * Key handling also follows game.state; digits arrive as character codes ('4' is 52), and the
    * negative codes beside them trigger the same actions.
    */
   public final void keyPressed(int key) {
    if(game.state == 1) {
    switch(key){
    default: 
        break;
    case 52: // '4'
    case -3: 
        // Left and right on the sound entry change volume in steps from 0 to 5; VolumeControl
        // levels run 0 to 100, so step 3 sets level 60.
        if(game.selectedItem == 2 && game.volume > 0){
            game.volume--;
            for(int i = 0; i < 5; i++) {
            CobraStrikeForce_S3.setVolumeControl(game, (VolumeControl)((Controllable) game.player).getControl("VolumeControl"));
        }
            CobraStrikeForce_S3.getVolumeControl(game).setLevel(game.volume * 20);
            System.out.println((new StringBuffer()).append("volsound==").append(game.volume).toString());
        }
        break;
    case 54: // '6'
    case -4: 
       if(game.selectedItem == 2 && game.volume < 5){
            game.volume++;
            for(int i = 0; i < 5; i++) {
            CobraStrikeForce_S3.setVolumeControl(game, (VolumeControl)((Controllable) game.player).getControl("VolumeControl"));
            }
            CobraStrikeForce_S3.getVolumeControl(game).setLevel(game.volume * 20);
            System.out.println((new StringBuffer()).append("volsound11==").append(game.volume).toString());
        }
        break;
    case 50: // '2'
    case 1:
    case -1: 
          // Up lowers game.page for paged screens and also moves the selection; drawPages clamps
          // the page, so dropping below 1 does no harm.
          game.page--;
          switch(game.screen){
          default: 
           break;
          case 99: 
           // At the top the selection wraps to the last item: 0 + (4 - 1) = 3 on the pause menu.
           game.selectedItem = game.selectedItem <= 0 ? game.selectedItem + (pauseMenu.length - 1) : game.selectedItem - 1;
           break;
          case 0:  
           game.selectedItem = game.selectedItem <= 0 ? game.selectedItem + (mainMenu.length - 1) : game.selectedItem - 1;
           break;	
        }
           break;
    case 56: // '8'
    case -2: 
           game.page++;
           switch(game.screen) {
           default: 
             break;
           case 99: 
             // At the bottom the selection wraps back to item 0.
             game.selectedItem = game.selectedItem >= pauseMenu.length - 1 ? 0 : game.selectedItem + 1;
             break;       
           case 0: 
             game.selectedItem = game.selectedItem >= mainMenu.length - 1 ? 0 : game.selectedItem + 1;
             break;
        }
        break;
    case 42: // '*'
    case -6: 
        // * confirms only on the submit prompt (29) and the scorecard notice (14); on the sound
        // prompt it turns sound on and shows the logo.
        if(game.screen == 29) {

        handleSelect();
        }
        if(game.screen == 14) {
        handleSelect();
        }
        if(game.screen == -11){
           game.soundSetting = 1;
           mainMenu[2] = "Sound On";
           game.screen = -1;
         
        } 
            break;
    case 35: // '#'
    case -7: 
       // Main menu item 4 is the scorecard entry, so # on its notice returns to the main menu; the
       // test reads only selectedItem, so it applies whenever item 4 is selected.
       if(game.selectedItem == 4) {
       game.screen = 0;
       }
       if(game.screen != -20) {
       // # on the submit prompt drops the submission: the flag is cleared and the submit screen
       // finished before returning to the main menu.
       if(game.screen == 29) {
        game.screen = 0;
        game.setSubmitting(false);
        game.submitScreen.finish();
    }
    }
        if(game.screen == -11){
           game.soundSetting = 0;
           mainMenu[2] = "Sound Off";
           game.screen = -1;
        }
        break; 
    case 53: // '5'
    case -5: 
        // 5 returns paging to the first page before confirming.
        game.page = 1;
        handleSelect();
        }
    } else
    if(game.state == 2){
    switch(key){
    case 50: // '2'
    case 1:
    case -1: 
        // Direction keys set a fixed speed of 5 px per frame; keyReleased sets that axis back to
        // 0, so holding a key keeps the helicopter moving.
        game.helicopter.dy = -5;
        break;
    case 56: // '8'
    case -2: 
        game.helicopter.dy = 5;
        break;
    case 52: // '4'
    case -3: 
        game.helicopter.dx = -5;
        break;
    case 42: // '*'
    case -6: 
        // * leaves play for the pause menu in state 1 and stops the music; round state is kept, so
        // Continue in handleSelect resumes it.
        if(!game.paused){
        game.screen = 99;
        game.state = 1;
        try{
            game.player.stop();
        }
        catch(Exception exception){
                exception.printStackTrace();
        }
        try{
        Image.createImage("/text/whiteHelp.png");
        } catch(IOException ioexception) {
            ioexception.printStackTrace();
        }
        }
        break;
    case 35: // '#'
    case -7: 
        // Both flags flip together, so paint stops the music on pause and starts it again once
        // play resumes.
        game.paused = !game.paused;
        game.musicStopped = !game.musicStopped;
        break;
    case 54: // '6'
    case -4: 
        game.helicopter.dx = 5;
        break;
    default: 
        break;
    }
  } else
  if(game.state == 3){
    // On game over only 5 acts, opening the hit tally.
    switch(key){
    default:
        break;
    case 53: // '5'
    case -5: 
        game.page = 1;
        game.state = 4;
        break;
        }
        
    } else
    if(game.state == 4){
    switch(key){
    default:
        break;
    case 50: // '2'
    case 1:
    case -1: 
        // Up and down page the tally; drawScores does not read game.page.
        game.page--;
        break;
    case 56: // '8'
    case -2: 
        game.page++;
        break;
    case 53: // '5'
    case -5: 
        // 5 on the tally loads the submit notice into pageLines and opens the submit prompt
        // (screen 29) in menu state.
        pageLines = (new String[]{
            "Submit your score to", "compete with gamers all", "around the globe. (This", "feature will depend on", "carrier networks and", "handset compatibility)"
        });
        try{
          Image.createImage("/text/whiteHelp.png");
        }catch(IOException ioexception1) {
            ioexception1.printStackTrace();
        }
        game.state = 1;
        game.screen = 29;            
        break;
        }
        }
    }

    /**
     * Only play reacts; releasing a horizontal key stops horizontal motion and a vertical key
     * stops vertical motion, leaving the other axis as it is.
     */
    public final void keyReleased(int key) {
    if(game.state == 2){
    switch(key){
    case 52: // '4'
    case 54: // '6'
    case -3:
    case -4:
        game.helicopter.dx = 0;
        break;
    case 50: // '2'
    case 56: // '8'
    case 1:
    case -1:
    case -2:
        game.helicopter.dy = 0;
        break;
    default:
        break;
    }
    }
    }

    /**
     * Acts on confirm for the current screen: menus dispatch on selectedItem, info screens go back
     * to the main menu, and the story screen starts play.
     */
    private void handleSelect(){
    switch(game.screen){
    case 29: // '\035'
    // Marks submission as in progress and hands the display to the submit screen; # on screen 29
    // undoes both.
    game.setSubmitting(true);
    game.display.setCurrent(game.submitScreen);
    break;
    case -1: 
    game.screen = 0;
    break;
    case 99: 
    switch(game.selectedItem){
    default: 
        break;
    case 0: // '\0'
         // Continue returns straight to play without resetting the level, with music if sound is on.
         game.state = 2;       
        try{
            if(game.soundSetting == 1){
            game.player.start();
            }
        } catch(Exception exception1) {
            exception1.printStackTrace();
        }
            ResourceLoader.load("/text/txt.png");
            break;
    case 1: // '\001'
            // New Game shows the story with newGame set, so resetGame clears the score when
            // confirming the story starts play; storyY 240 restarts the scroll.
            game.newGame = true;
            game.scrollHalted = false;
            game.screen = 20;
            game.storyY = 240;
            break;
    case 2: // '\002'
            // Main Menu abandons the round, clearing it with resetGame and putting the selection
            // back on the first item.
            game.storyY = 240;
            game.selectedItem = 0;
            game.screen = 0;
            resetGame();
            break;
            case 3: // '\003'
            game.exit();
            break;
        }
            break;
    case 14: // '\016'
        // Hands the display to the scorecard screen and starts it.
        game.display.setCurrent(game.scorecardScreen);
        game.scorecardScreen.start();
        break;
    case 13: // '\r'
    case 11: // '\013'
    case 15: // '\017'
        game.screen = 0;
        break;
    case 0: // '\0'
        switch(game.selectedItem){
        case 0: // '\0'
            // Start Game sets the story text, clears the score and shows the scrolling story; play
            // begins from the screen 20 case below.
            storyLines = new String[]{
            "Fly your Cobra Helicopter,", "attack all targets! Guide", "your chopper through enemy", "territory. Collect missiles,", "weapons and powerups and", "attack enemy tanks, trucks,", "troops, fighter planes and", "ground troops.", "Leave no survivors!" 
            };
            game.score = 0;
            game.screen = 20;
            break;
        case 1: // '\001'
            pageLines = new String[]{
            "The Cobra shoots on", "auto-mode. Refill your", "arsenal by collecting", "missiles, weapons and", "powerups.", "User key LEFT/4 and", "key RIGHT/6", "to navigate"
            };
            game.screen = 11;
            break;
        case 2: // '\002'
            // Toggles sound and relabels entry 2; drawMenu tests that label to show the volume
            // bar.
            if(game.soundSetting == 1){
                mainMenu[2] = "Sound Off";
                game.soundSetting = 0;
            } else
            if(game.soundSetting == 0){
                mainMenu[2] = "Sound On";
                game.soundSetting = 1;
            }
            break;
        case 3: // '\003'
            game.screen = 13;
            break;
        case 4: // '\004'
            pageLines = new String[]{
            "", "Retrieval of Global ", "Scorecard depends on", "carrier network and", "handset compatibility"
            };
            game.screen = 14;
            break;
        case 5: // '\005'
            // Nine lines, exactly the count screen 15 reads.
            pageLines = new String[]{
            "Did you know that Fugu", "is a fatal delicacy?", "Now experience the", "same heart pounding but", "yet deliciously prepared", "menu of games @", "www.nimbleware.example.", "What r u waiting for?", "Get Hooked!"
            };
            game.screen = 15;
            break;
        case 6: // '\006'
            game.exit();
            break;
        }
        break;
    case 20: // '\024'
        // Confirm on the story clears the round and enters play, starting the player when sound is
        // on and stopping it otherwise.
        resetGame();
        game.state = 2;
            if(game.soundSetting == 1){
            try{
           game.player.start();
           }catch(Exception exception2) {
           exception2.printStackTrace();
        }
           }else{
           try{
           game.player.stop();
           }
           catch(MediaException e){
                    e.printStackTrace();
                }
                }
        break;
    }
    }

/**
 * Stacks the items as buttons centred across the screen, 25 px apart from screenHeight / 6 + 22,
 * each label 2 px above its button centre; the selected item uses the highlighted button and font
 * style 2.
 */
private void drawMenu(Graphics g, String items[]) {
   g.setColor(0, 0, 0);
   g.fillRect(0, 0, game.screenWidth, game.screenHeight);
   g.drawImage(game.backgroundImage, 0, 0, 20);
       for(int i = 0; i < items.length; i++) {
        game.font.setStyle(2);
        if(i == game.selectedItem) {
       g.drawImage(game.selectedButtonImage, game.screenWidth / 2, game.screenHeight / 6 + 2 + 20 + 25 * i, 3);
       game.font.drawString(g, items[i], game.screenWidth / 2, game.screenHeight / 6 + 20 + 25 * i, 3);
        } else{
        game.font.setStyle(1);
        g.drawImage(game.buttonImage, game.screenWidth / 2, game.screenHeight / 6 + 2 + 20 + 25 * i, 3);
        game.font.drawString(g, items[i], game.screenWidth / 2, game.screenHeight / 6 + 20 + 25 * i, 3);
    }
  }
    // volume bar next to the sound entry
    if(items[2] == "Sound On") {
    // Only the main menu can hold "Sound On" at index 2, so the pause menu never shows the bar;
    // the clip width 5 * volume spans 0 to 25 px and stays set until paint resets it.
    g.drawImage(game.volumeFrameImage, 190, 104, 20);
    g.setClip(199, 104, 5 * game.volume, 20);
    g.drawImage(game.volumeBarImage, 199, 105, 20);
    }
 }

    // scrolls the story text upwards and restarts it at the bottom
    private void drawStory(Graphics g){
    game.font.setStyle(1);
    game.storyY = game.storyY - 3;
    // lineIndex is a field reused here as the loop counter.
    lineIndex = 0;
    while(lineIndex < storyLines.length){
        game.font.drawString(g, (new StringBuffer()).append(storyLines[lineIndex]).toString(), game.screenWidth / 2, game.storyY + 25 * lineIndex, 3);
        lineIndex++;
    }

        if(game.storyY < -150){
        game.storyY = 240;
        }
    }

    // draws the current page of lines under a title
    private void drawPages(Graphics g, String lines[], String title, int top, int linesPerPage){
    game.font.setStyle(1);
    game.font.drawString(g, (new StringBuffer()).append(title).toString(), game.screenWidth / 2, top - 20, 3);
        
    // pageCount is lines.length / linesPerPage rounded up: 8 lines at 9 per page give 1 page, 19
    // lines would give 3.
    if(lines.length % linesPerPage == 0) {
     game.pageCount = lines.length / linesPerPage;
    } else {
     game.pageCount = lines.length / linesPerPage + 1;
    }

    
    // The page is clamped to 1..pageCount here, which lets key handlers move it past either end.
    if(game.page < 1) {
        game.page = 1;
    }
    if(game.page > game.pageCount) {
        game.page = game.pageCount;
    }
    for(int i = 0; i < game.page * linesPerPage; i++){
        if(i >= game.page * linesPerPage - linesPerPage){
   
        game.font.drawString(g, (new StringBuffer()).append(lines[i]).toString(), game.screenWidth / 2, top + 20 * ((i - game.page * linesPerPage) + linesPerPage), 3);
            }if(i == lines.length - 1) {
            i = 100;
            } 
        }
    }

/**
 * Hit tally for state 4: five enemy icons 40 px apart beside their point values 5 down to 1 and
 * game.hits[0..4], then the total score; enemyIcons and hits need five entries each.
 */
private void drawScores(Graphics g){
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
    game.font.setStyle(1);
  
    for(int i = 0; i < 5; i++){
        g.drawImage(game.enemyIcons[i], 90, 30 + 40 * i, 3);
    }
       
    game.font.drawString(g, "5      X  ", 150, 25, 20);
    game.font.drawString(g, (new StringBuffer()).append(game.hits[0]).toString(), 235, 25, 20);
    game.font.drawString(g, "4      X  ", 150, 65, 20);
    game.font.drawString(g, (new StringBuffer()).append(game.hits[1]).toString(), 235, 65, 20);
    game.font.drawString(g, "3      X  ", 150, 105, 20);
    game.font.drawString(g, (new StringBuffer()).append(game.hits[2]).toString(), 235, 105, 20);
    game.font.drawString(g, "2      X  ", 150, 145, 20);
    game.font.drawString(g, (new StringBuffer()).append(game.hits[3]).toString(), 235, 145, 20);
    game.font.drawString(g, "1      X  ", 150, 185, 20);
    game.font.drawString(g, (new StringBuffer()).append(game.hits[4]).toString(), 235, 185, 20);
    game.font.drawString(g, "Points", 135, 10, 20);
    game.font.drawString(g, "Hits", 235, 10, 20);
    game.font.drawString(g, "Total", 80, 220, 20);
    game.font.drawString(g, (new StringBuffer()).append(game.score).toString(), 235, 220, 20);
    }

    /**
     * Clears a round: resets counters and boss state, flags existing bullets, trucks and powerups
     * dead, replaces the helicopter and object arrays with fresh empty ones, and stops the player.
     */
    private void resetGame() {
          ResourceLoader.load("/text/txt.png");
          // The score is cleared only for a round begun through New Game; other callers keep it,
          // so the tally after game over still shows it.
          if(game.newGame) {
         game.newGame = false;
         game.score = 0;
         }
          game.menuTicks = 0;
          game.frameCount = 0;
          game.spawnCounter = 0;
          game.spawner.enabled = true;
          game.helicopter.firing = true;
          game.frameCount = 0;
          game.boss = null;
          CobraStrikeForce_S3.setBossPhase(game, false);
          game.flashing = false;
         // The bullets array is kept with its entries only flagged dead, while trucks and powerups
         // are flagged and then replaced by new arrays below.
         for(int i = 0; i < game.bullets.length; i++){
        if(game.bullets[i] != null){
        game.bullets[i].dead = true;
            }
        }
        for(int i = 0; i < game.trucks.length; i++){
        if(game.trucks[i] != null){
        game.trucks[i].dead = true;
            }
        }
        for(int i = 0; i < game.powerups.length; i++){
        if(game.powerups[i] != null){
        game.powerups[i].dead = true;
            }
        }
        // A fresh helicopter plus empty arrays of fixed size: 4 missiles, 30 jets, 25 tanks, 3
        // trucks and 3 powerups.
        game.helicopter = new Helicopter(game);
        game.missiles = new Missile[4];
        game.jets = new Jet[30];
        game.tanks = new Tank[25];
        game.trucks = new Truck[3];
        game.powerups = new Powerup[3];
        try{
        game.player.stop();
        }
        catch(Exception exception8){
        exception8.printStackTrace();
        }
    }
    
    /**
     * Menu entries in the order the selectedItem cases expect.
     */
    private String mainMenu[];
    private String pauseMenu[];
    private int lineIndex;
    /**
     * Text shared by screens 29, 14, 11 and 15; each path that opens one of them sets it first.
     */
    private String pageLines[];
    /**
     * Story text set by Start Game and scrolled by drawStory.
     */
    private String storyLines[];
	
}
