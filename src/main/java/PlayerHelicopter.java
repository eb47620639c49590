/**
 * The player's helicopter. It starts as a respawn does, firing, with its lives and ammo. animTimer
 * above 0 means alive; below 0 it is a step of the explosion.
 */
final class PlayerHelicopter
{
    final CobraStrikeForce_S2 game;
    int x;
    int y;
    int dx;
    int dy;
    int frame;
    int animTimer;
    boolean hit;
    boolean skipFrame;
    boolean sparking;
    boolean grounded;
    int health;
    int lives;
    int missiles;
    int bombs;
    int shells;
    boolean invincible;
    boolean bossFight;

    PlayerHelicopter(CobraStrikeForce_S2 game)
    {
        this.game = game;
        x = 40;
        y = 60;
        health = 500;
        animTimer = 1;
        sparking = true;
        lives = 3;
        missiles = 20;
        bombs = 20;
        shells = 50;
    }
}
