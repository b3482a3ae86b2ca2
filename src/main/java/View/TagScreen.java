/*
 * Shows one tag in detail: its image scaled to most of the screen width, a framed box below with
 * the author and word-wrapped description, and a rating star sprite near the bottom. The
 * constructor either fetches the tag again by id through the PHP controller or uses the Tag passed
 * in. The Stem command opens the vote screen for this tag. Back returns to the menu screen for a
 * tag of the week and to the tag overview otherwise.
 */
package View;

import Model.Settings;
import Model.Tag;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TagScreen extends StandardPage{

  private MainMenu mainMenu;
  private VoteScreen voteScreen;
  private Command goToVoteCommand = new Command("Stem", Command.OK, 1);
  private Tag tag;

  public TagScreen(MainMenu m, Tag tagParam, boolean reload) {

    this.mainMenu = m;
    setLoadTagFromInternet(reload,tagParam);
    addCommand(goToVoteCommand);
    displayBackCommand();

  }
  public Image getTagImage(){
    return tag.getImage();
  }
  
  public Tag getTag(){
    return tag;
  }
  
  /**
   * Runs on every paint and replaces the tag's stored image with a scaled one, width - width/10 by
   * height/2 - height/14. On a 240 by 320 screen that is 216 by 138. The tag-of-the-week branch
   * first copies the image with Image.createImage before scaling. A failed title load is rethrown
   * unchecked.
   */
  public void createImages() {
    try {
      if (tag.isTagOfWeek()) {
        logoImage = Image.createImage("/Images/tagVanDeWeek_titel.png");
        tag.setImage(Settings.scale(Image.createImage(tag.getImage()), getWidth() - getWidth() / 10, getHeight() / 2 - getHeight() / 14));


      } else {
        logoImage = Image.createImage("/Images/Tag_titel.png");
        tag.setImage(Settings.scale(tag.getImage(), getWidth() - getWidth() / 10, getHeight() / 2 - getHeight() / 14));
      }

    } catch (IOException e) {
      throw new RuntimeException("Unable to load Image: " + e);
    }

  }

  public MainMenu getMainMenu() {
    return mainMenu;
  }

  public VoteScreen getVoteScreen() {
    return voteScreen;
  }

  protected void paint(Graphics g) {
  
    // createImages must run before super.paint, because the base paint draws logoImage set there.
    createImages();
    super.paint(g); // Paint standard page

    int imageX = (getWidth() / 2) - (tag.getImage().getWidth() / 2);
    int imageY = (getHeight() / 2) - (getHeight() / 3);
    int imageWidth = tag.getImage().getWidth();
    int imageHeight = tag.getImage().getHeight();
    int textRectangleX = (getWidth() / 2) - (imageWidth / 2);
    // The text box starts below the image after a gap of imageHeight/15, and its height is
    // imageHeight - imageHeight/3 + imageHeight/30. With a 138-pixel image on a 320-high screen,
    // it starts at y = 54 + 138 + 9 = 201 and is 138 - 46 + 4 = 96 high.
    int textRectangleY = (getHeight() / 2) - (getHeight() / 3) + imageHeight + (imageHeight / 15);
    int textRectangleHeight = ((imageHeight) - (imageHeight / 3) + (imageHeight / 30));


    g.drawImage(tag.getImage(), imageX, imageY, 0); //paint tagImage!
    // The rating sprite is centred horizontally, 15 pixels above the bottom edge.
    super.createSprite((getWidth() / 2), (getHeight() - 15), "small", this.tag.getTagRating(), 0).paint(g);

    // Frame the image, then paint the tag author and tag description
    g.setColor(0, 0, 0);
    g.drawRect(imageX, imageY, imageWidth, imageHeight);

    g.setColor(77, 78, 87);
    g.fillRect(textRectangleX, textRectangleY, imageWidth, textRectangleHeight);
    g.setColor(0, 0, 0);
    g.drawRect(textRectangleX, textRectangleY, imageWidth, textRectangleHeight);

    g.setColor(255, 255, 255);
    g.setFont(font);
    g.drawString(tag.getTagAuthor(), textRectangleX + 5, textRectangleY, 0);
    // The description starts 25 pixels below the box top and wraps within imageWidth - 5 through
    // Settings.write.
    Settings.write(g, tag.getTagDescription(), textRectangleX + 5, textRectangleY + 25, imageWidth - 5, font);

    Runtime rt = Runtime.getRuntime();
// Run the garbage collector.
    rt.gc();
// Read the free memory after collection.
    long fm_new = rt.freeMemory();
    System.out.println("After: " + fm_new);
  }

  public void commandAction(Command c, Displayable d) {
    super.commandAction(c, d);
    if (c == goToVoteCommand) {
      mainMenu.displayVoteScreen(this.tag);
    }

    // Both branches drop the vote screen reference before leaving.
    if (c == backCommand) {
      if (tag.isTagOfWeek()) {
        this.voteScreen = null;
        mainMenu.displayPreviousPage("MenuScreen", null, false);
      } else {
        this.voteScreen = null;
        mainMenu.displayPreviousPage("TagOverview", null, false);
      }

    }
  }
  
  /**
   * When reloadTag is true, only the id of tagParam is used to fetch a fresh tag; either way
   * tagParam must not be null.
   */
  private void setLoadTagFromInternet(boolean reloadTag, Tag tagParam){
  if(reloadTag) //Load tag from internet
    this.tag = mainMenu.getPhpController().getTagById(tagParam.getTagId());  
  else
    this.tag = tagParam;
  }

}
