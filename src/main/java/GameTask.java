import java.util.TimerTask;

/**
 * The 40-ms tick. It repaints the canvas, whose paint advances every screen, and during play it
 * fires from the helicopter, brings in soldiers, pickups and towers, and starts a wanted boss.
 */
final class GameTask extends TimerTask
{
    private final CobraStrikeForce_S2 game;

    GameTask(CobraStrikeForce_S2 game)
    {
        this.game = game;
    }

    public final void run()
    {
        game.canvas.repaint();
        PlayerHelicopter player = game.player;
        if(game.state != 2 || game.paused || player.animTimer <= 0)
            return;
        int frame = game.frame;
        // The gun fires while sparking; missiles, bombs and rockets while their counts last.
        if(player.sparking && frame % 3 == 0)
            game.addBullet(player.x + 10, player.y + 3, 2);
        if(player.missiles > 0 && frame % 20 == 0)
        {
            game.addBullet(player.x + 5, player.y + 6, 3);
            player.missiles--;
        }
        if(player.bombs > 0 && frame % 25 == 0)
        {
            game.addBullet(player.x, player.y + 8, 1);
            player.bombs--;
        }
        if(player.shells > 0 && frame % 10 == 5)
        {
            game.addBullet(player.x + 10, player.y - 2, 4);
            player.shells--;
        }
        // Soldiers and towers keep away while a boss is wanted or fought.
        if(!CobraStrikeForce_S2.isBossTime(game))
        {
            if(frame % 60 == 0)
                game.spawnSoldier();
            game.refillTowers();
        }
        if(frame % 300 == 150)
            game.addEffect();
        game.startBoss();
    }
}
