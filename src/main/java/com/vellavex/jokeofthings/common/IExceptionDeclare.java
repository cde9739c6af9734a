/*
 * Validates a response string, throwing TaskException, and maps codes to strings.
 */
package com.vellavex.jokeofthings.common;

public interface IExceptionDeclare {
    void checkResponse(String response)throws TaskException;

    String checkCode(String code);
}
