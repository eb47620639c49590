import javax.microedition.lcdui.Graphics;

/**
 * The boss that comes in on the ground once bossSpawned is set; phase is its number, 1 to 3, and
 * picks the image. state is the walking direction, 1 right or -1 left.
 */
final class Boss
{
    final CobraStrikeForce_S2 game;
    int x;
    int y;
    int phase;
    int health;
    boolean blink;
    int state;

    Boss(CobraStrikeForce_S2 game, int x, int y, int number)
    {
        this.game = game;
        this.x = x;
        this.y = y;
        phase = number;
        health = 100 + 50 * number;
        state = 1;
    }

    /**
     * drawBoss draws phase 2 100 px right of x.
     */
    private int drawX()
    {
        return phase == 2 ? x + 100 : x;
    }

    /**
     * Tests a point against the drawn 40x30 box.
     */
    boolean hitTest(Graphics g, int px, int py)
    {
        return CobraStrikeForce_S2.overlaps(drawX(), y, 20, 15, px, py, 0, 0);
    }

    /**
     * Walks 1 px a frame and turns at the screen edges.
     */
    void move()
    {
        x += state;
        if(drawX() < 20)
            state = 1;
        if(drawX() > game.screenWidth - 20)
            state = -1;
    }

    /**
     * Fires at the helicopter every 30 frames; from phase 2 on a sweeping shot follows every 45.
     */
    void shoot()
    {
        if(game.frame % 30 == 0)
        {
            int dx = game.player.x - drawX();
            int dy = game.player.y - y;
            int distance = Math.abs(dx) + Math.abs(dy);
            game.addShot(new Enemy(game, drawX(), y, dx * 5 / distance, dy * 5 / distance, "boss"));
        }
        if(phase > 1 && game.frame % 45 == 0)
            game.addShot(new Enemy(game, drawX(), y - 15, 1, 0, "boss2"));
    }
}
