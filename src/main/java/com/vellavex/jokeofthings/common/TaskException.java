package com.vellavex.jokeofthings.common;

public class TaskException extends Exception {

    public TaskException(String message) {
        super(message);
    }
}
