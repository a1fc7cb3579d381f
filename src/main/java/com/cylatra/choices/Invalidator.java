package com.cylatra.choices;

/**
 * The key of the choice that a change of its owner invalidates.
 */
public class Invalidator
{
    private final String mKey;

    public Invalidator(String key)
    {
        // The key is not checked. Null or an unknown key is kept as given.
        mKey = key;
    }

    public String getKey()
    {
        return mKey;
    }
}
