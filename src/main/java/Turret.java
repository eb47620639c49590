/*
 * Turret is a ground enemy of types 1 to 5 that moves along one of seven paths, fires shots into
 * the shared bullets array and scores itself when destroyed. draw does all the per-frame work in
 * order. It draws the sprite or an explosion frame, checks contact with the player, may fire,
 * steps the path, culls off-screen turrets and then awards points once health is gone. A negative
 * type marks an explosion that counts down each frame. hitTest holds the per-type boxes used for
 * the contact check.
 */
import javax.microedition.lcdui.Graphics;

final class Turret {
   private int x;
   private int y;
   private int speedX;
   private int speedY;
   int type;
   int health;
   private int flashCounter;
   private int path;
   private int cannonFrame;
   private boolean moving;
   private int stopCount;
   private int facing;
   private boolean blocked;
   private CobraStrikeForce_S2 game;

   /**
    * type sets health: 2, 7, 2, 5 and 1 for types 1 to 5. path sets the moving axis: path 1 and
    * paths 2 to 4 move along x by 2, and paths 5 to 7 move along y by 2. Facing is 1 for paths 2
    * to 4 and 2 for paths 5 to 7.
    */
   public Turret(CobraStrikeForce_S2 game, int x, int y, int type, int path) {
      this.game = game;
      this.cannonFrame = 0;
      this.moving = true;
      this.stopCount = 0;
      this.blocked = false;
      this.x = x;
      this.y = y;
      this.type = type;
      this.path = path;
      if(type == 1) {
         this.y = x;
      }

      switch(type) {
      case 1:
         this.health = 2;
         break;
      case 2:
         this.health = 7;
         break;
      case 3:
         this.health = 2;
         break;
      case 4:
         this.health = 5;
         break;
      case 5:
         this.health = 1;
      }

      switch(path) {
      case 1:
         this.speedX = 2;
         break;
      case 2:
      case 3:
      case 4:
         this.speedX = 2;
         this.facing = 1;
         break;
      case 5:
      case 6:
      case 7:
         this.speedY = 2;
         this.facing = 2;
      }

   }

