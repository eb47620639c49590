/**
 * A tree of the scenery, drawn by drawTrees. Each index sits gap px further right.
 */
final class Tree
{
    final CobraStrikeForce_S2 game;
    int kind;
    int x;
    int xBig;
    int gap;
    boolean moving;

    Tree(CobraStrikeForce_S2 game, int index)
    {
        this.game = game;
        kind = Math.abs(game.random.nextInt()) % 5;
        gap = 40 * index;
        moving = true;
    }
}
