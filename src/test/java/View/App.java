package View;

import Model.Settings;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import webservice.MobileController;

/**
 * Runs the MIDlet in headless MicroEmulator against the stand-in web service, as a user would.
 */
public final class App {

    static final String ADDRESS = "http://127.0.0.1:%d/WebsitePHP";
    private static HttpServer server;

    /** Starts the stand-in and the MIDlet (again after it ended), with fresh settings, on the menu. */
    public static MainMenu start() throws Exception {
        if (server == null) {
            server = MobileController.start(0, "stubs/data.txt");
        }
        System.setProperty("webserver", String.format(ADDRESS, server.getAddress().getPort()));
        Settings.setUserName("");
        Settings.setPassword("");
        Settings.setTheme(0);
        Settings.setTagRow(0);
        if (!(MIDletBridge.getCurrentMIDlet() instanceof MainMenu)) {
            Headless.main(new String[] {"--device", "device/240x320.xml", "--appclassloader", "system", "View.MainMenu"});
        }
        MainMenu menu = (MainMenu) MIDletBridge.getCurrentMIDlet();
        run(() -> menu.displayMenuScreen());
        current(MenuScreen.class);
        return menu;
    }

    /** Waits for the display to show a screen of that class. */
    static <T> T current(Class<T> screen) throws InterruptedException {
        Object shown = null;
        for (int i = 0; i < 250; i++) {
            shown = Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
            if (screen.isInstance(shown)) {
                return screen.cast(shown);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("shown: " + shown + ", expected: " + screen.getSimpleName());
    }

    /** Runs a user's action on the emulator's event thread, as its key and touch events run. */
    static void run(Runnable action) throws Exception {
        queue(action).await();
    }

    /** Puts a user's action on the emulator's event queue, behind the events already queued. */
    private static Queued queue(Runnable action) {
        Queued queued = new Queued();
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                queued.failure = t;
            } finally {
                queued.done.countDown();
            }
        });
        return queued;
    }

    private static final class Queued {
        Throwable failure;
        final CountDownLatch done = new CountDownLatch(1);

        void await() throws InterruptedException {
            if (!done.await(20, TimeUnit.SECONDS)) {
                throw new AssertionError("the event thread did not run the action");
            }
            if (failure != null) {
                throw new AssertionError(failure);
            }
        }
    }

    /** A touch released on the middle of a page's button. */
    static void touch(StandardPage page, int button) throws Exception {
        iButton b = page.getIButton(button);
        run(() -> page.pointerReleased(b.getXPosition() + b.getWidth() / 2, b.getYPosition() + b.getHeight() / 2));
    }

    static void key(StandardPage screen, int gameAction) throws Exception {
        run(() -> screen.keyPressed(screen.getKeyCode(gameAction)));
    }

    /**
     * The command with that label that the screen offers, as its soft button does. A point given is
     * where a mouse click on the button is released: on the screen that the command shows, before
     * that screen's first paint.
     */
    static void command(Displayable screen, String label, int... release) throws Exception {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object c : (Vector) commands.invoke(screen)) {
            if (((Command) c).getLabel().equals(label)) {
                Queued[] released = new Queued[1];
                run(() -> {
                    ((StandardPage) screen).commandAction((Command) c, screen);
                    if (release.length == 2) {
                        released[0] = queue(() -> ((StandardPage) Display.getDisplay(MIDletBridge.getCurrentMIDlet())
                            .getCurrent()).pointerReleased(release[0], release[1]));
                    }
                });
                if (released[0] != null) {
                    released[0].await();
                }
                return;
            }
        }
        throw new AssertionError(screen + " offers no " + label);
    }

    /** Paints the screen as the display does and returns what it drew. */
    static Image paint(StandardPage page) throws Exception {
        Image image = Image.createImage(page.getWidth(), page.getHeight());
        run(() -> page.paint(image.getGraphics()));
        return image;
    }

    /** The colour the painted screen shows in its bottom left corner. */
    static int background(StandardPage page) throws Exception {
        int[] pixel = new int[1];
        paint(page).getRGB(pixel, 0, 1, 0, page.getHeight() - 1, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    /** A touch pressed and released on a point of the keyboard. */
    static void tap(TouchKeyboard keyboard, int x, int y) throws Exception {
        run(() -> {
            keyboard.pointerPressed(x, y);
            keyboard.pointerReleased(x, y);
        });
    }
}
