/*
 * Drives the running MIDlet through App's helpers, with one user task per test: moving in the
 * menu, the tag of the week, paging the overview, opening a tag, voting, typing a name, switching
 * themes and exiting. Each test starts on the menu with the Settings values reset by App.start.
 * Tag ids, ratings and logins come from the data file served by the local web service.
 */
package View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Model.Settings;
import Model.Tag;
import Model.TagStorage;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import webservice.MobileController;

/**
 * One test a job, each through the screens of the running MIDlet.
 */
public class JobsTest {

    private MainMenu menu;

    @Before
    public void start() throws Exception {
        menu = App.start();
    }

    /**
     * Walks the controller's tag storage from index 0 until getTag returns null and joins the ids
     * with spaces, for example "8 7 6". An empty storage gives "".
     */
    private String shownTagIds() {
        TagStorage storage = menu.getPhpController().getTagStorage();
        String ids = "";
        for (int i = 0; storage.getTag(i) != null; i++) {
            ids += storage.getTag(i).getTagId() + " ";
        }
        return ids.trim();
    }

    @Test
    public void menuKeysMoveTheSelectionAndFireOpensIt() throws Exception {
        MenuScreen screen = App.current(MenuScreen.class);
        App.paint(screen);
        App.key(screen, Canvas.DOWN);
        // DOWN from the first button selects button 1, and FIRE opens it. That is the tag
        // overview, the same screen a touch on button 1 opens in the other tests.
        assertEquals(1, screen.getSelectedButton());
        App.key(screen, Canvas.FIRE);
        App.current(TagOverview.class);
    }

    @Test
    public void tagOfTheWeekShowsTheBestRatedTag() throws Exception {
        App.touch(App.current(MenuScreen.class), 0);
        TagScreen screen = App.current(TagScreen.class);
        assertEquals("Muur", screen.getTag().getTagName());
        assertEquals(5, screen.getTag().getTagRating());
        App.paint(screen);
        App.command(screen, "Back");
        App.current(MenuScreen.class);
    }

    @Test
    public void overviewShowsTheNewestTagsThreeAtATime() throws Exception {
        App.touch(App.current(MenuScreen.class), 1);
        TagOverview overview = App.current(TagOverview.class);
        App.paint(overview);
        // Tags come newest first, three at a time. The third row holds only two tags, and Next
        // after the last row starts again at the newest.
        assertEquals("8 7 6", shownTagIds());
        App.command(overview, "Next");
        assertEquals("5 4 3", shownTagIds());
        App.command(overview, "Next");
        assertEquals("2 1", shownTagIds());
        App.command(overview, "Next");
        assertEquals("8 7 6", shownTagIds());
        App.command(overview, "Back");
        App.current(MenuScreen.class);

        // An empty temporary file gives a second service with no users and no tags. Pointing the
        // webserver property at it makes the next overview load nothing, so the overview has no
        // buttons and FIRE leaves it on screen.
        File noTags = File.createTempFile("notags", ".txt");
        HttpServer empty = MobileController.start(0, noTags.getPath());
        System.setProperty("webserver", String.format(App.ADDRESS, empty.getAddress().getPort()));
        try {
            App.run(() -> menu.displayTagOverview());
            overview = App.current(TagOverview.class);
            App.paint(overview);
            assertTrue(overview.getButtonsVector().isEmpty());
            App.key(overview, Canvas.FIRE);
            App.current(TagOverview.class);
        } finally {
            empty.stop(0);
            noTags.delete();
        }
    }

    @Test
    public void touchOnATagOpensItAndBackReturnsToTheOverview() throws Exception {
        App.touch(App.current(MenuScreen.class), 1);
        // Button 1 of the first row is the second newest tag, id 7.
        App.touch(App.current(TagOverview.class), 1);
        TagScreen screen = App.current(TagScreen.class);
        assertEquals(7, screen.getTag().getTagId());
        App.paint(screen);
        App.command(screen, "Back");
        TagOverview overview = App.current(TagOverview.class);
        // the next row starts with its first tag selected
        App.key(overview, Canvas.DOWN);
        App.key(overview, Canvas.DOWN);
        App.command(overview, "Next");
        App.key(overview, Canvas.FIRE);
        // Id 5 is the first tag of the second row, "5 4 3".
        assertEquals(5, App.current(TagScreen.class).getTag().getTagId());
    }

