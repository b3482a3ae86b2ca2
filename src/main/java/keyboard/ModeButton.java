package keyboard;

import javax.microedition.lcdui.game.Sprite;

/**
 * Een knop die na het loslaten gekozen blijft (frame 1), tot unSelect hem
 * terugzet naar frame 0.
 */
public abstract class ModeButton extends PushButton {

    public ModeButton(
        Sprite sprite
    )
    {
        super(sprite);
    }

    public void release()
    {
        execute();
    }

    public void setFrame(
        int frame
    )
    {
        ((Sprite) layer).setFrame(frame);
    }
}
