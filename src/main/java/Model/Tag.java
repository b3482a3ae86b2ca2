/*
 * Holds one tag's values as read from the webservice reply and loads its picture when built. The
 * constructor copies the values, sets the tag-of-the-week flag and then calls createImage, so the
 * image lookup happens once per new tag; setImage can replace it later. getTagDescription shortens
 * long text for display, while the other getters return stored values unchanged.
 */
package Model;

import java.io.IOException;

import javax.microedition.lcdui.Image;

//This class represents all the information retrieved from the webserver
//on an individual Tag, and allows it to be accessed programatically.
public class Tag {

    private int tagId;
    private String tagAuthor;
    private String tagName;
    private String tagDescription;
    private String tagPath;
    private int tagRating;
    private int tagViews;
    private int tagVotes;
    private String addedDate;
    /**
     * Stays null when no image could be loaded, so callers of getImage must allow for null.
     */
    private Image tagImage = null;
    private boolean isTagOfWeek;
    
    public Tag(int tagId, String tagAuthor, String tagName, String tagDescription, int tagRating, String addedDate, int tagVotes, boolean isTagOfWeek) {
        this.tagId = tagId;
        this.tagAuthor = tagAuthor;
        this.tagName = tagName;
        this.tagDescription = tagDescription;
        this.tagRating = tagRating;
        this.addedDate = addedDate;
        this.tagVotes = tagVotes;
        setIsTagOfWeek(isTagOfWeek);
        createImage();
    }

    public Image getImage() {
        return tagImage;
    }

    /**
     * Looks up the image for this tag's id through Settings; on an IOException the stack trace is
     * printed and tagImage keeps its previous value.
     */
    public void createImage() {
        try {
            tagImage = Settings.getImage(Settings.getImageDirectory(tagId));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public String toString() {
        return "tagId: " + tagId + " tagAuthor: " + tagAuthor + " tagName: "
                + tagName + " tagDescription: " + tagDescription + " tagRating: " + tagRating + " addedDate: " + addedDate + " tagViews: " + tagViews + " tagVotes: " + tagVotes;

    }

    public void setImage(Image image) {
        tagImage = image;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagAuthor() {
        return tagAuthor;
    }

    /**
     * Text over 90 characters is cut: a 120-character description returns its first 90 characters
     * plus " [...]", 96 characters in all; 90 or fewer come back as is.
     */
    public String getTagDescription() {
        if (tagDescription.length() > 90) {
            return tagDescription.substring(0, 90) + " [...]";
        } else {
            return tagDescription;
        }
    }

    public String getTagPath() {
        return tagPath;
    }

    public int getTagRating() {
        return tagRating;
    }

    public int getTagVotes() {
        return tagVotes;
    }

    public String getTagName() {
        return tagName;
    }
    public void setIsTagOfWeek(boolean tagOfWeek)
    {
        isTagOfWeek= tagOfWeek;
    }
    public boolean isTagOfWeek()
    {
        return isTagOfWeek;
    }
}
