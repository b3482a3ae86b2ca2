package Model;

import Controller.PHPController;

import java.util.Vector;

/**
 * Client-side store for tag data: an int array of tag ids filled in place by the caller, a Vector
 * of Tag objects, and a single tag of the week.
 */
public class TagStorage {

    private int[] tagIds;
    private Vector tags = new Vector();
    private Tag tagOfTheWeek;

    public TagStorage(PHPController phpController) {
    }

    public void createIdArray(int amount) {

        tagIds = new int[amount];


    }

    /**
     * Returns the live array, so callers write ids straight into it; createIdArray must run first
     * or this is null.
     */
    public int[] getTagIdsArray() {
        return tagIds;
    }

    public void setTagOfTheWeek(Tag tagOfTheWeek)
    {
        this.tagOfTheWeek = tagOfTheWeek;
    }

    public Tag getTagOfTheWeek()
    {
        return tagOfTheWeek;
    }
    
    public void clearTagStorage() {
        tags.removeAllElements();
    }

    /**
     * True when index number exists, e.g. with 3 tags, 2 gives true and 3 gives false.
     */
    public boolean hasMoreTags(int number) {
        boolean bool = false;
        if (tags.size() > number) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }

    public void addTag(Tag tag) {
        tags.addElement(tag);
    }

    public Tag getTag(int index) {
        Tag tag = null;
        if (hasMoreTags(index)) {
            tag = (Tag) tags.elementAt(index);
        }
        return tag;
    }

    /**
     * Returns -1 when i is past the end of the array.
     */
    public int getTagIdFromArray(int i) {
        int id = -1;
        if (i < tagIds.length) {
            id = tagIds[i];
        }
        return id;
    }
}
