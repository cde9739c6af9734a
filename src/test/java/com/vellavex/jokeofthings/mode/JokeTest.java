/*
 * Feeds hand-built JSON to Joke.json2Joke and checks three rules. The comment type ct defaults to
 * 1 when hasCment is true and becomes 0 when it is false. imgArr is read only when hasImg is true.
 * Missing or mistyped fields make the call throw. BASE holds the fields every case shares, and
 * each case appends the rest and closes the brace.
 */
package com.vellavex.jokeofthings.mode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class JokeTest {
    /**
     * Ends with a comma so the appended fields continue the same object.
     */
    private static final String BASE = "\"content\":\"c\",\"id\":\"7\",\"isGif\":false,\"up\":3,\"down\":4,";

    @Test
    public void commentTypeDefaults() throws Exception {
        Joke commented = Joke.json2Joke(new JSONObject("{" + BASE + "\"hasImg\":false,\"hasCment\":true}"));
        assertTrue(commented.isHasCment());
        // With no ct but hasCment true, ct comes back as 1.
        assertEquals(1, commented.getCt());
        assertEquals(2, Joke.json2Joke(new JSONObject("{" + BASE + "\"hasImg\":false,\"hasCment\":true,\"ct\":2}")).getCt());
        // A ct of 2 is ignored when hasCment is false.
        Joke fresh = Joke.json2Joke(new JSONObject("{" + BASE + "\"hasImg\":false,\"hasCment\":false,\"ct\":2}"));
        assertFalse(fresh.isHasCment());
        assertEquals(0, fresh.getCt());
        assertEquals(3, fresh.getUp());
        assertEquals(4, fresh.getDown());
    }

    @Test
    public void imagesReadOnlyWithHasImg() throws Exception {
        Joke pictures = Joke.json2Joke(new JSONObject("{" + BASE + "\"hasImg\":true,\"hasCment\":false,\"imgArr\":[\"a.png\",\"b.gif\"]}"));
        assertEquals(Arrays.asList("a.png", "b.gif"), pictures.getImageUrls());
        // With hasImg false, imgArr is skipped and the list is null, not empty.
        assertNull(Joke.json2Joke(new JSONObject("{" + BASE + "\"hasImg\":false,\"hasCment\":false,\"imgArr\":[\"a.png\"]}")).getImageUrls());
        // An empty imgArr gives an empty list, not null.
        assertTrue(Joke.json2Joke(new JSONObject("{" + BASE + "\"hasImg\":true,\"hasCment\":false,\"imgArr\":[]}")).getImageUrls().isEmpty());
    }

    @Test
    public void missingOrWrongFieldsThrow() throws Exception {
        // The four inputs are a null object, a missing hasCment, hasImg true without imgArr, and
        // up given as a string.
        String[] broken = {null, "{" + BASE + "\"hasImg\":false}", "{" + BASE + "\"hasImg\":true,\"hasCment\":false}",
                "{\"content\":\"c\",\"id\":\"7\",\"isGif\":false,\"up\":\"many\",\"down\":4,\"hasImg\":false,\"hasCment\":false}"};
        for (String json : broken) {
            try {
                Joke.json2Joke(json == null ? null : new JSONObject(json));
                // fail() throws an AssertionError, an Error and not an Exception, so the catch
                // below doesn't swallow it.
                fail("accepted " + json);
            } catch (Exception expected) {
                // json2Joke refuses it
            }
        }
    }
}
