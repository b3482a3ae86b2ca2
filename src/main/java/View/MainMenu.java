package View;

import Controller.PHPController;

import Model.Settings;
import Model.Tag;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point that switches between the app's screens. Each display method first calls
 * clearScreens, which swaps in a new PHPController, so any tag ids, tags or tag of the week held
 * in the old controller's TagStorage are dropped on every screen change. Screens are handed this
 * object so they can ask for the next screen, and displayPreviousPage maps a page name back to the
 * matching display method.
 */
public class MainMenu extends MIDlet {

    private SettingsScreen settingsScreen;
    private boolean reloadTag;
    private PHPController phpController = new PHPController();
    private Display display;

    public Display getDisplay() {
        return display;
    }

    /**
     * The Display must be fetched before any display method runs, since each one ends with
     * display.setCurrent.
     */
    public void startApp() {
        display = Display.getDisplay(this);
        displayMenuScreen();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public void displayMenuScreen() {
        clearScreens();
        MenuScreen menuScreen = new MenuScreen(this);
        
        display.setCurrent(menuScreen);
      
        menuScreen = null;
    }

    /**
     * checkLogin sends the stored user name and password to the webservice; if the request fails
     * or the reply is anything but true, the settings screen opens instead so the user can change
     * the credentials.
     */
    public void displayVoteScreen(Tag tag) {
        clearScreens();
        if (phpController.checkLogin()) {
            VoteScreen voteScreen = new VoteScreen(this, tag);
            voteScreen.setPreviousPage("TagScreen");
            display.setCurrent(voteScreen);
            voteScreen = null;
        } else {
            displaySettingsScreen();
        }
    }

    /**
     * The fetch must come after clearScreens, because clearScreens replaces the controller; the
     * tag of the week is then read from the new controller's storage and is null when the request
     * failed.
     */
    public void displayTagOfWeekScreen() {
        clearScreens();
        getPhpController().getTagOfTheWeek();
      
        TagScreen tagScreen = new TagScreen(this, getPhpController().getTagStorage().getTagOfTheWeek(), false);
        tagScreen.setPreviousPage("MainMenu");
        display.setCurrent(tagScreen);
        tagScreen = null;
    }

    public void displayTagScreen(Tag tag, boolean reloadTag) {
        clearScreens();
        this.reloadTag = reloadTag;
        TagScreen tagScreen = new TagScreen(this, tag, reloadTag);
        tagScreen.setPreviousPage("TagOverview");
        display.setCurrent(tagScreen);
        tagScreen = null;
    }

    public void displaySettingsScreen() {
       clearScreens();
        if (settingsScreen == null) {
            settingsScreen = new SettingsScreen(this);
        }
        settingsScreen.setPreviousPage("MenuScreen");
        display.setCurrent(settingsScreen);
        settingsScreen = null;
    }

    /**
     * For "name" and "password" the keyboard is prefilled with the stored value; any other item
     * leaves the keyboard text unset. setInput runs after the keyboard is made current.
     */
    public void displayKeyboardScreen(String item, int width, int height, boolean clicked, int maxCharacters) {
        clearScreens();
        TouchKeyboard keyboardScreen = new TouchKeyboard(this, TouchKeyboard.KEYBOARD_SMALL, 0, 0, clicked, width, height);
        keyboardScreen.setMaxSize(maxCharacters);
        if (item.equals("name")) {
            if (Settings.getUserName().equals("")) {
                keyboardScreen.setText("");
            } else {
                keyboardScreen.setText(Settings.getUserName());
            }
        } else if (item.equals("password")) {
            if (Settings.getPassword().equals("")) {
                keyboardScreen.setText("");
            } else {
                keyboardScreen.setText(Settings.getPassword());
            }
        }
        
        display.setCurrent(keyboardScreen);
        keyboardScreen.setInput(item);
        keyboardScreen = null;
    }

    public void displayTagOverview() {
        clearScreens();
        TagOverview tagOverview = new TagOverview(this);
        tagOverview.setPreviousPage("MenuScreen");

        display.setCurrent(tagOverview);
        tagOverview = null;
        System.out.println("WTF DUDE");
    }

    /**
     * The checks are independent ifs; a name matching none of them leaves the current screen as it
     * is.
     */
    public void displayPreviousPage(String previousPage, Tag tag, boolean reloadTag) {
        if (previousPage.equals("MenuScreen")) {
            displayMenuScreen();
        }
        if (previousPage.equals("SettingsScreen")) {
            displaySettingsScreen();
        }
        if (previousPage.equals("TagOfWeekScreen")) {
            displayTagOfWeekScreen();
        }
        if (previousPage.equals("TagScreen")) {
            displayTagScreen(tag, reloadTag);
        }
        if (previousPage.equals("TagOverview")) {
            displayTagOverview();
        }
        if (previousPage.equals("VoteScreen")) {
            displayVoteScreen(tag);
        }
    }

    public SettingsScreen getSettingsScreen() {
        return settingsScreen;
    }

    public PHPController getPhpController() {
        return phpController;
    }

    /**
     * Replacing the controller also gives it a new empty TagStorage. The free-memory figure
     * printed here pairs with the "After" figure the screens print when painting.
     */
    public void clearScreens() {
        phpController = null;
        settingsScreen = null;
        Runtime rt = Runtime.getRuntime();
        rt.gc();

        long fm = rt.freeMemory();
        System.out.println("Before: " + fm);
        phpController = new PHPController();

    }
}
