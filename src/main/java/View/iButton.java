package View;

import Model.Settings;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Een button in OperationA.
 */
public class iButton {

    // De naam van de button.
    private String buttonName;

    // De buttonImage die getekend moet worden.
    private Image buttonImage;

    // De positie van de button
    private int xPosition;
    private int yPosition;

    // De grootte van de button.
    private int width;
    private int height;

    // Als de button geselecteerd is.
    private boolean isSelected = false;

    // De pagina die bij de button hoort.
    private StandardPage standardPage;

    /**
     * Laad de afbeelding van de button van het internet en schaal deze.
     *
     * @param buttonImageDirectory Het internetadres waar de afbeelding staat.
     * @return De geladen afbeelding, of null als het laden mislukte.
     */
    public Image setInternetImage(
        String buttonImageDirectory,
        int width,
        int height
    )
    {
        // Cleared first, so a failed load leaves no image and null is returned.
        buttonImage = null;
        try {
            buttonImage = Settings.getImage(buttonImageDirectory);
            buttonImage = Settings.scale(buttonImage, width, height);
            // The size is stored only after loading and scaling succeed. On failure the previous
            // size stays.
            this.width = width;
            this.height = height;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return buttonImage;
    }

    /**
     * Laad de afbeelding van de button uit de resources. Bij een breedte of
     * hoogte van 0 wordt de originele grootte gebruikt.
     *
     * @param buttonImageDirectory De locatie van de buttonImage.
     */
    public void setImage(
        String buttonImageDirectory,
        int width,
        int height
    )
    {
        try {
            // Unlike setInternetImage, a failed load here keeps the previous image and size.
            buttonImage = Image.createImage(buttonImageDirectory);
            // Both sizes must be nonzero to scale. If either is 0, the image keeps its own size.
            if (width != 0 && height != 0) {
                buttonImage = Settings.scale(buttonImage, width, height);
                this.height = height;
                this.width = width;
            } else {
                this.width = buttonImage.getWidth();
                this.height = buttonImage.getHeight();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tekent de button op de canvas.
     */
    protected void paint(
        Graphics graphics
    )
    {
        // In MIDP an anchor of 0 counts as top left.
        graphics.drawImage(buttonImage, xPosition, yPosition, 0);
        graphics.setColor(0, 0, 0);
        if (!isSelected) {
            // drawRect covers width + 1 by height + 1 pixels, which matches the inclusive bounds
            // in isClicked.
            graphics.drawRect(xPosition, yPosition, width, height);
        } else {
            // A selected button gets black, white and black outlines, each one pixel further
            // inside.
            graphics.drawRect(xPosition, yPosition, width, height);
            graphics.setColor(255, 255, 255);
            graphics.drawRect(xPosition + 1, yPosition + 1, width - 2, height - 2);
            // Restores black so later drawing starts with the same colour as in the unselected
            // case.
            graphics.setColor(0, 0, 0);
            graphics.drawRect(xPosition + 2, yPosition + 2, width - 4, height - 4);
        }
    }

    /**
     * Indien er op de button is gedrukt. Return dan "true".
     *
     * @param clickX De positie van X waar is gedrukt.
     * @param clickY De positie van Y waar is gedrukt.
     *
     * @return Of er op de button is gedrukt.
     */
    public boolean isClicked(
        int clickX,
        int clickY
    )
    {
        // Bounds are inclusive on both sides, so the outline pixels count as part of the button.
        if (clickX >= xPosition && clickX <= xPosition + width) {
            if (clickY >= yPosition && clickY <= yPosition + height) {
                return true;
            }
        }
        return false;
    }

    // Stelt de naam van de button in.
    public void setName(
        String name
    )
    {
        // Writes the same field as setButtonName.
        buttonName = name;
    }

    // Stelt in of de button geselecteerd is.
    public void setIsSelected(
        boolean isSelected
    )
    {
        this.isSelected = isSelected;
    }

    /**
     * Stel de X-as positie in.
     *
     * @param xPosition De positie waar de button op de X-as staat.
     */
    public void setxPosition(
        int xPosition
    )
    {
        this.xPosition = xPosition;
    }

    /**
     * Stel de positie op de Y-as in.
     *
     * @param yPosition De positie waar de button op de Y-as geplaatst moet
     * worden.
     */
    public void setyPosition(
        int yPosition
    )
    {
        this.yPosition = yPosition;
    }
    
    /**
     * Sets both coordinates in one call, the same as setxPosition followed by setyPosition.
     */
    public void setPosition(int x, int y){
        this.xPosition = x;
        this.yPosition = y;
    }

    // Stelt de breedte van de button in.
    public void setWidth(
        int width
    )
    {
        this.width = width;
    }

    // Stelt de hoogte van de button in.
    public void setHeight(
        int height
    )
    {
        this.height = height;
    }

    // Stelt de naam van de button in.
    public void setButtonName(
        String buttonName
    )
    {
        this.buttonName = buttonName;
    }

    // Get de naam van de button.
    public String getName()
    {
        // Returns the same value as getButtonName.
        return buttonName;
    }

    // Geeft de afbeelding van de button.
    public Image getButtonImage()
    {
        return buttonImage;
    }

    // Geeft de X-as positie
    public int getXPosition()
    {
        return xPosition;
    }

    // Geeft de Y-as positie
    public int getYPosition()
    {
        return yPosition;
    }

    // Is de button geselecteerd.
    public boolean isSelected()
    {
        return isSelected;
    }

    // Geeft de hoogte
    public int getHeight()
    {
        return height;
    }

    // Geeft de breedte
    public int getWidth()
    {
        return width;
    }

    // Geeft de StandardPage
    public StandardPage getStandardPage()
    {
        return standardPage;
    }

    // Geeft de naam van de button.
    public String getButtonName()
    {
        return buttonName;
    }
}
