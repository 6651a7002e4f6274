package com.example.selectphoto.util;

/**
 * Settings shared by the photo picker screens.
 */
public class PublicWay {
    /**
     * How many photos may be picked in all; the screen that uses the picker sets it.
     */
    public static int num = 9;
}
