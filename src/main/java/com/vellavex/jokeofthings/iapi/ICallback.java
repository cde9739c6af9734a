/*
 * Receives a result code and JSON payload when an operation finishes.
 */
package com.vellavex.jokeofthings.iapi;

import org.json.JSONObject;

public interface ICallback {
    public void onCallback(int resultCode,JSONObject jsonObject);
}
