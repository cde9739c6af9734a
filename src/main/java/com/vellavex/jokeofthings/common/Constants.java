/*
 * Shared constants: result codes, request and response keys with service addresses, the JSON field
 * names Joke.json2Joke reads, and the four joke category ids.
 */
package com.vellavex.jokeofthings.common;

public class Constants {
    public static final class Result{
        public static final int SUCCESS=0;
        public static final int CANCEL=1;
        public static final int FAIL=2;
        public static final int ERROR=-1;
        public static final String MSG = "msg";
    }
    public static final class Action{
        public static final String JOKE_LIST = "jokeList";
        public static final String CURENT_PAGE ="curPage" ;
        public static final String HAS_NEXT = "hasNext";
        public static final String COMMENT_CT = "ct";
        public static final String JOKE_URL="http://api.jokeserver.example:8080/RaiderBook/raider/rumor.do?method=queryJokePaging";
        public static final String COMMENT_URL="http://api.jokeserver.example:8080/RaiderBook/raider/rumor.do?method=commentJoke";
        public static final String CODE = "code";
        /**
         * Values stored in a joke's ct. Joke.json2Joke falls back to COMMENT_LIKE (1) when ct is
         * absent.
         */
        public static final int COMMENT_LIKE=1;
        public static final int COMMENT_UN_LIKE=2;
    }
    /**
     * Keys read by Joke.json2Joke. IMG_ARR and CT are read only when hasImg or hasCment is true.
     */
    public static final class Joke{
        public static final String CONTENT="content";
        public static final String ID="id";
        public static final String IS_GIF="isGif";
        public static final String HAS_IMG="hasImg";
        public static final String DOWN="down";
        public static final String UP="up";
        public static final String CT="ct";
        public static final String HAS_CMENT="hasCment";
        public static final String IMG_ARR="imgArr";
    }
    /**
     * Category ids given, in this order, to the four JokeFragment tabs built in JokeActivity.init.
     */
    public static final class JokeType{
        public static final int SELECTION_TYPE=1;
        public static final int BEAUTY_TYPE=2;
        public static final int FUNNY_TYPE=3;
        public static final int STOCK_JOKE_TYPE=4;
    }
}
