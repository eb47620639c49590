/*
 * Ends a boss fight through the enemy's shared game object. It heals the player by boss type,
 * turns scrolling and sparking back on, resets the frame counter, clears boss time and shaking,
 * and sets every non-null tree, tower and relic moving again; boss types 3 and above get no heal
 * but set game state 3.
 */
import java.util.TimerTask;

final class BossPhaseTask extends TimerTask {

      private Enemy enemy;
    
      BossPhaseTask(Enemy enemy) {
         this.enemy = enemy;
      }

      public final void run() {
         // Boss defeated: restore player health depending on the boss type, capped at 500
         if(this.enemy.game.bossType == 1) {
            // Health of 250 or more jumps straight to the cap, so 300 becomes 500 rather than 550,
            // while 200 becomes 450.
            if(this.enemy.game.player.health >= 250) {
               this.enemy.game.player.health = 500;
            } else {
               this.enemy.game.player.health += 250;
            }

            System.out.println("bossType1");
         } else if(this.enemy.game.bossType == 2) {
            // Example: 400 becomes 500, while 300 becomes 425.
            if(this.enemy.game.player.health >= 375) {
               this.enemy.game.player.health = 500;
            } else {
               this.enemy.game.player.health += 125;
            }

            System.out.println("bossType2");
         }

         this.enemy.game.canvas.scrollEnabled = true;
         this.enemy.game.player.sparking = true;
         this.enemy.game.frame = 0;
         CobraStrikeForce_S2.setBossTime(this.enemy.game, false);
         this.enemy.game.shaking = false;

         int index;
         // Empty slots are null, so each array is checked before setting movement.
         for(index = 0; index < this.enemy.game.trees.length; ++index) {
            if(this.enemy.game.trees[index] != null) {
               this.enemy.game.trees[index].moving = true;
            }
         }

         for(index = 0; index < this.enemy.game.towers.length; ++index) {
            if(this.enemy.game.towers[index] != null) {
               this.enemy.game.towers[index].moving = true;
            }
         }

         for(index = 0; index < this.enemy.game.relics.length; ++index) {
            if(this.enemy.game.relics[index] != null) {
               this.enemy.game.relics[index].moving = true;
            }
         }

         if(this.enemy.game.bossType >= 3) {
            this.enemy.game.state = 3;
         }

      }

}
