/*
 * Enemy models both shots fired at enemies, types 1 to 4, and shots fired at the player, types 5
 * to 9. Each shot has a position, a velocity, a path and a damage value set by one of three
 * constructors. update runs the collision step for one shot: player shots are tested against the
 * boss, then each soldier, then each tower, while enemy shots are tested against the player's box.
 * A hit makes type negative, which no type check matches, so a spent shot stops colliding. The
 * boss, soldiers, towers, relics, player and score are shared state on the game object.
 */
import java.util.Timer;

import javax.microedition.lcdui.Graphics;

final class Enemy {
   int x;
   int y;
   int vx;
   int vy;
   int path;
   int type;
   boolean dead;
   int age;
   /**
    * Health taken per hit; the boss and the player lose twice this.
    */
   private int damage;
   final CobraStrikeForce_S2 game;

   public Enemy(CobraStrikeForce_S2 game, int x, int y, int type) {
      this.game = game;
      this.dead = false;
      this.age = 0;
      this.x = x;
      this.y = y;
      this.type = type;
      // A type outside 1 to 4 leaves velocity, path and damage at zero.
      switch(type) {
      case 1:
         this.vx = -1;
         this.vy = 1;
         this.path = 2;
         this.damage = 10;
         break;
      case 2:
         this.vx = 10;
         this.vy = 0;
         this.path = 1;
         this.damage = 1;
         break;
      case 3:
         this.vx = 4;
         this.vy = 0;
         this.path = 5;
         this.damage = 5;
         break;
      case 4:
         this.vx = 10;
         this.vy = 0;
         this.path = 1;
         this.damage = 2;
      }

   }

   /**
    * Makes a type 5 shot with the caller's velocity, as Turret does when it aims at the player.
    */
   public Enemy(CobraStrikeForce_S2 game, int x, int y, int vx, int vy) {
      this.game = game;
      this.dead = false;
      this.age = 0;
      this.x = x;
      this.y = y;
      this.vx = vx;
      this.vy = vy;
      this.type = 5;
      this.path = 6;
      this.damage = 10;
   }

   /**
    * kind picks type, path and damage. An unmatched kind leaves every field but game at its
    * default, and a null kind throws NullPointerException.
    */
   public Enemy(CobraStrikeForce_S2 game, int x, int y, int vx, int vy, String kind) {
      this.game = game;
      this.dead = false;
      this.age = 0;
      if(kind.equals("boss")) {
         this.x = x;
         this.y = y;
         this.vx = vx;
         this.vy = vy;
         this.type = 8;
         this.path = 6;
         this.damage = 10;
      }

      if(kind.equals("boss2")) {
         this.x = x;
         this.y = y;
         this.vx = vx;
         this.vy = vy;
         this.type = 6;
         this.path = 7;
         this.damage = 20;
      }

      if(kind.equals("towerMan1")) {
         this.x = x;
         this.y = y;
         this.vx = vx;
         this.vy = vy;
         this.damage = 2;
         this.type = 6;
         this.path = 7;
      }

      if(kind.equals("towerMan2")) {
         this.x = x;
         this.y = y;
         this.vx = vx;
         this.vy = vy;
         this.type = 7;
         this.path = 8;
         this.damage = 2;
      }

      if(kind.equals("solider")) {
         this.x = x;
         this.y = y;
         this.vx = vx;
         this.vy = vy;
         this.type = 9;
         this.path = 9;
         this.damage = 1;
      }

   }

