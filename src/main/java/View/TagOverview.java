/*
 * Lists tags three at a time from the latest-tag id list. Construction asks the PHP controller for
 * the latest 45 tag ids, then picks the three ids of row Settings.getTagRow(). It loads those tags
 * into the controller's tag storage slots 0 to 2 and builds one image button per filled slot. The
 * Next command moves to the following row of three or back to row 0. Choosing a button by tap or
 * FIRE opens that slot's tag through mainMenu.displayTagScreen. Paint draws each button with a
 * rating star sprite, the author and the vote count beside it.
 */
package View;

import Model.Settings;
import Model.Tag;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class TagOverview extends StandardPage {

  private Command nextCommand = new Command("Next", Command.OK, 1);
  private MainMenu mainMenu;
  private iButton tag0Button;
  private iButton tag1Button;
  private iButton tag2Button;
  /**
   * These flags record which storage slots held a tag at the last createButtons; paint and the
   * Next command rely on them rather than on the button fields, which keep old buttons when a slot
   * empties.
   */
  private boolean button0;
  private boolean button1;
  private boolean button2;
  private iButton currentButton;
  private Sprite imgSprite;

  public TagOverview(MainMenu m) {

    this.addCommand(nextCommand);
    this.mainMenu = m;
    displayBackCommand();
    displayTags();

  }

  /**
   * The order matters: ids first, then the three tags, then the buttons, because createButtons
   * reads the tag storage filled by the earlier calls.
   */
  public void displayTags() {

    mainMenu.getPhpController().getLatestTagIds(45);
    get3Tags();

    createButtons();

  }

  /**
   * Each button image is sized to width/2 - width/8 by height/5 and stacked at height/6, height/2
   * - height/12 and height/2 + height/6. On a 240 by 320 screen that is 90 by 64 pixels at x = 8,
   * y = 53, 134 and 213. If the logo fails to load, no buttons are rebuilt.
   */
  public void createButtons() {

    try {
      logoImage = Image.createImage("/Images/nieuweTags_titel.png");

      if (mainMenu.getPhpController().getTagStorage().getTag(0) == null) {
        button0 = false;
      } else {
        button0 = true;
        tag0Button = new iButton();
        tag0Button.setInternetImage(Settings.getImageDirectory(mainMenu.getPhpController().getTagStorage().getTag(0).getTagId()), super.getWidth() / 2 - super.getWidth() / 8, super.getHeight() / 5);
        tag0Button.setName("tag0");
        tag0Button.setIsSelected(true);
        tag0Button.setPosition(getWidth() / 30, getHeight() / 6);

      }

      if (mainMenu.getPhpController().getTagStorage().getTag(1) == null) {
        button1 = false;
      } else {
        button1 = true;
        tag1Button = new iButton();
        tag1Button.setInternetImage(Settings.getImageDirectory(mainMenu.getPhpController().getTagStorage().getTag(1).getTagId()), super.getWidth() / 2 - super.getWidth() / 8, super.getHeight() / 5);
        tag1Button.setName("tag1");
        tag1Button.setIsSelected(false);
        tag1Button.setPosition(getWidth() / 30, getHeight() / 2 - getHeight() / 12);
      }

      if (mainMenu.getPhpController().getTagStorage().getTag(2) == null) {
        button2 = false;
      } else {
        button2 = true;
        tag2Button = new iButton();
        tag2Button.setInternetImage(Settings.getImageDirectory(mainMenu.getPhpController().getTagStorage().getTag(2).getTagId()), super.getWidth() / 2 - super.getWidth() / 8, super.getHeight() / 5);
        tag2Button.setName("tag2");
        tag2Button.setIsSelected(false);
        tag2Button.setPosition(getWidth() / 30, getHeight() / 2 + getHeight() / 6);
      }

      // Vector order can differ from slot numbers when a slot is empty, so navigation goes by
      // button name. The selection starts again on the first button, which is drawn selected.
      getButtonsVector().removeAllElements();
      selectedButton = 0;

      if (button0) {
        getButtonsVector().addElement(tag0Button);
      }

      if (button1) {
        getButtonsVector().addElement(tag1Button);
      }

      if (button2) {
        getButtonsVector().addElement(tag2Button);
      }

    } catch (IOException ex) {
      ex.printStackTrace();
    }

  }

  /**
   * The base class has already set or cleared clickedButton for this release; only a hit leads to
   * navigation.
   */
  public void pointerReleased(int x, int y) {
    super.pointerReleased(x, y);

    if (returnClickedButton() != null) {
      goToScreen(returnClickedButton().getButtonName());
    }

  }

  /**
   * Resets the flag after each key so a later non-FIRE key does not navigate. FIRE on a page
   * without tags does nothing.
   */
  protected void keyPressed(int keyCode) {
    super.keyPressed(keyCode);

    // Resets the flag after each key so a later non-FIRE key does not navigate; FIRE on a page
    // without tags does nothing.
    if (pressedEnter && !getButtonsVector().isEmpty()) {
      goToScreen(super.getSelectediButton().getName());
    }
    pressedEnter = false;
  }

  /**
   * Names map straight to storage slots 0 to 2; any other name is ignored.
   */
  public void goToScreen(String name) {
    if (name.equals("tag0")) {
      mainMenu.displayTagScreen(mainMenu.getPhpController().getTagStorage().getTag(0), false);
    } else if (name.equals("tag1")) {
      mainMenu.displayTagScreen(mainMenu.getPhpController().getTagStorage().getTag(1), false);

    } else if (name.equals("tag2")) {
      mainMenu.displayTagScreen(mainMenu.getPhpController().getTagStorage().getTag(2), false);
    }
  }

  protected void paint(Graphics g) {

    // Repositions buttons from the current canvas size before drawing, so a size change is picked
    // up.
    changePosition();

    super.paint(g);

    Tag tag = null;
    int numberButtons = 0;

    // numberButtons ends up as the highest filled slot number plus one, and the loop below draws
    // that many rows.
    if (button0) {
      numberButtons = 1;
      tag0Button.paint(g);
    }

    if (button1) {
      numberButtons = 2;
      tag1Button.paint(g);
    }

    if (button2) {
      numberButtons = 3;
      tag2Button.paint(g);
    }

    g.setColor(255, 255, 255);

    if (numberButtons == 0) {
      String noTags = "Er zijn geen TAGS";
      g.drawString(noTags, (super.getWidth() / 2 - font.stringWidth(noTags) / 2), (super.getHeight() / 2 - font.getHeight() / 2), 0);
    }
    for (int i = 0; i < numberButtons; i++) {

      switch (i) {
        case 0:
          currentButton = tag0Button;
          tag = mainMenu.getPhpController().getTagStorage().getTag(0);
          break;
        case 1:
          currentButton = tag1Button;
          tag = mainMenu.getPhpController().getTagStorage().getTag(1);
          break;
        case 2:
          currentButton = tag2Button;
          tag = mainMenu.getPhpController().getTagStorage().getTag(2);
          break;
      }

      // The sprite sits at x = width/2 + width/8 (150 on a 240-wide screen) and at the button's
      // top; the 0 width is not used for the "small" size. Author and vote count start half a
      // sprite width left of that x: the author at the button's middle, the votes one font line
      // lower.
      imgSprite = super.createSprite((getWidth() / 2) + (getWidth() / 8), currentButton.getYPosition(), "small", tag.getTagRating(), 0);
      imgSprite.paint(g);
      g.drawString(tag.getTagAuthor(), (getWidth() / 2 - imgSprite.getWidth() / 2) + (getWidth() / 8), (currentButton.getYPosition() + currentButton.getHeight() / 2), 0);
      g.drawString(tag.getTagVotes() + "", (getWidth() / 2 - imgSprite.getWidth() / 2) + (getWidth() / 8), (currentButton.getYPosition() + currentButton.getHeight() / 2 + font.getHeight()), 0);

    }

    // Forces a garbage collection after every paint and prints the free memory to the console.
    Runtime rt = Runtime.getRuntime();
// Run the garbage collector.
    rt.gc();
// Read the free memory after collection.
    long fm_new = rt.freeMemory();
    System.out.println("After: " + fm_new);
  }

  /**
   * Row r covers id array indices 3r, 3r+1 and 3r+2; row 2, for example, reads indices 6, 7 and 8.
   */
  public void get3Tags() {

    int id1 = mainMenu.getPhpController().getTagStorage().getTagIdFromArray(Settings.getTagRow() * 3);
    int id2 = mainMenu.getPhpController().getTagStorage().getTagIdFromArray(Settings.getTagRow() * 3 + 1);
    int id3 = mainMenu.getPhpController().getTagStorage().getTagIdFromArray(Settings.getTagRow() * 3 + 2);

    mainMenu.getPhpController().getThreeTagsById(id1, id2, id3);

  }

  public void commandAction(Command c, Displayable d) {
    // Runs the base handling first, so Exit still cycles the theme here; Back returns to the menu
    // screen.
    super.commandAction(c, d);
    if (c == backCommand) {
      mainMenu.displayPreviousPage("MenuScreen", null, false);
    }

    if (c == nextCommand) {
      // A full page advances only when index 3r+3, the first of the next row, holds an id other
      // than -1; otherwise the same row reloads. If row 1 is full and index 6 is -1, Next stays on
      // row 1. A page with any empty slot goes back to row 0.
      if (button0 && button1 && button2) {
        if (mainMenu.getPhpController().getTagStorage().getTagIdFromArray((Settings.getTagRow() * 3) + 3) != -1) {
          Settings.setTagRow(Settings.getTagRow() + 1);
        }
      } else {
        Settings.setTagRow(0);
      }

      get3Tags();
      createButtons();
      repaint();
    }
  }

  /**
   * Uses the same offsets as createButtons and skips buttons never created.
   */
  private void changePosition() {
    if (tag0Button != null) {
      tag0Button.setPosition(getWidth() / 30, getHeight() / 6);
    }
    if (tag1Button != null) {
      tag1Button.setPosition(getWidth() / 30, getHeight() / 2 - getHeight() / 12);
    }
    if (tag2Button != null) {
      tag2Button.setPosition(getWidth() / 30, getHeight() / 2 + getHeight() / 6);
    }

  }

}