   /**
    * Must run every frame, since the explosion frames, cannon animation, fire timing and path
    * steps advance only here.
    */
   public final void draw(Graphics graphics) {
      if(this.type < 0) {
         // a negative type steps through the explosion frames
         graphics.drawImage(this.game.blastImages[-this.type - 1], this.x, this.y - 15, 3);
         // Example: type -1 draws blastImages[0], then -2 draws blastImages[1] on the next frame,
         // and so on down.
         --this.type;
      } else {
         switch(this.type) {
         case 1:
            // On even flashCounter values the fire sprite is drawn as well, so the flash shows
            // every other frame; facing 1 puts it 11 px left, otherwise 11 px right.
            if(this.flashCounter % 2 == 0) {
               if(this.facing == 1) {
                  graphics.drawImage(this.game.enemyImages[this.type - 1], this.x, this.y, 3);
                  graphics.drawImage(this.game.enemyFireImage, this.x - 11, this.y + 2, 3);
               } else {
                  graphics.drawImage(this.game.enemyImages[5], this.x, this.y, 3);
                  graphics.drawImage(this.game.enemyFire2Image, this.x + 11, this.y + 2, 3);
               }
            }

            if(this.facing == 1) {
               graphics.drawImage(this.game.enemyImages[this.type - 1], this.x, this.y, 3);
            } else {
               graphics.drawImage(this.game.enemyImages[5], this.x, this.y, 3);
            }

            ++this.flashCounter;
            // Touching the player's 9x9 box explodes this turret even while the player is
            // invincible. Only the 40 health loss is skipped then.
            if(this.game.player.lives > 0 && this.hitTest(graphics, this.game.player.x + 3, this.game.player.y + 3, 9, 9)) {
               this.type = -1;
               if(!this.game.player.invincible) {
                  this.game.player.health -= 40;
                  this.game.player.hit = true;
               }
            }
            break;
         case 2:
            // cannonFrame picks one of five poses per band of 20 counts. On reaching 100 no cannon
            // is drawn that frame and the count restarts.
            ++this.cannonFrame;
            graphics.drawImage(this.game.shadowImage, this.x, this.y + 15, 3);
            graphics.drawImage(this.game.enemyImages[this.type - 1], this.x, this.y, 3);
            if(this.cannonFrame < 20) {
               graphics.drawImage(this.game.cannonImages[0], this.x + 6, this.y - 3, 6);
            } else if(this.cannonFrame >= 20 && this.cannonFrame < 40) {
               graphics.drawImage(this.game.cannonImages[1], this.x + 3, this.y - 6, 6);
            } else if(this.cannonFrame >= 40 && this.cannonFrame < 60) {
               graphics.drawImage(this.game.cannonImages[2], this.x - 3, this.y - 12, 6);
            } else if(this.cannonFrame >= 60 && this.cannonFrame < 80) {
               graphics.drawImage(this.game.cannonImages[3], this.x - 18, this.y - 6, 6);
            } else if(this.cannonFrame >= 80 && this.cannonFrame < 100) {
               graphics.drawImage(this.game.cannonImages[4], this.x - 21, this.y - 3, 6);
            } else {
               this.cannonFrame = 0;
            }

            System.out.println("cannon drawed...");
            if(this.game.player.lives > 0 && this.hitTest(graphics, this.game.player.x + 3, this.game.player.y + 3, 9, 9)) {
               this.type = -1;
               if(!this.game.player.invincible) {
                  this.game.player.health -= 40;
                  this.game.player.hit = true;
               }
            }
            break;
         // Type 3 draws its shadow and falls through to the type 4 drawing and contact check.
         case 3:
            graphics.drawImage(this.game.shadowImage, this.x, this.y + 12, 3);
         case 4:
            graphics.drawImage(this.game.enemyImages[this.type - 1], this.x, this.y, 3);
            if(this.game.player.lives > 0 && this.hitTest(graphics, this.game.player.x + 3, this.game.player.y + 3, 9, 9)) {
               this.type = -1;
               if(!this.game.player.invincible) {
                  this.game.player.health -= 40;
                  this.game.player.hit = true;
               }
            }
            break;
         case 5:
            // A moving type 5 shows one 20 px cell of a strip clipped to a 20x20 box. Example:
            // frame 4 gives cell 2, so the strip is centred at x - 20. The clip is then reset to
            // the full screen.
            if(this.moving) {
               graphics.setClip(this.x - 10, this.y - 10, 20, 20);
               graphics.drawImage(this.game.enemyImages[this.type - 1], this.x + 20 - 20 * (this.game.frame / 2 % 3), this.y, 3);
               graphics.setClip(0, 0, this.game.screenWidth, this.game.screenHeight);
            } else {
               graphics.drawImage(this.game.towerMan4Image, this.x, this.y, 3);
            }
         }

         // Types 1 to 4 may fire on frames divisible by 60, on even random ints only. A stopped
         // type 5 fires on every tenth frame and then resumes moving.
         if(this.type >= 1 && this.type < 5 && this.game.frame % 60 == 0) {
            if(this.game.random.nextInt() % 2 == 0) {
               // aim a bullet at the player
               int dx = this.game.player.x - this.x;
               int dy = this.game.player.y - this.y;
               // distance is the sum of the two gaps, so the velocity has |vx| + |vy| of about 5.
               // Example: dx 30 and dy 10 give distance 40 and velocity 3, 1.
               int distance = Math.abs(dx) + Math.abs(dy);

               for(int slot = 0; slot < this.game.bullets.length; ++slot) {
                  if(this.game.bullets[slot] == null) {
                     this.game.bullets[slot] = new Enemy(this.game, this.x, this.y, dx * 5 / distance, dy * 5 / distance);
                     // Moving slot past the array length ends the scan, so only the first free
                     // slot is filled, and a full array means no shot.
                     slot = 900;
                  }
               }
            }
         } else if(this.type == 5 && !this.moving && this.game.frame % 10 == 0) {
            for(int slot = 0; slot < this.game.bullets.length; ++slot) {
               if(this.game.bullets[slot] == null) {
                  this.game.bullets[slot] = new Enemy(this.game, this.x, this.y - 15, 5, 5, "solider");
                  slot = 900;
               }
            }

            this.moving = true;
         }

         switch(this.path) {
         case 1:
            if(this.type == 5) {
               // Type 5 on path 1 halts on frames divisible by 60 at most twice. While halted it
               // steps left by speedX each frame unless blocked is set, and the next tenth-frame
               // shot restarts it.
               if(this.game.frame % 60 == 0 && this.stopCount < 2) {
                  this.moving = false;
                  ++this.stopCount;
               }

               if(this.moving) {
                  this.x += this.speedX;
               } else if(!this.blocked) {
                  this.x -= this.speedX;
               }
            } else {
               this.x += this.speedX;
            }
            break;
         case 2:
         case 3:
         case 4:
            this.x += this.speedX;
            // Paths 2 to 4 derive y from x through trajectory, and paths 5 to 7 derive x from y.
            this.y = this.trajectory(this.x, this.path);
            break;
         case 5:
         case 6:
         case 7:
            this.y += this.speedY;
            this.x = this.trajectory(this.y, this.path);
         }

         // Beyond 80 px past any screen edge, type becomes -7, and the scoring check below skips
         // it because type is no longer positive.
         if(this.x > this.game.screenWidth + 80 || this.x < -80 || this.y < -80 || this.y > this.game.screenHeight + 80) {
            this.type = -7;
         }
      }

      // A positive type with no health counts a kill in scores[type - 1] and adds 5, 4, 2, 3 or 1
      // points for types 1 to 5. Type 5 turns to -7 and the others to -1.
      if(this.type > 0 && this.health <= 0) {
         this.game.scores[this.type - 1]++;
         switch(this.type) {
         case 1:
            this.type = -1;
            this.game.score += 5;
            return;
         case 2:
            this.type = -1;
            this.game.score += 4;
            return;
         case 3:
            this.type = -1;
            this.game.score += 2;
            return;
         case 4:
            this.type = -1;
            this.game.score += 3;
            return;
         case 5:
            this.type = -7;
            ++this.game.score;
         default:
         }
      }
   }