    @Test
    public void voteWithTheSettingsLogin() throws Exception {
        // This name and password are read from Settings and sent with the vote, so they must be a
        // user in the data file.
        Settings.setUserName("jan");
        Settings.setPassword("geheim");
        App.touch(App.current(MenuScreen.class), 1);
        App.touch(App.current(TagOverview.class), 0);
        TagScreen screen = App.current(TagScreen.class);
        assertEquals(8, screen.getTag().getTagId());
        // a mouse click on Stem: its release reaches the vote screen before the screen is painted
        App.command(screen, "Stem", 225, 311);
        VoteScreen vote = App.current(VoteScreen.class);
        App.paint(vote);
        App.key(vote, Canvas.RIGHT);
        App.command(vote, "Stem");
        Tag voted = App.current(TagScreen.class).getTag();
        assertEquals(8, voted.getTagId());
        // The tag returns with one vote and a rating of 2, the value chosen on the vote screen.
        assertEquals(2, voted.getTagRating());
        assertEquals(1, voted.getTagVotes());

        // The service does not know this name, so Stem leads to the settings screen instead of the
        // vote screen.
        Settings.setUserName("onbekend");
        App.command(App.current(TagScreen.class), "Stem");
        App.current(SettingsScreen.class);
    }

    @Test
    public void nameTypedOnTheKeyboardIsKept() throws Exception {
        App.touch(App.current(MenuScreen.class), 2);
        App.touch(App.current(SettingsScreen.class), 0);
        TouchKeyboard keyboard = App.current(TouchKeyboard.class);
        // keys are 24x40 below a text field two keys high: j, a, n, then backspace and OK
        App.tap(keyboard, 6 * 24 + 12, 80 + 40 + 20);
        App.tap(keyboard, 12, 80 + 40 + 20);
        App.tap(keyboard, 5 * 24 + 12, 80 + 80 + 20);
        App.tap(keyboard, 240 - 24, 20);
        App.tap(keyboard, 12, 40);
        App.current(SettingsScreen.class);
        // The first tap's x, 6 * 24 + 12 = 156, is the centre of the seventh key, and its y, 80 +
        // 40 + 20 = 140, is the middle of the second key row. The backspace removes the n, so only
        // "ja" reaches the settings after OK.
        assertEquals("ja", Settings.getUserName());
    }

    @Test
    public void exitCyclesTheThemesAndThemaSetsTheFirst() throws Exception {
        App.touch(App.current(MenuScreen.class), 2);
        SettingsScreen screen = App.current(SettingsScreen.class);
        // Each Exit moves to the next of the four themes, so one Exit turns Paars into Blauw and
        // four bring Paars back.
        App.command(screen, "Exit");
        assertEquals("Blauw", Settings.getThemeName());
        // App.background paints the screen afresh and reads its bottom left pixel with the alpha
        // masked off.
        assertEquals(0x3060B0, App.background(screen));
        for (int i = 0; i < 3; i++) {
            App.command(screen, "Exit");
        }
        assertEquals("Paars", Settings.getThemeName());
        assertEquals(0x584BA5, App.background(screen));
        App.touch(screen, 2);
        assertEquals("Blauw", Settings.getThemeName());
    }

    @Test
    public void afsluitenEndsTheMidlet() throws Exception {
        // Button 3 ends the MIDlet. The loop polls for up to 250 × 20 ms = 5 s until MIDletBridge
        // no longer reports a MainMenu, and the next App.start launches it again for that reason.
        App.touch(App.current(MenuScreen.class), 3);
        for (int i = 0; i < 250 && MIDletBridge.getCurrentMIDlet() instanceof MainMenu; i++) {
            Thread.sleep(20);
        }
        assertTrue(!(MIDletBridge.getCurrentMIDlet() instanceof MainMenu));
    }
}
