/*
 * Unit tests of TextFieldArea's editing without painting, so no font is needed. JUnit builds a new
 * instance for each test, so each test gets an empty field.
 */
package keyboard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextFieldAreaTest {

    private final TextFieldArea field = new TextFieldArea(100, 20);

    @Test
    public void insertAndBackspaceWorkAtTheCursor() {
        field.setText("ac");
        // "ac" leaves the cursor at 2, and moving left puts it at 1. Inserting 'b' gives "abc"
        // with the cursor at 2. The three backspaces remove 'b', then 'a', and the third does
        // nothing at 0, leaving "c".
        field.moveCursorLeft();
        field.insertCharacterInCursorPosition('b');
        assertEquals("abc", field.getText());
        field.deleteLastCharBeforeCursor();
        field.deleteLastCharBeforeCursor();
        field.deleteLastCharBeforeCursor();
        assertEquals("c", field.getText());
    }

    @Test
    public void cursorStaysWithinTheText() {
        field.setText("ab");
        // Moving right at the end does nothing, so 'c' is appended. Five moves left from 3 stop at
        // 0.
        field.moveCursorRight();
        field.insertCharacterInCursorPosition('c');
        for (int i = 0; i < 5; i++) {
            field.moveCursorLeft();
        }
        field.insertCharacterInCursorPosition('_');
        assertEquals("_abc", field.getText());
    }

    @Test
    public void nothingIsTypedPastTheMaximumSize() {
        field.setMaxSize(3);
        // setText does not check the limit of 3. 'c' fills the field, and 'd' is dropped.
        field.setText("ab");
        field.insertCharacterInCursorPosition('c');
        field.insertCharacterInCursorPosition('d');
        assertEquals("abc", field.getText());
    }
}
