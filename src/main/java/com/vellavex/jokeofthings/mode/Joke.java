/*
 * Model for one joke, filled either through its constructors or from a server JSON object by
 * json2Joke using the Constants.Joke keys. The image list and the comment value are filled only
 * when the hasImg and hasCment flags are set. Callers should therefore check isHasImages and
 * isHasCment before reading getImageUrls or getCt. isGif and hasImages have no setters and change
 * only through the full constructor or json2Joke.
 */
package com.vellavex.jokeofthings.mode;

import com.vellavex.jokeofthings.common.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Joke {
    private String jokeContent;
    private String id;
    private boolean isGif;
    private boolean hasImages;
    private int up;
    private int down;
    private boolean hasCment;
    /**
     * Comment value, meaningful only when hasCment is true. It stays 0 otherwise.
     */
    private int ct;
    /**
     * Null unless images were parsed, or supplied through the full constructor or setImageUrls.
     */
    private List<String> imageUrls;

    public Joke() {

    }

    /**
     * Leaves both flags false, ct 0 and imageUrls null.
     */
    public Joke(String mJokeContent, String mId, int up, int down) {
        jokeContent = mJokeContent;
        id = mId;
        this.up = up;
        this.down = down;
    }

    public Joke(String mJokeContent, String mId, boolean isGif, boolean hasImages, int up, int down, boolean hasCment, int ct, List<String> imageUrls) {
        jokeContent = mJokeContent;
        id = mId;
        this.isGif = isGif;
        this.hasImages = hasImages;
        this.up = up;
        this.down = down;
        this.hasCment = hasCment;
        this.ct = ct;
        this.imageUrls = imageUrls;
    }

    public String getJokeContent() {
        return jokeContent;
    }

    public void setJokeContent(String mJokeContent) {
        jokeContent = mJokeContent;
    }

    public String getId() {
        return id;
    }

    public void setId(String mId) {
        id = mId;
    }

    public boolean isGif() {
        return isGif;
    }

    public boolean isHasImages() {
        return hasImages;
    }

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public int getDown() {
        return down;
    }

    public void setDown(int down) {
        this.down = down;
    }

    public boolean isHasCment() {
        return hasCment;
    }

    public int getCt() {
        return ct;
    }

    /**
     * Setting a value also marks the joke as commented. Nothing here sets hasCment back to false.
     */
    public void setCt(int ct) {
        this.hasCment=true;
        this.ct = ct;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Uses org.json's strict getters, so a missing or mistyped content, id, isGif, hasImg, down,
     * up or hasCment field throws JSONException. A null object throws a plain Exception.
     */
    public static Joke json2Joke(JSONObject jsonObject) throws Exception {
        if (jsonObject == null) {
            throw new Exception("JSON Object is null");
        }
        Joke joke = new Joke();
        joke.setJokeContent(jsonObject.getString(Constants.Joke.CONTENT));
        joke.setId(jsonObject.getString(Constants.Joke.ID));
        joke.isGif = jsonObject.getBoolean(Constants.Joke.IS_GIF);
        joke.hasImages = jsonObject.getBoolean(Constants.Joke.HAS_IMG);
        joke.setDown(jsonObject.getInt(Constants.Joke.DOWN));
        joke.setUp(jsonObject.getInt(Constants.Joke.UP));
        joke.hasCment = jsonObject.getBoolean(Constants.Joke.HAS_CMENT);
        // When hasImg is true, imgArr must be present. An empty array yields an empty, non-null
        // list.
        if (joke.hasImages) {
            JSONArray imgArr = jsonObject.getJSONArray(Constants.Joke.IMG_ARR);
            joke.imageUrls = new ArrayList<>();
            if (imgArr != null && imgArr.length() > 0) {
                for (int i = 0; i < imgArr.length(); i++) {
                    joke.imageUrls.add(imgArr.getString(i));
                }
            }
        }
        // ct is optional. A missing or unconvertible value becomes COMMENT_LIKE (1).
        if (joke.hasCment) {
            joke.ct = jsonObject.optInt(Constants.Joke.CT, Constants.Action.COMMENT_LIKE);
        }
        return joke;
    }
}
