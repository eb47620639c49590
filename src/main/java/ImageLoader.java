import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads an image resource. A failed load is printed and gives null, so callers need no try.
 */
final class ImageLoader
{
    static Image load(String path)
    {
        try
        {
            return Image.createImage(path);
        }
        catch(IOException e)
        {
            System.out.println("Can't load " + path);
            e.printStackTrace();
            return null;
        }
    }
}
