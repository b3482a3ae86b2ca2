package keyboard;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Implementatie die uitgaat van een matrix waarvan cellen opgespoord kunnen
 * worden (mbv Layer::collidesWith). Enkel in de cellen kan "knopgedrag"
 * gebeuren.
 */
public abstract class MatrixButton extends Button {

    /**
     * 0 is black.
     */
    private int fontColor = 0;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
    private int previewFontColor = 0;
    //Offset van de preview t.o.v. de keyboardlayer:
    int yOffsetPixelsPreview = 4;
    private Sprite keyPreview;

    //Indicator voor de selected cell (is < 0 als de layer niet geselecteerd is)
    private int selectedCell;

    private char[][] currentKeys;
    private int keyWidth, keyHeight;
    private boolean paintPreview;
    private boolean selected;

    public MatrixButton(
        char[][] currentKeys,
        int keyWidth,
        int keyHeight,
        Image img,
        Sprite keyPreview
    )
    {
        // currentKeys is indexed [row][column]. The layer takes its column count from row 0, so
        // every row must be as long as the first.
        this.currentKeys = currentKeys;
        this.keyWidth = keyWidth;
        this.keyHeight = keyHeight;
        this.keyPreview = keyPreview;
        keyPreview.setFrame(0);

        // Maak de gehele layer (=alle keys)
        layer = new TiledLayer(currentKeys[0].length, currentKeys.length, img, keyWidth, keyHeight);

        // Maak alle cellen "normal"
        for (int column = 0; column < ((TiledLayer) layer).getColumns(); column++) {
            // Tile 1 goes in every cell. TiledLayer cells holding tile 0 are empty and never
            // collide, so without this no touch would hit a key.
            for (int row = 0; row < ((TiledLayer) layer).getRows(); row++) {
                ((TiledLayer) layer).setCell(column, row, 1);
            }
        }
    }

    /**
     * Returns true if the touch position is in a key
     */
    public boolean isSelected(
        int posX,
        int posY
    )
    {
        selected = false;

        // Een 1x1 sprite op de aangeraakte positie wordt getest op botsing met de layer
        Sprite singlePoint = new Sprite(Image.createImage(1, 1));
        singlePoint.setPosition(posX, posY);

        // Bounds test only, because pixel level is false, so any point inside a non-empty cell
        // counts.
        selected = singlePoint.collidesWith((TiledLayer) layer, false);
        if (selected) {
            detectSelectedCell(posX, posY);
        }
        return selected;
    }

    /**
     * Detecteer de cel in de layer waarop gedrukt werd.
     *
     * @param posX tov touch.
     * @param posY tov touch.
     */
    private void detectSelectedCell(
        int posX,
        int posY
    )
    {
        if (selected) {
            // Bereken de kolom en rij van de aangeraakte positie ten opzichte
            // van de linkerbovenhoek van de layer.
            int column = (posX + keyWidth - getX()) / keyWidth;
            // Adding one key width before the truncating division and subtracting 1 afterwards
            // keeps a touch just left of the layer from landing in column 0. With keyWidth 20,
            // getX 10 and posX 45, this gives 55 / 20 = 2, so column 1.
            column--;
            int row = (posY + keyHeight - getY()) / keyHeight;
            row--;
            // Haal de cel uit grid met key waarop gedrukt werd.
            selectedCell = getCellNumber(column, row);
        }
    }

    /**
     * OnKeyPress: berekent de coordinaten van de geselecteerde cel.
     */
    public void press()
    {
        getCoordinates(selectedCell);
    }

    /**
     * Deselecteert de cel, voert de actie uit en reset de selectie.
     */
    public void release()
    {
        // unSelect and execute both read selectedCell, so they must run before it is cleared.
        unSelect();
        execute();
        // After this, getCoordinates gives a negative column or row, so getSelectedChar and
        // unSelect() need a new selection first.
        selectedCell = -1;
        selected = false;
    }

    /**
     * Handelt de actie van de ingedrukte key af.
     */
    public abstract void execute();

    /**
     * De hashcode is de geselecteerde cell, er kan namelijk maar 1 cell op
     * hetzelfde moment geselecteerd worden.
     *
     * @return De geselecteerde cell.
     */
    public int hashCode()
    {
        return selectedCell;
    }

