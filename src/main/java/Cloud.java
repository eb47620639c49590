final class Cloud {
   int x;
   int y;
   int type;
   final CobraStrikeForce_S2 game;

   public Cloud(CobraStrikeForce_S2 game) {
      this.game = game;
      // Starts 24 px above the top, with x in the right half plus 10 and type 2 to 4.
      this.y = -24;
      this.x = Math.abs(game.random.nextInt() % (game.screenWidth / 2)) + game.screenWidth / 2 + 10;
      this.type = Math.abs(game.random.nextInt() % 3) + 2;
   }
}
