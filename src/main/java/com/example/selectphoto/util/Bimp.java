package com.example.selectphoto.util;

import java.util.ArrayList;

/**
 * The photos picked so far, shared by the picker screens and the screen that uploads them. That
 * screen clears it when it closes.
 */
public class Bimp {
    /**
     * How many of tempSelectBitmap the grid adapters have already shown; they count it up to the
     * list's size.
     */
    public static int max = 0;

    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