   /**
    * Maps one coordinate to the other along a parabola for paths 2 to 7 and returns 0 for any
    * other path. Paths 5 to 7 read this.y, which draw passes as position. Example: path 4 at x 60
    * gives 20 * 20 / 200 + 50 = 52.
    */
   private int trajectory(int position, int path) {
      int result = 0;
      switch(path) {
      case 2:
         // y is largest, screenHeight - 40, at x = screenWidth / 2 + 10, and falls by the square
         // of the gap over 100 on either side.
         result = -((position - this.game.screenWidth / 2 - 10) * (position - this.game.screenWidth / 2 - 10)) / 100 - 40 + this.game.screenHeight;
         break;
      case 3:
         result = (position - this.game.screenWidth / 2 - 10) * (position - this.game.screenWidth / 2 - 10) / 100 + 50;
         break;
      case 4:
         result = (position - 40) * (position - 40) / 200 + 50;
         break;
      case 5:
         result = -this.y * this.y / 100 + this.game.screenWidth;
         break;
      case 6:
         result = -(this.y - this.game.screenWidth / 2) * (this.y - this.game.screenWidth / 2) / 30 + this.game.screenWidth;
         break;
      case 7:
         result = (this.y - this.game.screenWidth / 2) * (this.y - this.game.screenWidth / 2) / 30;
      }

      return result;
   }

   /**
    * Returns true when the given box overlaps any of this type's boxes, which are placed as
    * offsets from x and y. Types 2 and 4 use two boxes, and a type of 0 or below never hits.
    */
   public final boolean hitTest(Graphics graphics, int px, int py, int halfWidth, int halfHeight) {
      boolean hit = false;
      if(this.type > 0) {
         switch(this.type) {
         case 1:
            if(CobraStrikeForce_S2.overlaps(this.x - 2, this.y, 13, 7, px, py, halfWidth, halfHeight)) {
               hit = true;
            }
            break;
         case 2:
            if(CobraStrikeForce_S2.overlaps(this.x - 1, this.y - 7, 12, 5, px, py, halfWidth, halfHeight)) {
               hit = true;
            }

            if(CobraStrikeForce_S2.overlaps(this.x - 2, this.y + 5, 16, 7, px, py, halfWidth, halfHeight)) {
               hit = true;
            }
            break;
         case 3:
            if(CobraStrikeForce_S2.overlaps(this.x - 1, this.y + 2, 15, 8, px, py, halfWidth, halfHeight)) {
               hit = true;
            }
            break;
         case 4:
            if(CobraStrikeForce_S2.overlaps(this.x - 14, this.y, 15, 16, px, py, halfWidth, halfHeight)) {
               hit = true;
            }

            if(CobraStrikeForce_S2.overlaps(this.x + 13, this.y + 7, 12, 9, px, py, halfWidth, halfHeight)) {
               hit = true;
            }
            break;
         case 5:
            if(CobraStrikeForce_S2.overlaps(this.x - 5, this.y, 5, 9, px, py, halfWidth, halfHeight)) {
               hit = true;
            }
         }
      }

      return hit;
   }

   /**
    * Sets blocked, which stops a halted type 5 on path 1 from stepping back.
    */
   static void block(Turret turret, boolean flag) {
      turret.blocked = true;
   }
}
