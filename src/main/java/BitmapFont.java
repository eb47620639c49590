import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Outlined text in the colours of a style. The font file holds the face, style and size of the
 * device font that draws the glyphs, as three numbers.
 */
final class BitmapFont
{
    private Font font;
    private int colors[][];
    // {outline, fill} of the style in use
    private int color[];

    private BitmapFont(Font font, int colors[][])
    {
        this.font = font;
        this.colors = colors;
        setStyle(0);
    }

    static BitmapFont load(String path, int colors[][]) throws IOException
    {
        InputStream in = BitmapFont.class.getResourceAsStream(path);
        if(in == null)
            throw new IOException("no font " + path);
        int values[] = new int[3];
        int count = 0;
        boolean digit = false;
        // Numbers are runs of digits; any other character ends one.
        for(int c = in.read(); c != -1 && count < 3; c = in.read())
            if(c >= '0' && c <= '9')
            {
                values[count] = values[count] * 10 + (c - '0');
                digit = true;
            } else
            if(digit)
            {
                count++;
                digit = false;
            }

        in.close();
        return new BitmapFont(Font.getFont(values[0], values[1], values[2]), colors);
    }

    /**
     * Picks colors[style], a pair {outline, fill}.
     */
    void setStyle(int style)
    {
        color = colors[style];
    }

    /**
     * Anchors are Graphics constants; VCENTER, which drawString does not take, is placed here.
     */
    void drawText(Graphics g, String text, int x, int y, int anchor)
    {
        if((anchor & Graphics.HCENTER) != 0)
            x -= font.stringWidth(text) / 2;
        else
        if((anchor & Graphics.RIGHT) != 0)
            x -= font.stringWidth(text);
        if((anchor & Graphics.VCENTER) != 0)
            y -= font.getHeight() / 2;
        g.setFont(font);
        // An outline in the fill's own colour would only blur the glyphs.
        if(color[0] != color[1])
        {
            g.setColor(color[0]);
            g.drawString(text, x - 1, y, 20);
            g.drawString(text, x + 1, y, 20);
            g.drawString(text, x, y - 1, 20);
            g.drawString(text, x, y + 1, 20);
        }
        g.setColor(color[1]);
        g.drawString(text, x, y, 20);
    }
}
