/*
 * Provides a shared base canvas for the app's pages. It holds a Vector of iButton entries, the
 * index of the button selected by keypad navigation and the button last hit by a pointer. It also
 * paints a themed background with a centred logo. Subclasses override paint, pointerReleased,
 * keyPressed and commandAction: they call these versions first, then act on clickedButton,
 * pressedEnter or selectedButton. Here the Exit command cycles a theme index through 0 to 3 stored
 * in Settings, and paint reloads the background from Settings each time, so the change shows on
 * the repaint.
 */
package View;

import Model.Settings;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class StandardPage extends Canvas implements CommandListener {

  protected Command backCommand = new Command("Back", Command.BACK, 0);
  protected Command exitCommand = new Command("Exit", Command.EXIT, 1);

  protected Vector buttons;
  protected Image backgroundImage;
  protected Image logoImage;
  protected iButton clickedButton;
  protected int theme;
  /**
   * Index into buttons of the keypad-selected entry; setActiveButton keeps it in 0..size-1 by
   * wrapping at both ends.
   */
  protected int selectedButton = 0;
  protected String previousPage;
  protected boolean pressedEnter;
  /**
   * Holds the key name of the last key that was not UP, DOWN or FIRE.
   */
  protected String keyValue;
  protected Font font;

  public StandardPage() {
    buttons = new Vector();
    setCommandListener(this);
    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  }

  /**
   * Copies every piece of state as given; unlike the no-argument constructor it neither registers
   * this page as command listener nor creates a font.
   */
  public StandardPage(Vector buttons, Image background, Image logoImage, iButton clicked, int theme, int selectedButton, String previousPage, boolean pressedEnter, String keyValue, Font font) {

    this.buttons = buttons;
    this.backgroundImage = background;
    this.logoImage = logoImage;
    this.clickedButton = clicked;
    this.theme = theme;
    this.selectedButton = selectedButton;
    this.previousPage = previousPage;
    this.pressedEnter = pressedEnter;
    this.keyValue = keyValue;
    this.font = font;

  }

  protected Vector getButtonsVector() {
    return this.buttons;
  }

  protected iButton getIButton(int index) {
    return (iButton) buttons.elementAt(index);
  }

  protected void displayExitCommand() {
    addCommand(exitCommand);
  }

  protected void displayBackCommand() {
    addCommand(backCommand);
  }

  /**
   * The background is reloaded from the Settings theme path on every paint; if loading fails, the
   * previous backgroundImage is kept. logoImage must be set by the subclass before the first
   * paint, since its width is read. The logo is centred horizontally at y = height / 50, e.g. 6 on
   * a 320-pixel-high screen.
   */
  protected void paint(Graphics g) {

    g.setFont(font);

    g.setColor(88, 75, 165);

    try {
      backgroundImage = Image.createImage(Settings.getTheme());
    } catch (IOException ex) {
      ex.printStackTrace();
    }

    g.fillRect(0, 0, getWidth(), getHeight());

    g.drawImage(Settings.scale(backgroundImage, getWidth(), getHeight()), 0, 0, 0);

    g.drawImage(logoImage, (getWidth() / 2) - (logoImage.getWidth() / 2), getHeight() / 50, 0);

  }

  protected void sizeChanged(int w, int h) {
  }

  /**
   * The star sheet holds six frames stacked vertically, so each frame is one sixth of the image
   * height and tagRating picks the frame (0 to 5). size must be "normal" or "small", otherwise no
   * sprite is built. "normal" scales to the given width and keeps the height, with its reference
   * pixel at the bottom centre. "small" ignores width: a 300 by 600 sheet becomes 79 by 200,
   * giving 79 by 33 frames, with the reference pixel one sixth down a frame.
   */
  protected Sprite createSprite(int xPos, int yPos, String size, int tagRating, int width) {
    Image spriteImage;
    Sprite sprite = null;
    try {
      spriteImage = Image.createImage("/Images/starsprite.png");

      if (size.equals("normal")) {
        spriteImage = Settings.scale(spriteImage, width, spriteImage.getHeight());
        sprite = new Sprite(spriteImage, spriteImage.getWidth(), spriteImage.getHeight() / 6);
        sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight());
      }

      if (size.equals("small")) {
        spriteImage = Settings.scale(spriteImage, spriteImage.getWidth() / 3 - 21, spriteImage.getHeight() / 3);
        sprite = new Sprite(spriteImage, spriteImage.getWidth(), spriteImage.getHeight() / 6);
        sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight() / 6);
      }

      spriteImage = null;
      sprite.setFrame(tagRating);
      sprite.setRefPixelPosition(xPos, yPos);
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    return sprite;
  }

  /**
   * Tests every button, so when hit areas overlap the last one in Vector order wins; a release
   * that hits nothing sets clickedButton to null, which subclasses read as no click.
   */
  protected void pointerReleased(int x, int y) {
    boolean clicked = false;

    if (buttons.isEmpty()) {
      return;
    }

    for (int i = 0; i < buttons.size(); i++) {
      iButton button = (iButton) buttons.elementAt(i);

      if (button.isClicked(x, y)) {
        clickedButton = button;
        clicked = true;

      }

    }

    if (clicked == false) {
      clickedButton = null;
    }

  }

  protected iButton returnClickedButton() {
    return clickedButton;
  }

  /**
   * Any direction other than "up" moves down. The old entry is deselected before the index moves;
   * with 3 buttons, "up" from 0 goes to 2 and "down" from 2 goes to 0.
   */
  protected void setActiveButton(String direction) {

    if (buttons.isEmpty()) {
      return;
    }

    iButton button = (iButton) buttons.elementAt(selectedButton);
    button.setIsSelected(false);

    if (direction.equals("up")) {
      if (selectedButton == 0) {
        selectedButton = buttons.size() - 1;
      } else {
        --selectedButton;
      }
    } else {
      if (selectedButton == buttons.size() - 1) {
        selectedButton = 0;
      } else {
        ++selectedButton;
      }
    }

    iButton button2 = (iButton) buttons.elementAt(selectedButton);
    button2.setIsSelected(true);

    repaint();
  }

  public void commandAction(Command c, Displayable d) {

    if (c == exitCommand) {
      theme++;

      // Cycles 0, 1, 2, 3, then back to 0.
      if (theme > 3) {
        theme = 0;
      }

      Settings.setTheme(theme);

      repaint();

    }
  }

  /**
   * FIRE only raises pressedEnter; subclasses decide what it does and reset it.
   */
  protected void keyPressed(int keyCode) {

    switch (getGameAction(keyCode)) {
      case UP:
        setActiveButton("up");
        break;
      case DOWN:
        setActiveButton("down");
        break;
      case FIRE:
        pressedEnter = true;
        break;
      default:
        keyValue = getKeyName(keyCode);
        break;
    }

  }

  public int getSelectedButton() {
    return selectedButton;
  }
  
  /**
   * Requires a non-empty buttons Vector, since elementAt throws on an out-of-range index.
   */
  public iButton getSelectediButton() {
    return (iButton) buttons.elementAt(selectedButton);
  }

  public String getPreviousPage() {
    return previousPage;
  }

  public void setPreviousPage(String name) {
    previousPage = name;
  }

}
