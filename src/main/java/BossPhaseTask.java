import java.util.TimerTask;

final class BossPhaseTask extends TimerTask {

      private Enemy game;
    
      BossPhaseTask(Enemy enemy) {
         this.game = enemy;
      }

      public final void run() {
         // Boss defeated: restore player health depending on the boss type, capped at 500
         if(this.game.game.bossType == 1) {
            // At 250 or more the bonus would pass 500, so health goes straight to the cap; 300
            // becomes 500, 200 becomes 450.
            if(this.game.game.player.health >= 250) {
               this.game.game.player.health = 500;
            } else {
               this.game.game.player.health += 250;
            }

            System.out.println("bossType1");
         } else if(this.game.game.bossType == 2) {
            // Type 2 gives 125 under the same cap; 400 becomes 500, 300 becomes 425.
            if(this.game.game.player.health >= 375) {
               this.game.game.player.health = 500;
            } else {
               this.game.game.player.health += 125;
            }

            System.out.println("bossType2");
         }

         this.game.game.canvas.scrollEnabled = true;
         this.game.game.player.sparking = true;
         this.game.game.frame = 0;
         CobraStrikeForce_S2.setBossTime(this.game.game, false);
         this.game.game.shaking = false;

         int index;
         // Null slots are skipped.
         for(index = 0; index < this.game.game.objects.length; ++index) {
            if(this.game.game.objects[index] != null) {
               this.game.game.objects[index].moving = true;
            }
         }

         for(index = 0; index < this.game.game.towers.length; ++index) {
            if(this.game.game.towers[index] != null) {
               this.game.game.towers[index].moving = true;
            }
         }

         for(index = 0; index < this.game.game.relics.length; ++index) {
            if(this.game.game.relics[index] != null) {
               this.game.game.relics[index].moving = true;
            }
         }

         // Types 3 and above get no heal but still get the resets; only they set state to 3.
         if(this.game.game.bossType >= 3) {
            this.game.game.state = 3;
         }

      }

}
