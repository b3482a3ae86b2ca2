package keyboard;

import javax.microedition.lcdui.game.Sprite;

/**
 * Een knop met een sprite van twee frames: frame 0 is normaal, frame 1
 * ingedrukt. Bij het loslaten wordt de actie uitgevoerd.
 */
public abstract class PushButton extends Button {

    public PushButton(
        Sprite sprite
    )
    {
        layer = sprite;
    }

    /**
     * Returns true if the touch position lies on the visible sprite.
     */
    public boolean isSelected(
        int posX,
        int posY
    )
    {
        return layer.isVisible()
                && posX >= getX() && posX < getX() + layer.getWidth()
                && posY >= getY() && posY < getY() + layer.getHeight();
    }

    public void press()
    {
        ((Sprite) layer).setFrame(1);
    }

    public void release()
    {
        unSelect();
        execute();
    }

    public void unSelect()
    {
        ((Sprite) layer).setFrame(0);
    }
}
