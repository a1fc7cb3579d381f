/*
 * Returns fixed counts of the app's content kinds; each method returns a constant.
 */
package com.cylatra.choices;

/**
 * The app's content counts.
 */
public class TAppConfig
{
    public static int getApplicationBackgroundTotal()           { return 12; }

    /**
     * The default background is 8 of 12, so it lies inside the total whether indices start at 0 or
     * 1.
     */
    public static int getApplicationBackgroundDefault()         { return 8; }

    /**
     * Three layers fit ChoiceKeys.BACKGROUND_LAYERS_DEFAULT of 7, which is binary 111 with one bit
     * set per layer.
     */
    public static int getApplicationBackgroundLayers()          { return 3; }

    public static int getApplicationFramesNumber()              { return 4; }

    public static int getApplicationDecorationStates()          { return 4; }

    public static int getApplicationElementStates()             { return 3; }

    public static int getApplicationClocksNumber()              { return 6; }

    public static int getApplicationYournamePatterns()          { return 8; }

    public static int getApplicationYournameColors()            { return 10; }

    public static int getApplicationYournameTypefaceNumber()    { return 6; }

    public static int getApplicationMagictouchStates()          { return 7; }

    public static int getApplicationMagictouchSounds()          { return 5; }
}
