/*
 * Runs PHPController against the local web service that App.start launches before each test, with
 * the name, password, theme and row in Settings reset.
 */
package Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Model.Settings;

import View.App;

import org.junit.Before;
import org.junit.Test;

public class PHPControllerTest {

    @Before
    public void start() throws Exception {
        App.start();
    }

    @Test
    public void checkLoginSendsTheNameAndPasswordKeptInSettings() {
        // The name holds a space and the password holds '&' and '=', so the login succeeds only if
        // both reach the service intact. The second check shows that "a&b", a prefix of the
        // password, is refused.
        Settings.setUserName("anne marie");
        Settings.setPassword("a&b=c");
        assertTrue(new PHPController().checkLogin());
        Settings.setPassword("a&b");
        assertFalse(new PHPController().checkLogin());
    }

    @Test
    public void ratingsBelowAHalfRoundDownAndNoRatingIsZeroStars() {
        // Tags 6 and 2 and their ratings come from the data file that the service reads.
        assertEquals(3, new PHPController().getTagById(6).getTagRating());
        assertEquals(0, new PHPController().getTagById(2).getTagRating());
    }
}
