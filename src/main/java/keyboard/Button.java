package keyboard;

import javax.microedition.lcdui.game.Layer;

/**
 * Een knop van het toetsenbord. De layer wordt getekend en bepaalt de
 * positie van de knop.
 */
public abstract class Button {

    protected Layer layer;

    public Layer getLayer()
    {
        return layer;
    }

    public int getX()
    {
        return layer.getX();
    }

    public int getY()
    {
        return layer.getY();
    }

    public void setPosition(
        int x,
        int y
    )
    {
        layer.setPosition(x, y);
    }

    /**
     * Returns true if the touch position is on this button.
     */
    public abstract boolean isSelected(
        int posX,
        int posY
    );

    public abstract void press();

    public abstract void release();

    public abstract void unSelect();

    /**
     * Handelt de actie van de knop af.
     */
    public abstract void execute();
}
