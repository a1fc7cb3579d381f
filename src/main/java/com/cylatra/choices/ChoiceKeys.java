package com.cylatra.choices;

/**
 * Default values of the choices; the layer and element defaults are bit masks.
 */
public class ChoiceKeys
{
    /**
     * 7 is binary 111, so bits 0, 1 and 2 start set.
     */
    public static final int BACKGROUND_LAYERS_DEFAULT   = 7;
    public static final int BACKGROUND_PARALLAX_DEFAULT = 1;
    public static final int ELEMENT_STYLE_DEFAULT       = 7;
    public static final int CLOCK_STYLE_DEFAULT         = 0;
}
