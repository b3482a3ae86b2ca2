/*
 * Draws an on-screen keyboard of a text field, a 3 by 10 character grid and a row of control keys
 * on a full-screen GameCanvas, and turns touches or moves of an optional key-driven pointer into
 * edits of that text field. The constructor runs init, whose steps depend on each other: image
 * folder and key size first, then text field, pointer, character grid and buttons, each placed
 * from sizes the earlier steps computed. Every touch goes through buttonPressed and
 * buttonReleased, which track one selected button at a time, and each button's execute hook calls
 * one of the private action methods. The OK action hands the text to the listener with the current
 * transaction id, and may store it in Settings and return to the main menu's settings screen.
 */
package View;

import Model.Settings;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

import keyboard.Button;
import keyboard.MatrixButton;
import keyboard.ModeButton;
import keyboard.PushButton;
import keyboard.TextFieldArea;
import keyboard.VirtualKeyboardListener;

/**
 * Layout in key units: rows 0 and 1 hold OK, the text field and the backspace and arrow keys, rows
 * 2 to 4 the character grid, row 5 the control keys, so the board is 10 keys wide and 6 keys high.
 */
public class TouchKeyboard extends GameCanvas {

    /**
     * Folder inserted into every image path for the small keyboard; the big keyboard inserts
     * nothing and reads images straight from the base folder.
     */
    private final String SMALL_IMAGES_PATH = "/small";
    private final String BIG_IMAGES_PATH = "";
    private int keyWidth;
    private int keyHeight;
    private int keyBoardWidth;
    private int keyBoardHeight;
    public static final int KEYBOARD_SMALL = 0;
    public static final int KEYBOARD_BIG = 1;
    private int keyBoardType;
    private TextFieldArea textField;
    private Button[] allButtons;
    private Button lastSelectedButton;
    /**
     * Hash of the button under the last press, or -1 while nothing is selected; buttonPressed
     * compares against it to ignore drags inside the same button.
     */
    private int lastSelectedHashCode = -1;
    private MatrixButton charactersArea;
    private ModeButton modeCharactersButton;
    private ModeButton modeNumbersButton;
    private ModeButton modeSpecialCharactersButton;
    private PushButton shiftButton;
    private PushButton spaceButton;
    private PushButton enterButton;
    private PushButton backspaceButton;
    private PushButton moveLeftButton;
    private PushButton moveRightButton;
    private PushButton okButton;
    private ModeButton modePointerButton;
    private Sprite pointer;
    private boolean activatePointer;
    private String imagesPath;
    private final String SHIFT_IMAGE_PATH = "/shift.png";
    private final String LETTERS_IMAGE_PATH = "/letters.png";
    private final String NUMBERS_IMAGE_PATH = "/numbers.png";
    private final String SPECIAL_CHARACTERS_IMAGE_PATH = "/specialCharacters.png";
    private final String SPACE_IMAGE_PATH = "/space.png";
    private final String ENTER_IMAGE_PATH = "/enter.png";
    private final String BACKSPACE_IMAGE_PATH = "/backspace.png";
    private final String MOVE_LEFT_IMAGE_PATH = "/moveLeft.png";
    private final String MOVE_RIGHT_IMAGE_PATH = "/moveRight.png";
    private final String OK_IMAGE_PATH = "/ok.png";
    private final String POINTER_IMAGE_PATH = "/pointer.png";
    private final String POINTER_BUTTON_IMAGE_PATH = "/pointerButton.png";
    private String KEYS_IMAGE_PATH = "/keys.png";
    private Graphics graphics;
    private int charactersAreaUpperLeftY;
    private int charactersAreaUpperLeftX;
    private int TOP_LEFT_X = 0;
    private int TOP_LEFT_Y = 0;
    private LayerManager layerManager;
    /**
     * Each key table has 3 rows of 10 characters, and keyBoardWidth is taken from the length of
     * row 0, so all tables must keep that shape to match the grid.
     */
    char[][] lowerCaseAlphabeticalKeys = {
        {'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p'},
        {'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', '-'},
        {'z', 'x', 'c', 'v', 'b', 'n', 'm', '_', '.', '@'}
    };
    char[][] upperCaseAlphabeticalKeys = {
        {'Q', 'W', 'E', 'R', 'T', 'Y', 'U', 'I', 'O', 'P'},
        {'A', 'S', 'D', 'F', 'G', 'H', 'J', 'K', 'L', '-'},
        {'Z', 'X', 'C', 'V', 'B', 'N', 'M', '_', '.', '@'}
    };
    char[][] numberKeys = {
        {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'},
        {'+', '-', '*', '/', '=', '%', '#', '&', '(', ')'},
        {'<', '>', '.', ',', ':', ';', '!', '?', '\'', '"'}
    };
    char[][] specialCharacterKeys = {
        {'!', '@', '#', '$', '%', '^', '&', '*', '(', ')'},
        {'[', ']', '{', '}', '<', '>', '|', '\\', '/', '~'},
        {'_', '-', '+', '=', ':', ';', ',', '.', '?', '"'}
    };
    private int textFieldWidth;
    private int textFieldHeight;
    private int textFieldUpperLeftX;
    private int textFieldUpperLeftY;
    private VirtualKeyboardListener invoker;
    private int transactionId;
    private Font textFieldAreaFont;
    private Font charactersAreaFont;
    /**
     * Colour that paintKeyBoard fills the whole canvas with before drawing anything else.
     */
    private int backgroundColor = 0xFFFFFF;
    private MainMenu mainMenu;
    /**
     * Decides where the OK key sends the text: "name" and "password" are stored in Settings, any
     * other value only notifies the listener.
     */
    private String input;
    /**
     * Canvas width given by the caller; one key is width / 10 wide.
     */
    private final int width;
    /**
     * Shift state read by shiftButtonActions: 1 while the lowercase letters are shown, 2 while the
     * uppercase letters are shown.
     */
    private int frame = 1;

    public TouchKeyboard(MainMenu mainMenu, int keyBoardType, int posX, int posY, boolean activatePointer,
            int width, int height) {
        // GameCanvas suppresses game-key events when passed true, so without the pointer the arrow
        // and fire keys never reach keyPressed.
        super(!activatePointer);
        this.mainMenu = mainMenu;
        setFullScreenMode(true);
        this.TOP_LEFT_X = posX;
        this.TOP_LEFT_Y = posY;
        this.activatePointer = activatePointer;
        this.keyBoardType = keyBoardType;
        this.width = width;
        // init reads TOP_LEFT_X, TOP_LEFT_Y, keyBoardType, activatePointer and width, so these
        // fields must be set before it runs.
        init();
    }

    /**
     * Clear the text field and return a numeric id which represents the
     * transaction (a new transaction is a new Id). When operation finishes the
     * method 'okPressed(int keyBoardId,String object)' from the interface
     * 'VirtualKeyboardListener' is invoked returning the 'keyBoardId' returned by this
     * method
     *
     * @return the id of the keyboard
     */
    public int resetKeyBoard() {
        // The text is cleared and the board repainted before the new id is drawn, so the caller
        // gets an id for an empty field.
        textField.clearTextField();
        paintKeyBoard();
        transactionId = Math.abs(new Random().nextInt());
        return transactionId;
    }

    /**
     * Later draws cover earlier ones: background, text field, the buttons held by the layer
     * manager, the character grid and last the pointer, which therefore stays on top;
     * flushGraphics then shows the off-screen buffer.
     */
    private void paintKeyBoard() {
        graphics.setColor(backgroundColor);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        textField.paint(graphics, textFieldUpperLeftX, textFieldUpperLeftY);
        layerManager.paint(graphics, 0, 0);
        charactersArea.paint(graphics);
        pointer.paint(graphics);
        flushGraphics();
    }

    private void init() {
        // Twelve slots: the character grid, seven bottom-row keys and four keys beside the text
        // field; buttonPressed and setPosition walk every slot, so each must be filled.
        allButtons = new Button[12];
        graphics = getGraphics();
        layerManager = new LayerManager();

        // imagesPath, the fonts and keyWidth and keyHeight must exist before any other image is
        // loaded or any position is computed.
        initKeyBoardSize();
        initTextField();
        initPointer();
        initCharactersArea();
        initButtons();
    }

    private void initKeyBoardSize() {
        switch (keyBoardType) {
            case KEYBOARD_BIG:
                imagesPath = BIG_IMAGES_PATH;
                textFieldAreaFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
                charactersAreaFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
                break;
            // Any type other than KEYBOARD_BIG, including unknown values, gets the small images
            // and smaller fonts.
            default:
                imagesPath = SMALL_IMAGES_PATH;
                textFieldAreaFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
                charactersAreaFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                break;
        }

        Image keysImage = createImage(KEYS_IMAGE_PATH);
        // The key size comes from the image Settings.scale returns for a target width of width /
        // 10 at the original height, so key height follows the keys image.
        keysImage = Settings.scale(keysImage, width / 10, keysImage.getHeight());
        keyWidth = keysImage.getWidth();
        keyHeight = keysImage.getHeight();
        keysImage = null;

        // With a canvas 240 wide: keyWidth = 24 and keyBoardWidth = 24 * 10 = 240, while
        // keyBoardHeight is 6 keys, the two text-field rows plus the four rows below.
        keyBoardWidth = keyWidth * lowerCaseAlphabeticalKeys[0].length;
        keyBoardHeight = keyHeight * 6;
    }

    private void initTextField() {
        textFieldHeight = keyHeight * 2;

        // Seven keys wide: one key column on the left is left for OK and two on the right for
        // backspace and the arrows, so 1 + 7 + 2 fill the 10-key width.
        textFieldWidth = lowerCaseAlphabeticalKeys[0].length * keyWidth - keyWidth * 3;

        textFieldUpperLeftX = TOP_LEFT_X + keyWidth;
        textFieldUpperLeftY = TOP_LEFT_Y;
        textField = new TextFieldArea(textFieldWidth, textFieldHeight);
        textField.setTextFieldFont(textFieldAreaFont);
    }

    private void initCharactersArea() {
        Image charactersAreaTiledImage = createImage(KEYS_IMAGE_PATH);
        charactersAreaTiledImage = Settings.scale(charactersAreaTiledImage, width / 10,
                charactersAreaTiledImage.getHeight());
        System.out.println("keyWidth: " + keyWidth + " keyHeight: " + keyHeight);
        // Sprite cuts the scaled image into frames of one key, and the grid uses this sprite as
        // its key preview.
        Sprite keyPreview = new Sprite(charactersAreaTiledImage, keyWidth, keyHeight);

        // The grid starts right under the two-row text field, at the board's left edge.
        charactersAreaUpperLeftY = TOP_LEFT_Y + textFieldHeight;
        charactersAreaUpperLeftX = TOP_LEFT_X;
        charactersArea = new MatrixButton(lowerCaseAlphabeticalKeys, keyWidth,
                keyHeight, charactersAreaTiledImage, keyPreview) {

            // Runs for a hit on the grid and inserts the character the grid reports as selected.
            public void execute() {

                charactersAreaActions();
            }
        };
        charactersArea.setPosition(charactersAreaUpperLeftX, charactersAreaUpperLeftY);
        charactersArea.setFont(charactersAreaFont);
        allButtons[0] = charactersArea;

    }

    private void initButtons() {
        //// Bottom row, below the character keys
        int posX = charactersAreaUpperLeftX;
        // The control row sits below the grid's three rows, so it is row 5 of the board.
        int posY = charactersAreaUpperLeftY + 3 * keyHeight;

        Image image = createImage(SHIFT_IMAGE_PATH);
        // Each button image is scaled to twice the frame width handed to its Sprite, so every
        // Sprite gets two frames; for example 48 wide cut into two frames of 24.
        image = Settings.scale(image, width / 5, image.getHeight());
        shiftButton = new PushButton(new Sprite(image, keyWidth, keyHeight)) {
            public void execute() {

                shiftButtonActions();
            }
        };
        shiftButton.setPosition(posX, posY);
        layerManager.append(shiftButton.getLayer());
        // posX moves right by each sprite's frame width; 1+1+1+1+4+1+1 keys fill the full 10-key
        // row.
        posX += shiftButton.getLayer().getWidth();
        allButtons[1] = shiftButton;

        image = createImage(LETTERS_IMAGE_PATH);
        image = Settings.scale(image, width / 5, image.getHeight());
        modeCharactersButton = new ModeButton(new Sprite(image, keyWidth, keyHeight)) {
            public void execute() {

                modeCharactersButtonActions();
            }
        };
        modeCharactersButton.setPosition(posX, posY);
        // Frame 1 marks the letters mode as active, since the grid starts with the lowercase
        // table.
        modeCharactersButton.setFrame(1);
        layerManager.append(modeCharactersButton.getLayer());
        posX += modeCharactersButton.getLayer().getWidth();
        allButtons[2] = modeCharactersButton;

        image = createImage(NUMBERS_IMAGE_PATH);
        image = Settings.scale(image, width / 5, image.getHeight());
        modeNumbersButton = new ModeButton(new Sprite(image, keyWidth, keyHeight)) {
            public void execute() {

                modeNumbersButtonActions();
            }
        };
        modeNumbersButton.setPosition(posX, posY);
        layerManager.append(modeNumbersButton.getLayer());
        posX += modeNumbersButton.getLayer().getWidth();
        allButtons[3] = modeNumbersButton;

        image = createImage(SPECIAL_CHARACTERS_IMAGE_PATH);
        image = Settings.scale(image, width / 5, image.getHeight());
        modeSpecialCharactersButton = new ModeButton(new Sprite(image, keyWidth, keyHeight)) {
            public void execute() {

                modeSpecialCharacterButtonActions();
            }
        };
        modeSpecialCharactersButton.setPosition(posX, posY);
        layerManager.append(modeSpecialCharactersButton.getLayer());
        posX += modeSpecialCharactersButton.getLayer().getWidth();
        allButtons[4] = modeSpecialCharactersButton;

        image = createImage(SPACE_IMAGE_PATH);
        image = Settings.scale(image, width / 5 * 4, image.getHeight());
        System.out.println(image.getWidth() + " : " + image.getHeight());
        // The space key is four keys wide; its image is scaled to 8 keys so it still holds two
        // frames of four keys.
        spaceButton = new PushButton(new Sprite(image, keyWidth * 4, keyHeight)) {
            public void execute() {

                spaceButtonActions();
            }
        };
        spaceButton.setPosition(posX, posY);
        layerManager.append(spaceButton.getLayer());
        posX += spaceButton.getLayer().getWidth();
        allButtons[5] = spaceButton;

        image = createImage(ENTER_IMAGE_PATH);
        image = Settings.scale(image, width / 5, image.getHeight());
        enterButton = new PushButton(new Sprite(image, keyWidth, keyHeight)) {
            public void execute() {

                enterButtonActions();
            }
        };
        enterButton.setPosition(posX, posY);
        layerManager.append(enterButton.getLayer());
        posX += enterButton.getLayer().getWidth();
        allButtons[6] = enterButton;

        image = createImage(POINTER_BUTTON_IMAGE_PATH);
        image = Settings.scale(image, width / 5, image.getHeight());
        modePointerButton = new ModeButton(new Sprite(image, keyWidth, keyHeight)) {
            public void execute() {

                modePointerButtonActions();
            }
        };
        modePointerButton.setPosition(posX, posY);
        layerManager.append(modePointerButton.getLayer());
        posX += modePointerButton.getLayer().getWidth();
        allButtons[7] = modePointerButton;
        if (!activatePointer) {
            modePointerButton.getLayer().setVisible(true);
        }

        //// Buttons beside the text field
        image = createImage(OK_IMAGE_PATH);
        image = Settings.scale(image, width / 10 * 2, image.getHeight());
        // OK is one key wide and two keys high, filling the left column beside the text field from
        // the board's top-left corner.
        okButton = new PushButton(new Sprite(image, keyWidth, 2 * keyHeight)) {
            public void execute() {

                okButtonActions();
            }
        };
        okButton.setPosition(TOP_LEFT_X, TOP_LEFT_Y);
        layerManager.append(okButton.getLayer());
        allButtons[8] = okButton;

        image = createImage(BACKSPACE_IMAGE_PATH);
        image = Settings.scale(image, width / 5 * 2, image.getHeight());
        backspaceButton = new PushButton(new Sprite(image, 2 * keyWidth, keyHeight)) {
            public void execute() {

                backspaceButtonActions();
            }
        };
        // Backspace covers the two right-hand columns of the top row, from keyBoardWidth - 2 keys.
        backspaceButton.setPosition(TOP_LEFT_X + keyBoardWidth - 2 * keyWidth, TOP_LEFT_Y);
        layerManager.append(backspaceButton.getLayer());
        allButtons[9] = backspaceButton;

        image = createImage(MOVE_LEFT_IMAGE_PATH);
        image = Settings.scale(image, width / 5, image.getHeight());
        moveLeftButton = new PushButton(new Sprite(image, keyWidth, keyHeight)) {
            public void execute() {

                moveLeftButtonActions();
            }
        };
        // Left and right arrows share the second row under backspace, one key each.
        moveLeftButton.setPosition(TOP_LEFT_X + keyBoardWidth - 2 * keyWidth, TOP_LEFT_Y + keyHeight);
        layerManager.append(moveLeftButton.getLayer());
        allButtons[10] = moveLeftButton;

        image = createImage(MOVE_RIGHT_IMAGE_PATH);
        image = Settings.scale(image, width / 5, image.getHeight());
        moveRightButton = new PushButton(new Sprite(image, keyWidth, keyHeight)) {
            public void execute() {

                moveRightButtonActions();
            }
        };
        moveRightButton.setPosition(TOP_LEFT_X + keyBoardWidth - 1 * keyWidth, TOP_LEFT_Y + keyHeight);
        layerManager.append(moveRightButton.getLayer());
        allButtons[11] = moveRightButton;
    }

    /**
     * Places the pointer centred on the top-left key cell; keyWidth and keyHeight must already be
     * set, so it runs after initKeyBoardSize.
     */
    public void initPointer() {
        //Pointer
        Image img = createImage(POINTER_IMAGE_PATH);
        pointer = new Sprite(img);
        pointer.setPosition(TOP_LEFT_X + keyWidth / 2 - pointer.getWidth() / 2,
                TOP_LEFT_Y + keyHeight / 2 - pointer.getHeight() / 2);
        pointer.setVisible(activatePointer);
    }

    /**
     * Press and drag share buttonPressed, so sliding a finger hands the selection from one button
     * to the next; each event repaints the board.
     */
    protected void pointerPressed(int x, int y) {
        buttonPressed(x, y);
        paintKeyBoard();
    }

    protected void pointerReleased(int x, int y) {
        buttonReleased();
        paintKeyBoard();
    }

    protected void pointerDragged(int x, int y) {
        buttonPressed(x, y);
        paintKeyBoard();
    }

    protected void keyPressed(int key) {
        // Limits are the pointer positions centred on the first and last key columns and rows;
        // with keyWidth 24, pointer width 8 and TOP_LEFT_X 0, leftLimit = 12 - 4 = 8 and
        // rightLimit = 240 - 12 - 4 = 224.
        int leftLimit = TOP_LEFT_X + keyWidth / 2 - pointer.getWidth() / 2;
        int rightLimit = TOP_LEFT_X + keyBoardWidth - keyWidth / 2 - pointer.getWidth() / 2;
        int upLimit = TOP_LEFT_Y + keyHeight / 2 - pointer.getHeight() / 2;
        int downLimit = TOP_LEFT_Y + keyBoardHeight - keyHeight / 2 - pointer.getHeight() / 2;

        // Direction keys have no effect while the pointer is hidden.
        if (pointer.isVisible()) {
            int posX = pointer.getX();
            int posY = pointer.getY();
            switch (getGameAction(key)) {

                case UP:
                    // Each step moves one key and wraps past an edge: from x = 8 a left step gives
                    // -16, below 8, so the pointer jumps to 224 on the far column; the other
                    // directions wrap the same way.
                    posY = posY - keyHeight < upLimit ? downLimit : posY - keyHeight;
                    break;
                case DOWN:
                    posY = posY + keyHeight > downLimit ? upLimit : posY + keyHeight;
                    break;
                case LEFT:
                    posX = posX - keyWidth < leftLimit ? rightLimit : posX - keyWidth;
                    break;
                case RIGHT:
                    posX = posX + keyWidth > rightLimit ? leftLimit : posX + keyWidth;
                    break;
                case FIRE:
                    // Fire presses whatever lies under the pointer's top-left corner, which sits
                    // inside the key cell because the pointer is centred in it; return skips the
                    // move and the second repaint.
                    pointerPressed(posX, posY);
                    return;
                default:
                    break;
            }
            pointer.setPosition(posX, posY);
            paintKeyBoard();
        }
    }

    protected void keyReleased(int key) {
        // Only fire releases, so a direction key pressed between fire's press and release does not
        // drop the selection.
        if (pointer.isVisible() && getGameAction(key) == FIRE) {
            pointerReleased(pointer.getX(), pointer.getY());
        }
    }

    protected void keyRepeated(int key) {
        // Holding a direction key keeps stepping the pointer, since each repeat acts like a fresh
        // press.
        keyPressed(key);
    }

    private void buttonPressed(int x, int y) {
        int newHash = -1;
        Button selectedButton = null;
        // The first button whose area holds the point wins, so slot order decides overlaps; if
        // none holds it, newHash stays -1.
        for (int i = 0; i < allButtons.length; i++) {

            if (allButtons[i].isSelected(x, y)) {
                newHash = allButtons[i].hashCode();
                selectedButton = allButtons[i];
                break;
            }
        }

        // Nothing happens while the point stays on the same selection; on a change the old
        // selection is unselected before the new one is pressed.
        if (newHash != lastSelectedHashCode) {

            if (lastSelectedHashCode != -1) {
                if (lastSelectedButton != null && lastSelectedButton instanceof MatrixButton) {
                    ((MatrixButton) lastSelectedButton).unSelect(lastSelectedHashCode);
                } else {
                    // Grid selections are unselected by the stored hash, all other buttons without
                    // arguments.
                    lastSelectedButton.unSelect();
                }
            }
            if (newHash != -1) {
                selectedButton.press();
            }
            // A miss sets the last button to null and the hash to -1, so a later release has
            // nothing to release.
            lastSelectedButton = selectedButton;
            lastSelectedHashCode = newHash;
        }
    }

    private void buttonReleased() {
        // Release only acts if something is selected and then clears both fields, so the next
        // press always counts as a change.
        if (lastSelectedButton != null) {
            lastSelectedButton.release();
            lastSelectedButton = null;
            lastSelectedHashCode = -1;
        }
    }

    private void charactersAreaActions() {
        textField.insertCharacterInCursorPosition(charactersArea.getSelectedChar());
    }

    private void shiftButtonActions() {
        // Toggles between the two letter tables, even when numbers or symbols are shown, and
        // always marks the letters mode as active.
        if (frame == 1) {
            frame = 2;
            charactersArea.setCurrentKeys(upperCaseAlphabeticalKeys);
        } else {
            frame = 1;
            charactersArea.setCurrentKeys(lowerCaseAlphabeticalKeys);
        }
        modeCharactersButton.setFrame(1);
        modeNumbersButton.unSelect();
        modeSpecialCharactersButton.unSelect();
    }

    /**
     * Letters mode always returns to lowercase without touching frame, so the next shift press may
     * switch to the table already shown.
     */
    private void modeCharactersButtonActions() {
        charactersArea.setCurrentKeys(lowerCaseAlphabeticalKeys);
        modeNumbersButton.unSelect();
        modeSpecialCharactersButton.unSelect();
    }

    private void modeNumbersButtonActions() {
        charactersArea.setCurrentKeys(numberKeys);
        modeCharactersButton.unSelect();
        modeSpecialCharactersButton.unSelect();
    }

    private void modeSpecialCharacterButtonActions() {
        charactersArea.setCurrentKeys(specialCharacterKeys);
        modeCharactersButton.unSelect();
        modeNumbersButton.unSelect();
    }

    private void spaceButtonActions() {
        textField.insertCharacterInCursorPosition(' ');
    }

    private void enterButtonActions() {
        textField.insertCharacterInCursorPosition('\n');
    }

    private void okButtonActions() {
        if (invoker != null) {
            // The listener is notified first, with the id from the last resetKeyBoard (0 if it
            // never ran), and then the input kind decides whether the text is also stored.
            invoker.okPressed(transactionId, textField.getText());
        }
        if ("name".equals(input)) {
            // Stores the name in Settings and then leaves for the settings screen; the same
            // happens for a password below.
            Settings.setUserName(textField.getText());
            mainMenu.displaySettingsScreen();
        } else if ("password".equals(input)) {
            Settings.setPassword(textField.getText());
            mainMenu.displaySettingsScreen();
        }
    }

    private void backspaceButtonActions() {
        textField.deleteLastCharBeforeCursor();
    }

    private void moveLeftButtonActions() {
        textField.moveCursorLeft();
    }

    private void moveRightButtonActions() {
        textField.moveCursorRight();
    }

    /**
     * Hides the pointer and unselects its button, or recentres it on the top-left key and shows
     * it.
     */
    private void modePointerButtonActions() {
        if (pointer.isVisible()) {
            pointer.setVisible(false);
            modePointerButton.unSelect();
        } else {
            pointer.setPosition(TOP_LEFT_X + keyWidth / 2 - pointer.getWidth() / 2,
                    TOP_LEFT_Y + keyHeight / 2 - pointer.getHeight() / 2);
            pointer.setVisible(true);
        }
    }

    private Image createImage(String path) {
        Image image = null;
        try {
            // The path is "/Images/TouchKeyboard" + size folder + file name, e.g.
            // "/Images/TouchKeyboard/small/keys.png" for the small board and
            // "/Images/TouchKeyboard/keys.png" for the big one.
            System.out.println("/Images/TouchKeyboard" + imagesPath + path);
            image = Image.createImage("/Images/TouchKeyboard" + imagesPath + path);
        } catch (IOException ex) {
            // On a read error the stack trace is printed and null is returned to the caller.
            ex.printStackTrace();
        }
        return image;
    }

    /**
     * Changes the grid font after init; the font chosen from the keyboard type is replaced.
     */
    public void setCharactersAreaFont(Font charactersAreaFont) {
        this.charactersArea.setFont(charactersAreaFont);
    }

    public void setCharactersAreaFontColor(int charactersAreaFontColor) {
        this.charactersArea.setFontColor(charactersAreaFontColor);
    }

    public void setCharactersAreaPreviewFontColor(int charactersAreaPreviewFontColor) {
        this.charactersArea.setPreviewFontColor(charactersAreaPreviewFontColor);
    }

    public void setTextFieldFont(Font textFieldFont) {
        textField.setTextFieldFont(textFieldFont);
    }

    public void setTextFieldBkgColor(int textFieldBkgColor) {
        textField.setTextFieldBkgColor(textFieldBkgColor);
    }

    public void setTextFieldBorderColor(int textFieldBorderColor) {
        textField.setTextFieldBorderColor(textFieldBorderColor);
    }

    public void setCursorColor(int cursorColor) {
        textField.setCursorColor(cursorColor);
    }

    public void setTextFieldFontColor(int textFieldFontColor) {
        textField.setTextFieldFontColor(textFieldFontColor);
    }

    /**
     * Replaces the text shown and repaints at once so the new text is visible.
     */
    public void setText(String text) {
        textField.setText(text);
        paintKeyBoard();
    }

    public void setPosition(int topLeftX, int topLeftY) {
        // Moves by the change from the old corner; e.g. moving from (0, 0) to (10, 20) shifts the
        // text field, pointer and every button layer by 10 and 20.
        int deltaX = topLeftX - TOP_LEFT_X;
        int deltaY = topLeftY - TOP_LEFT_Y;
        TOP_LEFT_X = topLeftX;
        TOP_LEFT_Y = topLeftY;
        textFieldUpperLeftX += deltaX;
        textFieldUpperLeftY += deltaY;
        pointer.move(deltaX, deltaY);
        for (int i = 0; i < allButtons.length; i++) {
            allButtons[i].getLayer().move(deltaX, deltaY);
        }

        paintKeyBoard();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Takes effect only at the next repaint, since no paint is triggered here.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setMaxSize(int maxSize) {
        textField.setMaxSize(maxSize);
    }

    public void setVirtualKeyboardListener(VirtualKeyboardListener invoker) {
        this.invoker = invoker;
    }

    public void togglePointer() {
        // Acts only while the pointer mode button is visible, pressing it as a touch would.
        if (modePointerButton.getLayer().isVisible()) {
            modePointerButton.press();
        }
    }

    /**
     * Accepted values are "name" and "password"; see okButtonActions.
     */
    public void setInput(String inputValue) {
        input = inputValue;

    }
}
