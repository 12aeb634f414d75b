/*
 * Holds only a private index with no accessor.
 */
package com.jallalio.classes;

public class FMPlants {
    private int index;
}
