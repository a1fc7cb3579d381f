/*
 * Plain JUnit tests of ChoiceMap. They cover the 31 keys with their defaults and option counts,
 * writes to unknown keys being ignored, the background style key resetting the layers and setting
 * the layer set, mask keys where a negative write flips one bit, listeners registered once, and
 * the copy constructor. mUpdates records, in order, the key of each write that listeners hear.
 */
package com.cylatra.choices;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ChoiceMapTest {

    /**
     * JUnit makes a new instance per test, so every test starts from a fresh map with its
     * defaults.
     */
    private final ChoiceMap mMap = new ChoiceMap();
    private final List<String> mUpdates = new ArrayList<>();

    @Test
    public void holdsEachKeyWithItsDefaultAndOptions() {
        assertEquals(31, mMap.getChoiceKeys().size());
        assertEquals(ChoiceKeys.BACKGROUND_PARALLAX_DEFAULT, mMap.getValue("background_parallax_v3"));
        assertEquals(3, mMap.getMaxOptions("background_parallax_v3"));
        // The clock style offers one option more than the number of clocks.
        assertEquals(TAppConfig.getApplicationClocksNumber() + 1, mMap.getMaxOptions("clock_style_v3"));
        assertEquals(0.75F, mMap.getValue("clock_size_v4"));

        mMap.setValue("clock_position_v3", 7);
        mMap.setMaxOptions("clock_position_v3", 4);
        assertEquals(7, mMap.getValue("clock_position_v3"));
        assertEquals(4, mMap.getMaxOptions("clock_position_v3"));

        // Unknown keys are neither stored nor given options: reads give null and 0.
        mMap.setValue("unknown", 1);
        mMap.setMaxOptions("unknown", 1);
        assertNull(mMap.getValue("unknown"));
        assertEquals(0, mMap.getMaxOptions("unknown"));
        assertNull(mMap.getInvalidators("unknown"));
        assertNull(mMap.getInvalidators("clock_style_v3"));
        // The style key's invalidator names the layers key, while keys such as the clock style
        // have none.
        assertEquals("background_layers_v3", mMap.getInvalidators("background_style_v3").getKey());
    }

    @Test
    public void styleSetsItsLayerSetAndResetsTheLayers() {
        mMap.addListener(mUpdates::add);
        mMap.setValue("background_layers_v3", 1);
        // A style one below the application's default background, which is the case where the
        // layer set follows the style.
        int below = TAppConfig.getApplicationBackgroundDefault() - 1;
        mUpdates.clear();
        mMap.setValue("background_style_v3", below);
        assertEquals(below, mMap.getValue("background_layerset_v3"));
        assertEquals(ChoiceKeys.BACKGROUND_LAYERS_DEFAULT, mMap.getValue("background_layers_v3"));
        // A single style write is heard as three updates: the layer set first, then the layers
        // reset, then the style itself.
        assertEquals(Arrays.asList("background_layerset_v3", "background_layers_v3", "background_style_v3"), mUpdates);

        mUpdates.clear();
        mMap.setValue("background_layers_v3", 1);
        mMap.setValue("background_style_v3", TAppConfig.getApplicationBackgroundDefault());
        assertEquals(TAppConfig.getApplicationBackgroundDefault(), mMap.getValue("background_style_v3"));
        assertEquals(below, mMap.getValue("background_layerset_v3"));
        assertEquals(ChoiceKeys.BACKGROUND_LAYERS_DEFAULT, mMap.getValue("background_layers_v3"));
        assertEquals(Arrays.asList("background_layers_v3", "background_layers_v3", "background_style_v3"), mUpdates);
    }

    @Test
    public void masksFlipABitOrTakeAWholeMask() {
        mMap.setValue("magictouch_style_v3", -1);
        // A negative value -n flips bit n-1: -1 flips bit 0 and gives 101, so the default must be
        // 100.
        assertEquals(101, mMap.getValue("magictouch_style_v3"));
        mMap.setValue("magictouch_style_v3", -3);
        // -3 flips bit 2: 101 ^ 4 = 97.
        assertEquals(97, mMap.getValue("magictouch_style_v3"));
        mMap.setValue("element_style_v3", -1);
        assertEquals(ChoiceKeys.ELEMENT_STYLE_DEFAULT ^ 1, mMap.getValue("element_style_v3"));
        mMap.setValue("element_style_v3", 2);
        // A value that isn't negative replaces the whole mask.
        assertEquals(2, mMap.getValue("element_style_v3"));
    }

    @Test
    public void listenersHearEachWriteOnce() {
        ChoiceMap.ChoiceListener listener = mUpdates::add;
        mMap.addListener(listener);
        // Adding the same listener twice must not make it hear a write twice.
        mMap.addListener(listener);
        mMap.setValue("emoji_items_v3", "");
        assertEquals(Arrays.asList("emoji_items_v3"), mUpdates);

        mMap.removeListener(listener);
        mMap.setValue("emoji_items_v3", "x");
        // After removal the listener hears nothing, so the count stays at the one earlier write.
        assertEquals(1, mUpdates.size());
    }

    @Test
    public void copyKeepsMasksAndPlainValues() {
        mMap.setValue("element_style_v3", 5);
        mMap.setValue("magictouch_style_v3", -2);
        mMap.setValue("yourname_text_v3", "Ann");
        mMap.setValue("decoration_speed_v4", 0.1F);

        // The copy must keep the set and flipped masks, the string and the float. The key is
        // passed as the message so a failure names it.
        ChoiceMap copy = new ChoiceMap(mMap);
        for (String key : Arrays.asList("element_style_v3", "magictouch_style_v3", "yourname_text_v3", "decoration_speed_v4")) {
            assertEquals(key, mMap.getValue(key), copy.getValue(key));
        }
    }
}
