/*
 * Holds one setting in memory. The name is fixed, while the value and the option count can be
 * changed. An Invalidator is optional and is built from a key on request.
 */
package com.cylatra.choices;

/**
 * A named setting held in memory, with its number of options and the key its change invalidates.
 */
public class Choice<T>
{
    private final String    mName;
    private T               mValue;
    private int             mNumberOptions;
    /**
     * This stays null until setInvalidator is called. Each call replaces it with a new
     * Invalidator.
     */
    private Invalidator     mInvalidator;

    public Choice(String name, T value, int numberOptions)
    {
        mName           = name;
        mValue          = value;
        mNumberOptions  = numberOptions;
    }

    public String getName()
    {
        return mName;
    }

    public T getValue()
    {
        return mValue;
    }

    public void setValue(T value)
    {
        mValue = value;
    }

    public int getNumberOptions()
    {
        return mNumberOptions;
    }

    public void setNumberOptions(int numberOptions)
    {
        mNumberOptions = numberOptions;
    }

    public void setInvalidator(String key)
    {
        mInvalidator = new Invalidator(key);
    }

    public Invalidator getInvalidator()
    {
        return mInvalidator;
    }
}
