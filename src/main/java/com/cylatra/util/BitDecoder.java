package com.cylatra.util;

public class BitDecoder
{
    /**
     * A value of 0 or more is a whole mask and replaces the current one; a negative value
     * -(k + 1) flips bit k of the current mask.
     */
    public static int updatedConfig(int value, int current)
    {
        if (value >= 0) return value;
        // Example: value -3 flips bit 2, so a current mask of 7 gives 3. A value of 5 simply gives
        // 5.
        return current ^ (1 << (-value - 1));
    }
}