    /**
     * Zet de geselecteerde cel terug naar "normal" en verbergt de preview.
     */
    public void unSelect()
    {
        paintPreview = false;
        int[] xy = getCoordinates(selectedCell);
        ((TiledLayer) layer).setCell(xy[0], xy[1], 1);
    }

    public void unSelect(
        int cellNumber
    )
    {
        paintPreview = false;
        int[] xy = getCoordinates(cellNumber);
        ((TiledLayer) layer).setCell(xy[0], xy[1], 1);
    }

    public char[][] getCurrentKeys()
    {
        return currentKeys;
    }

    public void setCurrentKeys(
        char currentKeys[][]
    )
    {
        this.currentKeys = currentKeys;
    }

    /**
     * @return the number of the cell
     */
    public int getCellNumber(
        int x,
        int y
    )
    {
        // Cells are numbered row by row. With 10 columns, column 3 of row 2 is cell 23.
        return y * ((TiledLayer) layer).getColumns() + x;
    }

    /**
     * @return de kolom en rij {x, y} van het celnummer
     */
    public int[] getCoordinates(
        int cellNumber
    )
    {
        int numColumns = ((TiledLayer) layer).getColumns();
        // Inverse of getCellNumber. Cell 23 with 10 columns gives row 2, column 3.
        int y = cellNumber / numColumns;

        int x = cellNumber - numColumns * y;
        return new int[]{x, y};
    }

    public void paint(
        Graphics graphics
    )
    {
        layer.paint(graphics);
        drawCharacters(graphics);
        if (paintPreview) {
            paintPreview(graphics);
        }
    }

    /**
     * Toont de chars in keys op de goede pos.
     */
    private void drawCharacters(
        Graphics graphics
    )
    {
        graphics.setFont(font);
        graphics.setColor(fontColor);

        // Start posx,y in het midden van de eerste key van de TiledLayer
        int posx = layer.getX() + keyWidth / 2;
        int posy = layer.getY() + keyHeight / 2;

        for (int i = 0; i < currentKeys.length; i++) {
            for (int j = 0; j < currentKeys[i].length; j++) {
                // '\0' marks a key without a character. Its position is still advanced past.
                if (currentKeys[i][j] != '\0') {
                    // Putting the baseline half a font height below the key centre roughly centres
                    // the glyph vertically.
                    graphics.drawChar(currentKeys[i][j], posx, posy + font.getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
                }
                posx += keyWidth;
            }
            // zet x terug naar het midden van de eerste key, maar ga een lijn
            // naar onder.
            posx = layer.getX() + keyWidth / 2;
            posy += keyHeight;
        }
    }

    /**
     * Een preview van de char moet getekend worden.
     */
    private void paintPreview(
        Graphics graphics
    )
    {

        int[] xy = getCoordinates(selectedCell);

        int posx = layer.getX() + xy[0] * keyWidth;
        // One key row above the pressed key, raised a further yOffsetPixelsPreview. For the top
        // row this lies above the layer.
        int posy = layer.getY() + (xy[1] - 1) * keyHeight - yOffsetPixelsPreview;
        keyPreview.setPosition(posx, posy);
        keyPreview.paint(graphics);

        graphics.setFont(font);
        graphics.setColor(previewFontColor);
        graphics.drawChar(currentKeys[xy[1]][xy[0]], posx + keyWidth / 2, (posy + keyHeight / 2) + font.getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
    }

    /**
     * Geeft de char van de geselecteerde cel.
     *
     * @return De char die bij de geselecteerde cel hoort.
     */
    public char getSelectedChar()
    {
        int[] xy = getCoordinates(selectedCell);
        // The array is indexed [row][column], so the row index comes first.
        return currentKeys[xy[1]][xy[0]];
    }

    // Stelt de font color in.
    public void setFontColor(
        int color
    )
    {
        fontColor = color;
    }

    // Stelt de font in.
    public void setFont(
        Font font
    )
    {
        this.font = font;
    }

    // Stelt de preview font color in.
    public void setPreviewFontColor(
        int previewFontColor
    )
    {
        this.previewFontColor = previewFontColor;
    }
}
