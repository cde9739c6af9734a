/*
 * A checked exception with no fields or message of its own.
 */
package com.vellavex.jokeofthings.common;

public class TaskException extends Exception {
}
