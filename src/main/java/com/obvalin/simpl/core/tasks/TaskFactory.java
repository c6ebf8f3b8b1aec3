/*
 * Declares a single-constant enum singleton with no fields or methods.
 */
package com.obvalin.simpl.core.tasks;

public enum TaskFactory {
    INSTANCE;
}
