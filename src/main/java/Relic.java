/**
 * The smoking ruin that a destroyed tower leaves in its slot, drawn by drawRelics.
 */
final class Relic
{
    final CobraStrikeForce_S2 game;
    int x;
    int y;
    int slot;
    int drawX;
    int smokeFrame;
    int smokeOffset;
    boolean moving;

    Relic(CobraStrikeForce_S2 game, int x, int y, int slot)
    {
        this.game = game;
        this.x = x;
        this.y = y;
        this.slot = slot;
        moving = true;
    }
}
