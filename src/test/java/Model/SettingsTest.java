/*
 * Tests Settings.write with a Graphics subclass that records each line it would draw, together
 * with the line's position.
 */
package Model;

import static org.junit.Assert.assertEquals;

import View.App;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class SettingsTest {

    @Test
    public void writeWrapsAtWordBreaksToTheWidth() throws Exception {
        App.start();
        Font font = Font.getDefaultFont();
        final Vector lines = new Vector();
        // Each drawString call is stored as "text@x,y", so the assertions compare the lines and
        // their positions in drawing order.
        Graphics g = new Graphics() {
            public void drawString(String text, int x, int y, int anchor) {
                lines.addElement(text + "@" + x + "," + y);
            }
        };
        int h = font.getHeight();

        // The width fits exactly "aa aa", so the five words fall into lines of two, two and one
        // word, each line one font height lower.
        Settings.write(g, "aa aa aa aa aa", 5, 10, font.stringWidth("aa aa"), font);
        assertEquals("[aa aa@5,10, aa aa@5," + (10 + h) + ", aa@5," + (10 + 2 * h) + "]", lines.toString());

        lines.removeAllElements();
        // "bbbbbbbbbb" is wider than the width, so it stands alone on its line, and "a" and "c"
        // are not joined across it.
        Settings.write(g, "a bbbbbbbbbb c", 0, 0, font.stringWidth("a c"), font);
        assertEquals("[a@0,0, bbbbbbbbbb@0," + h + ", c@0," + 2 * h + "]", lines.toString());
    }
}
