package View;

import Model.Settings;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Settings page with buttons for user name, password and theme, each followed by a white box
 * showing the current stored value. Choosing name or password opens MainMenu's touch keyboard
 * limited to 12 characters; choosing theme sets theme 1 and repaints. The back command returns to
 * the main menu.
 */
public class SettingsScreen extends StandardPage {

    private MainMenu mainMenu;

    /**
     * createImages runs after createLogo, so the options title replaces the logo; if the title
     * fails to load, the logo stays.
     */
    public SettingsScreen(MainMenu mainMenu) {

        this.mainMenu = mainMenu;
        createLogo();
        createImages();
        createButtons();
        displayBackCommand();
        displayExitCommand();
    }

    /**
     * Buttons sit at x = width/24 and y = height/4, height/2 - height/10 and height/2 + height/20;
     * on a 320-high screen that is 80, 128 and 176. The name button starts selected. Their order
     * in the vector sets the indexes 0 to 2 that paint uses.
     */
    public void createButtons() {
        iButton naamButton = new iButton();
        naamButton.setImage("/Images/naam_button.JPG", 0, 0);
        naamButton.setIsSelected(true);
        naamButton.setPosition(getWidth() / 24, getHeight() / 4);
        naamButton.setName("insertName");

        iButton wachtwoordButton = new iButton();
        wachtwoordButton.setImage("/Images/wachtwoord_button.JPG", 0, 0);
        wachtwoordButton.setIsSelected(false);
        wachtwoordButton.setPosition(getWidth() / 24, getHeight() / 2 - getHeight() / 10);
        wachtwoordButton.setName("insertWachtwoord");


        iButton themaButton = new iButton();
        themaButton.setImage("/Images/thema_button.JPG", 0, 0);
        themaButton.setIsSelected(false);
        themaButton.setPosition(getWidth() / 24, getHeight() / 2 + getHeight() / 20);
        themaButton.setName("setTheme");

        getButtonsVector().addElement(naamButton);
        getButtonsVector().addElement(wachtwoordButton);
        getButtonsVector().addElement(themaButton);
        
        naamButton = null;
        wachtwoordButton = null;
        themaButton = null;
    }

    public void createImages() {
        try {
            logoImage = Image.createImage("/Images/Opties_titel.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        if (returnClickedButton() != null) {
            goToScreen(returnClickedButton().getButtonName(), false);
        }
    }

    protected void keyPressed(int keyCode) {
        super.keyPressed(keyCode);

        if (pressedEnter) {
            goToScreen(super.getSelectediButton().getName(), true);
            pressedEnter = false;
        }
    }

    /**
     * clicked is false for touch and true for the Enter key, and is passed on to the keyboard
     * screen.
     */
    public void goToScreen(String name, boolean clicked) {
        if (name.equals("insertName")) {
            mainMenu.displayKeyboardScreen("name", getWidth(), getHeight(), clicked, 12);
        } else if (name.equals("insertWachtwoord")) {
            mainMenu.displayKeyboardScreen("password", getWidth(), getHeight(), clicked, 12);
        }else if(name.equals("setTheme"))
        {
          Settings.setTheme(1);
          repaint();
        }
    }

    @Override
    protected void paint(Graphics g) {
        super.paint(g);
        super.getIButton(0).paint(g);
        super.getIButton(1).paint(g);
        super.getIButton(2).paint(g);

        // Each box starts width/30 right of its button and ends about width/30 from the screen
        // edge: on a 240-wide screen with a button at x 10 that is 100 wide, the box spans x 118
        // to 232.
        for (int i = 0; i < 3; i++) {
            iButton button = super.getIButton(i);
            g.setColor(255, 255, 255);
            g.fillRect(button.getXPosition() + button.getWidth() + getWidth() / 30, button.getYPosition(), getWidth() - button.getXPosition() - button.getWidth() - (getWidth() / 15), button.getHeight());
            g.setColor(0, 0, 0);
            g.drawRect(button.getXPosition() + button.getWidth() + getWidth() / 30, button.getYPosition(), getWidth() - button.getXPosition() - button.getWidth() - (getWidth() / 15), button.getHeight());
        }
        // The colour is still black from the last loop pass. Text starts width/24 right of the
        // button and is centred on it vertically; an anchor of 0 is treated as top-left in MIDP.
        g.drawString(Settings.getUserName(), super.getIButton(0).getXPosition() + super.getIButton(0).getWidth() + (getWidth() / 24), super.getIButton(0).getYPosition() + (super.getIButton(0).getHeight() / 2) - (font.getHeight() / 2), 0);
        g.drawString(Settings.getPassword(), super.getIButton(1).getXPosition() + super.getIButton(1).getWidth() + (getWidth() / 24), super.getIButton(1).getYPosition() + (super.getIButton(1).getHeight() / 2) - (font.getHeight() / 2), 0);
        g.drawString(Settings.getThemeName(),super.getIButton(2).getXPosition() + super.getIButton(2).getWidth() + (getWidth() / 24),super.getIButton(2).getYPosition() + (super.getIButton(2).getHeight() / 2) - (font.getHeight() / 2),0);
        // The collection and free-memory print pair with the figure MainMenu.clearScreens prints.
        Runtime rt = Runtime.getRuntime();
        rt.gc();

        long fm_new = rt.freeMemory();

        System.out.println("After: " + fm_new);
    }

    public void createLogo() {
        try {
            logoImage = Image.createImage("/Images/logo.png");
        } catch (IOException e) {
            throw new RuntimeException("Unable to load Image: " + e);
        }
    }

    public void commandAction(Command c, Displayable d) {
        super.commandAction(c, d);

        // Other commands are left to the base class.
        if (c == backCommand) {
            mainMenu.displayPreviousPage("MenuScreen", null, false);
        }
    }

}
