package View;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main menu page with four image buttons: tag of the week, tag overview, settings and close.
 * Buttons are built once, kept in the base page's button vector in that order, and repositioned on
 * every paint from the current screen size. A touch release or an Enter key press yields a button
 * name, and goToScreen turns that name into a call on MainMenu.
 */
public class MenuScreen extends StandardPage
{

    private MainMenu mainMenu;
    private iButton tagVanDeWeekButton, nieuwsteTagsButton, optiesButton, afsluitenButton;

    /**
     * createButtons runs before full-screen mode is set, so its positions use the earlier canvas
     * size; changePosition corrects them at paint time.
     */
    public MenuScreen(MainMenu mainMenu){
        createLogo();
        createButtons();
        this.mainMenu = mainMenu;
        super.setFullScreenMode(true);
    }

    /**
     * Buttons 0 to 3 are drawn by index, so this depends on the order createButtons adds them.
     */
    protected void paint(Graphics g) {
        changePosition();
        super.paint(g);
        super.getIButton(0).paint(g);
        super.getIButton(1).paint(g);
        super.getIButton(2).paint(g);
        super.getIButton(3).paint(g);
        Runtime rt = Runtime.getRuntime();
        rt.gc();

        long fm_new = rt.freeMemory();

        System.out.println("After: " + fm_new);
    }

    @Override
    public void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        if (returnClickedButton() != null) {
            goToScreen(returnClickedButton().getButtonName());
        }

    }
     /**
      * pressedEnter is set by the base class; clearing it after navigating stops the next key
      * press from repeating the action.
      */
     protected void keyPressed(int keyCode) {
        super.keyPressed(keyCode);

        if (pressedEnter) {
            goToScreen(super.getSelectediButton().getName());
            pressedEnter = false;
        }
    }

    /**
     * Unknown names are ignored; "close" ends the MIDlet through destroyApp.
     */
    public void goToScreen(String name) {
        if (name.equals("tagOfTheWeek")) {
            mainMenu.displayTagOfWeekScreen();
        } else if (name.equals("tagOverview")) {
            mainMenu.displayTagOverview();
        } else if (name.equals("settings")) {
            mainMenu.displaySettingsScreen();
        } else if (name.equals("close")) {
            mainMenu.destroyApp(true);
        }

    }

    public void createButtons()
    {
        int height = getHeight();
        tagVanDeWeekButton = new iButton();
        tagVanDeWeekButton.setImage("/Images/tagVanDeWeek_button.JPG",0,0);
        tagVanDeWeekButton.setName("tagOfTheWeek");
        tagVanDeWeekButton.setIsSelected(true);

        int width = (getWidth()/2) - (tagVanDeWeekButton.getButtonImage().getWidth()/2);
        tagVanDeWeekButton.setPosition(width, height/3);

        nieuwsteTagsButton = new iButton();        
        nieuwsteTagsButton.setImage("/Images/nieuweTagsButton.JPG",0,0);
        nieuwsteTagsButton.setName("tagOverview");
        nieuwsteTagsButton.setIsSelected(false);
        nieuwsteTagsButton.setPosition(width, (height/3) + (height/8));

        optiesButton = new iButton();
        optiesButton.setImage("/Images/opties_button.JPG",0,0);
        optiesButton.setName("settings");
        optiesButton.setIsSelected(false);
        optiesButton.setPosition(width, (height/3) + (height/4));

        afsluitenButton = new iButton();
        afsluitenButton.setImage("/Images/afsluiten_button.JPG",0,0);
        afsluitenButton.setName("close");
        afsluitenButton.setIsSelected(false);
        afsluitenButton.setPosition(width, (height/3) + (height/4) + (height/8));
        
        // Clearing first keeps exactly these four buttons at indexes 0 to 3.
        getButtonsVector().removeAllElements();
        getButtonsVector().addElement(tagVanDeWeekButton);
        getButtonsVector().addElement(nieuwsteTagsButton);
        getButtonsVector().addElement(optiesButton);
        getButtonsVector().addElement(afsluitenButton);
    }

    public void createLogo() {
        try {
           logoImage = Image.createImage("/Images/logo.png");
        } catch (IOException e) {
            throw new RuntimeException("Unable to load Image: " + e);
        }
    }

    /**
     * All buttons share the x that centres the first button's image: on a 240-wide screen with a
     * 160-wide image, x is 40. With height 320 the rows sit at y 106, 146, 186 and 226.
     */
    private void changePosition()
    {
        int width = (getWidth()/2) - (tagVanDeWeekButton.getButtonImage().getWidth()/2);
        int height = getHeight();
        
        tagVanDeWeekButton.setPosition(width, height/3);
        nieuwsteTagsButton.setPosition(width, (height/3) + (height/8));
        optiesButton.setPosition(width, (height/3) + (height/4));
        afsluitenButton.setPosition(width, (height/3) + (height/4) + (height/8));
    }
}
