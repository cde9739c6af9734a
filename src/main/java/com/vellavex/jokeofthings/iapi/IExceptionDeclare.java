/*
 * Same validation contract as common's IExceptionDeclare, placed in the iapi package.
 */
package com.vellavex.jokeofthings.iapi;

import com.vellavex.jokeofthings.common.TaskException;

public interface IExceptionDeclare {
    void checkResponse(String response)throws TaskException;

    String checkCode(String code);
}
