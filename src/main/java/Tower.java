import javax.microedition.lcdui.Graphics;

/**
 * A watch tower of type 0 to 2, drawn by drawTowers from its segments, highest first for type 0.
 * The slot's x0 puts it where a Relic of the same slot is drawn.
 */
final class Tower
{
    // Drawn height of each type: its segments stacked on y.
    private static final int heights[] = {
        56, 43, 27
    };
    final CobraStrikeForce_S2 game;
    int type;
    int x;
    int x0;
    int y;
    int animTimer;
    boolean moving;
    int spawned;
    int health;

    Tower(CobraStrikeForce_S2 game, int index)
    {
        this.game = game;
        type = Math.abs(game.random.nextInt()) % 3;
        x0 = 128 + 190 * index;
        y = game.screenHeight - 13;
        moving = true;
        health = 10;
    }

    /**
     * Tests the drawn box, 16 px wide and anchored bottom-centre at y, against a box given by its
     * centre and half extents.
     */
    boolean hitTest(Graphics g, int px, int py, int halfWidth, int halfHeight, int index)
    {
        int h = heights[type] / 2;
        if(CobraStrikeForce_S2.overlaps(128 + 2 * x + x0, y - h, 8, h, px, py, halfWidth, halfHeight))
        {
            System.out.println("tower" + (index + 1) + " hit");
            return true;
        }
        return false;
    }
}
