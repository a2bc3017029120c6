/*
 * Mutable holder for a single public language type string.
 */
package com.belvovel.systems.model;

public class LanguageType {
    public String languageType;
}