   public final boolean update(Graphics graphics) {
      boolean hit = false;
      boolean bossHit = false;
      // types 5 to 9 are enemy shots aimed at the player
      if(this.type != 5 && this.type != 6 && this.type != 7 && this.type != 8 && this.type != 9) {
         if(this.game.boss != null && this.type > 0) {
            bossHit = this.game.boss.hitTest(graphics, this.x, this.y);
         }

         if(bossHit) {
            this.game.boss.blink = true;
            // Types 1 and 3 become -1; types 2 and 4 become -7.
            if(this.type != 1 && this.type != 3) {
               this.type = -7;
            } else {
               this.type = -1;
            }

            // Example: a type 3 shot, damage 5, takes 10 from the boss.
            this.game.boss.health -= this.damage << 1;
            // On boss defeat the shot is spent, 20 points are added and the fight flags are
            // cleared. A BossPhaseTask then runs 4000 ms later on its own Timer thread.
            if(this.game.boss.health <= 0) {
               this.type = -1;
               this.game.score += 20;
               this.game.player.bossFight = false;
               this.game.shaking = true;
               this.game.boss = null;
               this.game.bossActive = false;
               this.game.canvas.idleTicks = 0;
               (new Timer()).schedule(new BossPhaseTask(this), 4000L);
            }
         }

         // A boss hit leaves hit false and type negative, so this loop and the next find nothing
         // and update returns false. Otherwise type picks the two size arguments sent with the
         // position: 6 and 2 for type 1, 4 and 2 for type 2, and 10 and 2 for types 3 and 4.
         for(int index = 0; index < this.game.soldiers.length; ++index) {
            if(this.game.soldiers[index] != null) {
               switch(this.type) {
               case 1:
                  hit = this.game.soldiers[index].hitTest(graphics, this.x, this.y, 6, 2);
                  break;
               case 2:
                  hit = this.game.soldiers[index].hitTest(graphics, this.x, this.y, 4, 2);
                  break;
               case 3:
                  hit = this.game.soldiers[index].hitTest(graphics, this.x, this.y, 10, 2);
                  break;
               case 4:
                  hit = this.game.soldiers[index].hitTest(graphics, this.x, this.y, 10, 2);
               }
            }

            if(hit) {
               if(this.type != 1 && this.type != 3) {
                  this.type = -7;
               } else {
                  this.type = -1;
               }

               this.game.soldiers[index].health -= this.damage;
               // The first soldier hit ends the call, so one shot damages at most one soldier and
               // never reaches the towers.
               return hit;
            }
         }

         for(int index = 0; index < this.game.towers.length; ++index) {
            if(this.game.towers[index] != null) {
               switch(this.type) {
               case 1:
                  hit = this.game.towers[index].hitTest(graphics, this.x, this.y, 6, 2, index);
                  break;
               case 2:
                  hit = this.game.towers[index].hitTest(graphics, this.x, this.y, 4, 2, index);
                  break;
               case 3:
                  hit = this.game.towers[index].hitTest(graphics, this.x, this.y, 10, 2, index);
                  break;
               case 4:
                  hit = this.game.towers[index].hitTest(graphics, this.x, this.y, 10, 2, index);
               }
            }

            if(hit) {
               this.game.towers[index].health -= this.damage;
               if(this.type != 1 && this.type != 3) {
                  this.type = -7;
               } else {
                  this.type = -1;
               }

               // A destroyed tower leaves a Relic at its position under the same index in relics,
               // and its own slot is emptied.
               if(this.game.towers[index].health <= 0) {
                  this.type = -1;
                  this.dead = true;
                  this.game.relics[index] = new Relic(this.game, this.game.towers[index].x, this.game.towers[index].y, index);
                  this.game.towers[index] = null;
               }

               return hit;
            }
         }

         return hit;
      } else {
         // The player box starts 10 px right of player.x. hit is set even while invincible, and
         // health loses double damage, e.g. 20 for damage 10. This branch always returns false.
         if(CobraStrikeForce_S2.overlaps(this.x, this.y, 4, 4, this.game.player.x + 10, this.game.player.y, 9, 9)) {
            this.game.player.hit = true;
            // Types 6, 7 and 9 become -1; types 5 and 8 become -7.
            if(this.type != 6 && this.type != 7 && this.type != 9) {
               this.type = -7;
            } else {
               this.type = -1;
            }

            if(!this.game.player.invincible) {
               this.game.player.health -= this.damage << 1;
            }
         }

         return hit;
      }
   }
}
