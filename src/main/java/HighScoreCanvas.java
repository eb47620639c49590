import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class HighScoreCanvas extends Canvas {
   private String response;
   private Alert errorAlert;
   private HttpConnection connection;
   private int scoreCount;
   private String[] entries;
   private CobraStrikeForce_S2 game;

   HighScoreCanvas(CobraStrikeForce_S2 game) {
      this.game = game;
      this.errorAlert = new Alert("Connection Error");
      this.errorAlert.setString("Couldn't retrieve data from the server.");
      this.errorAlert.setType(AlertType.ERROR);
      this.errorAlert.setTimeout(3000);
      this.setFullScreenMode(true);
   }

   public final void fetchScores() {
      InputStream stream = null;
      try {
         this.response = "";
         // Any failure, a malformed response included, shows errorAlert and then the main menu
         // (state 1). If the open fails, the connection is null and the close in finally throws
         // into the inner catch.
         this.connection = (HttpConnection)Connector.open(url(this.game));
         stream = this.connection.openInputStream();
         this.connection.getLength();
         this.connection.getResponseCode();

         int read;
         while((read = stream.read()) != -1) {
            // Each byte read is appended as one char.
            this.response += (char)read;
            System.out.println("str=" + this.response);
         }

         this.parseScores();
      } catch (Exception e) {
         this.game.state = 1;
         this.game.screenState = 0;
         // Both go through the display's queue behind the hand-over to this canvas, so the alert
         // comes after it and then gives way to the canvas made current before it.
         this.game.display.setCurrent(this.game.canvas);
         this.game.display.setCurrent(this.errorAlert);
         e.printStackTrace();
      } finally {
         try {
            this.connection.close();
            this.connection = null;
            System.gc();
            stream.close();
         } catch (Exception e) {
            e.printStackTrace();
         }

      }

   }

   // The backend's URL with the player's name and email; a submit adds "&score=".
   static String url(CobraStrikeForce_S2 game) throws IOException {
      return "http://highscores.example/backend/globalhighscore1.asp?game=MissionCobraStrike&name=" + encode(game.playerName) + "&email=" + encode(game.playerEmail);
   }

   // Percent-encodes a query value's UTF-8 bytes, all but letters, digits and "-_.~", so that a
   // space or '&' in a name stays in its value. A null value is sent as the text "null".
   private static String encode(String value) throws IOException {
      byte[] bytes = String.valueOf(value).getBytes("UTF-8");
      StringBuffer encoded = new StringBuffer();
      for(int index = 0; index < bytes.length; ++index) {
         int b = bytes[index] & 255;
         if(b >= 'a' && b <= 'z' || b >= 'A' && b <= 'Z' || b >= '0' && b <= '9' || "-_.~".indexOf(b) != -1) {
            encoded.append((char)b);
         } else {
            encoded.append('%').append(Integer.toHexString(256 + b).substring(1).toUpperCase());
         }
      }

      return encoded.toString();
   }

   // the count follows '{'; entries are separated by "~~"
   private void parseScores() {
      try {
         // For example, "A~~B~~{2" gives count 2 and entries A and B. A count outside 0 to the
         // response length shows nothing.
         int count = Integer.parseInt(this.response.substring(this.response.indexOf('{') + 1, this.response.length()));
         if(count < 0 || count > this.response.length()) {
            this.scoreCount = 0;
            return;
         }

         this.entries = new String[count];
         this.scoreCount = count;

         for(int index = 0; this.response.indexOf("~~") != -1; this.response = this.response.substring(this.response.indexOf("~~") + 2)) {
            this.entries[index] = this.response.substring(0, this.response.indexOf("~~"));
            // index stops at count - 1, so any extra entries overwrite the last one.
            if(index < this.scoreCount - 1) {
               ++index;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         // on to fetchScores, which shows the error alert in place of stale or empty scores
         throw e;
      }

   }

   protected final void paint(Graphics graphics) {
      graphics.setClip(0, 0, this.game.screenWidth, this.game.screenHeight);
      graphics.setColor(0, 0, 0);
      graphics.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
      graphics.drawImage(this.game.menuBgImage, 0, 0, 20);
      this.game.font.setStyle(1);

      // Draws the first scoreCount - 1 entries in rows 16 px apart, starting at y 36. Anchor 20 is
      // TOP | LEFT.
      for(int index = 0; index < this.scoreCount - 1; ++index) {
         this.game.font.drawText(graphics, this.entries[index], 10, 20 + (index + 1 << 4), 20);
      }

      this.game.font.drawText(graphics, "Back(#)", this.game.screenWidth - 20, this.game.screenHeight - 5, 3);
   }

   protected final void keyPressed(int keyCode) {
      switch(keyCode) {
      case -7:
      case -5:
      // 35 is KEY_POUND, matching the Back(#) label, and 53 is KEY_NUM5.
      case 35:
      case 53:
         try {
            System.gc();
         } catch (Exception e) {
            e.printStackTrace();
         }

         this.game.state = 1;
         this.game.screenState = 0;
         this.game.display.setCurrent(this.game.canvas);
         break;
      // These keys fall into an empty case and change nothing.
      case -2:
      case 56:
      case -1:
      case 50:
      case 42:
      }

   }
}
