/*
 * Keeps editable text in a StringBuffer together with a cursor index, and paints it as a filled,
 * bordered box with the text and a vertical cursor line. Every editing method keeps the cursor
 * within 0..length of the text, and setText puts it at the end. Font and colours come from
 * setters. The font must be set before paint is called, because paint measures and draws with it.
 */
package keyboard;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Het tekstveld van het toetsenbord: de getypte tekst met een cursor.
 */
public class TextFieldArea {

    private int width;
    private int height;
    private StringBuffer text = new StringBuffer();
    // De cursor staat voor het teken met deze index (0..lengte van de tekst).
    private int cursorPosition = 0;
    /**
     * Integer.MAX_VALUE means no limit until setMaxSize is called. The limit is checked only when
     * a character is typed, so setText accepts text of any length.
     */
    private int maxSize = Integer.MAX_VALUE;
    private Font font;
    /**
     * Colours are 0xRRGGBB values for Graphics.setColor. By default the background is white, and
     * the border, cursor and text are black.
     */
    private int textFieldBkgColor = 0xFFFFFF;
    private int textFieldBorderColor = 0;
    private int cursorColor = 0;
    private int textFieldFontColor = 0;

    public TextFieldArea(
        int width,
        int height
    )
    {
        this.width = width;
        this.height = height;
    }

    /**
     * Vervangt de tekst; de cursor komt aan het einde.
     */
    public void setText(
        String text
    )
    {
        this.text = new StringBuffer(text);
        // The cursor goes to the end so that typing appends. For example, setText("ac") leaves the
        // cursor at 2.
        cursorPosition = this.text.length();
    }

    public String getText()
    {
        return text.toString();
    }

    public void clearTextField()
    {
        setText("");
    }

    /**
     * Voegt het teken in op de cursor, tenzij de maximale lengte bereikt is.
     */
    public void insertCharacterInCursorPosition(
        char character
    )
    {
        // When the field is full, the character is dropped and the cursor stays where it is.
        if (text.length() < maxSize) {
            // The cursor moves past the new character so the next one follows it. For example,
            // "ac" with the cursor at 1 plus 'b' gives "abc" with the cursor at 2.
            text.insert(cursorPosition, character);
            cursorPosition++;
        }
    }

    public void deleteLastCharBeforeCursor()
    {
        // Acts as backspace: it removes the character left of the cursor and does nothing at 0.
        // For example, "abc" with the cursor at 2 becomes "ac" with the cursor at 1.
        if (cursorPosition > 0) {
            text.deleteCharAt(cursorPosition - 1);
            cursorPosition--;
        }
    }

    public void moveCursorLeft()
    {
        if (cursorPosition > 0) {
            cursorPosition--;
        }
    }

    public void moveCursorRight()
    {
        // The cursor may stand after the last character, where its index equals the length.
        if (cursorPosition < text.length()) {
            cursorPosition++;
        }
    }

    /**
     * Tekent de achtergrond, de rand, de tekst en de cursor.
     */
    public void paint(
        Graphics graphics,
        int x,
        int y
    )
    {
        graphics.setColor(textFieldBkgColor);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(textFieldBorderColor);
        // drawRect covers width + 1 pixels, so subtracting 1 keeps the border inside the filled
        // area.
        graphics.drawRect(x, y, width - 1, height - 1);

        int textX = x + 2;
        // Centres the text vertically. For example, a height of 20 and a font height of 14 give
        // textY = y + 3.
        int textY = y + (height - font.getHeight()) / 2;
        graphics.setFont(font);
        graphics.setColor(textFieldFontColor);
        graphics.drawString(text.toString(), textX, textY, Graphics.TOP | Graphics.LEFT);

        // The cursor's x is the pixel width of the first cursorPosition characters, so the line
        // falls between two characters and spans one font height.
        int cursorX = textX + font.substringWidth(text.toString(), 0, cursorPosition);
        graphics.setColor(cursorColor);
        graphics.drawLine(cursorX, textY, cursorX, textY + font.getHeight());
    }

    public void setMaxSize(
        int maxSize
    )
    {
        this.maxSize = maxSize;
    }

    public void setTextFieldFont(
        Font font
    )
    {
        this.font = font;
    }

    public void setTextFieldBkgColor(
        int textFieldBkgColor
    )
    {
        this.textFieldBkgColor = textFieldBkgColor;
    }

    public void setTextFieldBorderColor(
        int textFieldBorderColor
    )
    {
        this.textFieldBorderColor = textFieldBorderColor;
    }

    public void setCursorColor(
        int cursorColor
    )
    {
        this.cursorColor = cursorColor;
    }

    public void setTextFieldFontColor(
        int textFieldFontColor
    )
    {
        this.textFieldFontColor = textFieldFontColor;
    }
}
