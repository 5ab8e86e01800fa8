/*
 * Enumerates seven languages, each carrying a fixed integer id that getId returns unchanged.
 */
package com.altaro.sctda.Service;

public enum LanguageType {
    ENGLISH(1),
    ARABIC(2),
    RUSSIAN(3),
    FRENCH(4),
    CHINESE(5),
    SPANISH(6),
    GERMAN(7);

    private int id;

    LanguageType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
