package View;

import Model.Settings;
import Model.Tag;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * De pagina waar de gebruiker de tag van anderen kan beoordelen. Onderaan is er
 * een schuifbalk te zien waarmee de beoordeling gekozen wordt. Ook zie je de
 * tag die beoordeeld wordt.
 */
public class VoteScreen extends StandardPage {

    private Command voteCommand;
    /**
     * Rebuilt from selectedRating on every paint, so it is null until the first paint. A touch
     * before it changes nothing; the key and vote handlers rely on it.
     */
    private Sprite imgSprite;
    /**
     * Slider step and the rating to submit. The key and touch handlers keep it between 1 and 5.
     */
    private int selectedRating = 0;
    private Tag tag;
    private final boolean isTagOfWeek;
    private final MainMenu mainMenu;

    /**
     * Constructor.
     *
     * @param mainMenu Het hoofdapplicatie.
     * @param tag De tag die beoordeeld moet worden.
     */
    public VoteScreen(
        MainMenu mainMenu,
        Tag tag
    )
    {
        this.mainMenu = mainMenu;
        this.tag = tag;
        isTagOfWeek = tag.isTagOfWeek();

        // Startpositie van de schuifbalk; zonder beoordeling wordt 1 gebruikt.
        if (tag.getTagRating() == 0) {
            // A rating of 0 means there is no rating yet, so the slider starts at the lowest step.
            this.selectedRating = 1;
        } else {
            this.selectedRating = tag.getTagRating();
        }

        this.voteCommand = new Command("Stem", Command.OK, 1);

        this.addCommand(backCommand);
        this.addCommand(voteCommand);
        this.setCommandListener(this);

        // Laad de titelafbeelding van deze pagina.
        try {
            this.logoImage = Image.createImage("/Images/tagBeoordelen_titel.png");
        } catch (IOException ioex) {
            System.err.println(ioex);
        }
    }

    /**
     * Stelt de beoordelings pagina in. De pagina bestaat uit een tag en een
     * beoordelings schuifbalk.
     *
     * @param graphics Het graphics object waarop getekend wordt.
     */
    protected void paint(
        Graphics graphics
    )
    {
        // image scalen zodat hij past.
        tag.setImage(Settings.scale(Image.createImage(tag.getImage()), getWidth() - getWidth() / 10, (getHeight() / 2) - (getHeight() / 14)));

        super.paint(graphics);

        // positie en afmeting van de tag afbeelding
        int imageX = getWidth() / 2 - tag.getImage().getWidth() / 2;
        // This is a sixth of the height. At a height of 320 it gives 160 - 106 = 54.
        int imageY = (getHeight() / 2) - (getHeight() / 3);
        int imageWidth = tag.getImage().getWidth();
        int imageHeight = tag.getImage().getHeight();

        // paint de tag boven de beoordelings schuifbalk.
        graphics.drawImage(tag.getImage(), imageX, imageY, 0);

        // beoordeel schuifbalk sprite
        imgSprite = super.createSprite(
                getWidth() / 2,
                getHeight() - (getHeight() / 8),
                "normal",
                selectedRating,
                tag.getImage().getWidth()
        );

        // paint de beoordelings sprite
        imgSprite.paint(graphics);

        graphics.setColor(0, 0, 0);
        // Drawn after the image so the border stays on top of it.
        graphics.drawRect(imageX, imageY, imageWidth, imageHeight);

        // Garbagecollecting
        Runtime rt = Runtime.getRuntime();

        rt.gc();
        long fm_new = rt.freeMemory();

        System.out.println("After: " + fm_new);
    }

    /**
     * Verwerkt de ingedrukte commando's.
     *
     * @param c Het ingedrukte command.
     * @param d Het displayable wat het command activeerde.
     */
    public void commandAction(Command c, Displayable d) {
        super.commandAction(c, d);
        if (c == backCommand) {
            if (isTagOfWeek) {
                // The tag of the week screen is reopened without a tag. The normal tag screen gets
                // this tag back.
                mainMenu.displayPreviousPage("TagOfWeekScreen", null, true);
            } else {
                mainMenu.displayPreviousPage("TagScreen", tag, true);
            }
        }
        if (c == voteCommand) {
            // The rating sent is the frame the slider sprite currently shows, as a double.
            mainMenu.getPhpController().createTagRating(
                tag.getTagId(),
                Settings.getUserName(),
                imgSprite.getFrame()
            );
            // Reuses the back handling, so voting returns to the page the tag came from.
            commandAction(backCommand, null);
        }
    }

    /**
     * Verwerkt het loslaten van de aanraking door de gebruiker.
     *
     * @param x De positie op de X-as.
     * @param y De positie op de Y-as.
     */
    public void pointerReleased(
        int x,
        int y
    )
    {
        super.pointerReleased(x, y);
        // Bounds are strict, so a touch on the sprite's outer edge is ignored.
        if (imgSprite != null && imgSprite.getX() < x && x < imgSprite.getX() + imgSprite.getWidth()) {
            if (imgSprite.getY() < y && y < imgSprite.getY() + imgSprite.getHeight()) {
                // Bepaal in welk van de vijf delen van de schuifbalk gedrukt is.
                for (int i = 1; i < 6; i++) {
                    // The slider width is taken as twice the distance from its left edge to its
                    // reference pixel, plus 4, and split into five parts. With x 20 and reference
                    // x 120, the width is 204 and the limits are 60, 101, 142, 183 and 224. A
                    // touch right of the last limit leaves selectedRating unchanged.
                    if (x < imgSprite.getX() + ((imgSprite.getRefPixelX() - imgSprite.getX()) * 2 + 4) * i / 5) {
                        this.selectedRating = i;
                        break;
                    }
                }
            }
        }
        // Repaints even when the touch missed the slider.
        this.repaint();
    }

    /**
     * Verwerkt toetsaanslagen van de gebruiker.
     *
     * @param keyCode De ingedrukte toets.
     */
    public void keyPressed(
        int keyCode
    )
    {
        switch (getGameAction(keyCode)) {
            case Canvas.LEFT:
                // Stops at 1. The frame step keeps the sprite in line with selectedRating until the
                // next paint rebuilds it.
                if (selectedRating != 1) {
                    selectedRating--;
                    imgSprite.prevFrame();
                }
                break;
            case Canvas.RIGHT:
                // Stops at 5, the highest rating.
                if (selectedRating != 5) {
                    selectedRating++;
                    imgSprite.nextFrame();
                }
                break;
            default:
                keyValue = getKeyName(keyCode);
                break;
        }
        this.repaint();
    }
}
