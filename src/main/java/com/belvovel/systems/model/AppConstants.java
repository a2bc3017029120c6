/*
 * Shared string constants for the language values english and hindi.
 */
package com.belvovel.systems.model;

public class AppConstants {
    public static final String English = "english";
    public static final String HINDI = "hindi";
}
