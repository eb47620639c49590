/*
 * Creates three text and menu images from resources and keeps none of them.
 */
import javax.microedition.lcdui.Image;

public final class FontLoader {
   private static int[] charWidths = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 5, 3, 5, 5, 7, 5, 6, 6, 6, 6, 6, 5, 6, 6, 7, 7, 7, 7, 5, 1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
   private static int[] charOffsets = new int[]{0, 6, 12, 18, 24, 30, 36, 42, 48, 53, 56, 61, 66, 73, 78, 84, 90, 96, 102, 108, 113, 119, 125, 132, 139, 146, 0, 5, 6, 11, 16, 21, 26, 31, 36, 41, 84, 78};

   static void loadFontImages() {
      // The images are created in order, so a failure on one skips those after it, and it only
      // prints a message.
      try {
         Image.createImage("/text/txt5.png");
         Image.createImage("/text/whiteMenu.png");
         Image.createImage("/text/whiteHelp.png");
      } catch (Exception e) {
         System.out.println("Exception while loading font images...");
      }
   }
}
