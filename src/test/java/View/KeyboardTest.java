package View;

import static org.junit.Assert.assertEquals;

import Model.Settings;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * The keyboard of the settings screen: keys are 24x40 below a text field two keys high, and the
 * mode buttons fill the row below the three rows of character keys.
 */
public class KeyboardTest {

    @Before
    public void start() throws Exception {
        App.start();
        App.touch(App.current(MenuScreen.class), 2);
    }

    @Test
    public void shiftGivesCapitalsAndTheNumberModeDigits() throws Exception {
        App.touch(App.current(SettingsScreen.class), 0);
        TouchKeyboard keyboard = App.current(TouchKeyboard.class);
        App.tap(keyboard, 12, 220);
        App.tap(keyboard, 12, 100);
        App.tap(keyboard, 12, 220);
        App.tap(keyboard, 12, 100);
        App.tap(keyboard, 2 * 24 + 12, 220);
        App.tap(keyboard, 12, 100);
        App.tap(keyboard, 12, 40);
        App.current(SettingsScreen.class);
        assertEquals("Qq1", Settings.getUserName());
    }

    @Test
    public void opensByKeysWithAPointerThatFireTypesUnder() throws Exception {
        SettingsScreen settings = App.current(SettingsScreen.class);
        App.key(settings, Canvas.DOWN);
        App.key(settings, Canvas.FIRE);
        TouchKeyboard keyboard = App.current(TouchKeyboard.class);
        int[] moves = {Canvas.DOWN, Canvas.DOWN, Canvas.RIGHT, Canvas.FIRE};
        for (int i = 0; i < moves.length; i++) {
            int key = keyboard.getKeyCode(moves[i]);
            App.run(() -> keyboard.keyPressed(key));
        }
        App.run(() -> keyboard.keyReleased(keyboard.getKeyCode(Canvas.FIRE)));
        App.tap(keyboard, 12, 40);
        App.current(SettingsScreen.class);
        assertEquals("w", Settings.getPassword());
    }

    @Test
    public void aMovedKeyboardPaintsItsTextFieldWithTheKeys() throws Exception {
        App.touch(App.current(SettingsScreen.class), 0);
        TouchKeyboard keyboard = App.current(TouchKeyboard.class);
        Image shown = Image.createImage(240, 320);
        App.run(() -> {
            keyboard.setPosition(0, 40);
            keyboard.paint(shown.getGraphics());
        });
        // the text field's top border, a key wide from the left, lies now on y = 40, not on y = 0
        int[] border = new int[2];
        shown.getRGB(border, 0, 1, 2 * 24, 0, 1, 1);
        assertEquals(0xFFFFFF, border[0] & 0xFFFFFF);
        shown.getRGB(border, 1, 1, 2 * 24, 40, 1, 1);
        assertEquals(0, border[1] & 0xFFFFFF);
    }
}
