package Model;

import Controller.HttpRequest;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The settings of the application, kept for the run: the user's name and password, the theme and
 * the row of the tag overview. It also loads and scales the images and wraps text.
 */
public class Settings {

    // The webservice; the system property "webserver" names another base address.
    private static final String WEBSERVER = "http://203.0.113.10/WebsitePHP";
    private static final String[] THEME_NAMES = {"Paars", "Blauw", "Groen", "Rood"};
    private static String userName = "";
    private static String password = "";
    private static int theme = 0;
    private static int tagRow = 0;

    public static String getWebserver() {
        String webserver = System.getProperty("webserver");
        return webserver == null ? WEBSERVER : webserver;
    }

    public static String getImageDirectory(int tagId) {
        return getWebserver() + "/Images/Tags/" + tagId + ".png";
    }

    /**
     * Downloads and decodes the image at the url.
     */
    public static Image getImage(String url) throws IOException {
        byte[] data = new HttpRequest(url, new Hashtable()).send();
        return Image.createImage(data, 0, data.length);
    }

    /**
     * A new image of exactly width x height, each pixel taken from the nearest source pixel.
     */
    public static Image scale(Image image, int width, int height) {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
        int[] source = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] scaled = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                scaled[y * width + x] = source[(y * sourceHeight / height) * sourceWidth + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(scaled, width, height, true);
    }

    /**
     * Draws the text from (x, y), wrapped at the spaces to the width, one font height a line. A
     * word wider than the width stands alone on its line.
     */
    public static void write(Graphics g, String text, int x, int y, int width, Font font) {
        String line = "";
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf(' ', start);
            if (end == -1) {
                end = text.length();
            }
            String word = text.substring(start, end);
            if (line.length() > 0 && font.stringWidth(line + " " + word) > width) {
                g.drawString(line, x, y, Graphics.TOP | Graphics.LEFT);
                y += font.getHeight();
                line = word;
            } else {
                line = line.length() == 0 ? word : line + " " + word;
            }
            start = end + 1;
        }
        g.drawString(line, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String name) {
        userName = name;
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String pass) {
        password = pass;
    }

    /**
     * The resource path of the current theme's background.
     */
    public static String getTheme() {
        return "/Images/Themes/thema" + theme + ".png";
    }

    public static void setTheme(int number) {
        theme = number;
    }

    public static String getThemeName() {
        return THEME_NAMES[theme];
    }

    public static int getTagRow() {
        return tagRow;
    }

    public static void setTagRow(int row) {
        tagRow = row;
    }
}
