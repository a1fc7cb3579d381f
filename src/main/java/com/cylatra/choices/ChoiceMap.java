/*
 * Keeps a fixed set of named settings, each a Choice created in the constructor and found by key
 * in a HashMap. Values are read and written by key: setValue hands the value to the Choice and
 * then tells every listener which key changed. Three Choices merge each new value with the current
 * one through BitDecoder.updatedConfig. The background style also writes the layer set and layers
 * through this map, so listeners hear about those keys as well. Unknown keys are ignored on writes
 * and read as null or 0.
 */
package com.cylatra.choices;

import com.cylatra.util.BitDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChoiceMap
{

    /**
     * Only the constructor adds entries, and each key equals the name given to its Choice, which
     * is the name listeners receive.
     */
    private final Map<String, Choice>   mChoices = new HashMap<>();
    private final List<ChoiceListener>  mListeners= Collections.synchronizedList(new ArrayList<ChoiceListener>());

    ChoiceMap()
    {
        mChoices.put("background_style_v3", new Choice<Integer>("background_style_v3", 0, TAppConfig.getApplicationBackgroundTotal()) {
            // Styles below the default count also pick their layer set; layers are reset either way.
            @Override
            public void setValue(Integer v) {
                super.setValue(v);
                if (v < TAppConfig.getApplicationBackgroundDefault()) {
                    // This write goes through the map, not the Choice, so listeners hear about
                    // background_layerset_v3 and then background_layers_v3 before the outer
                    // setValue reports background_style_v3. For example, with a default count of
                    // 5, v = 2 sets the layer set to 2, while v = 7 leaves it unchanged.
                    ChoiceMap.this.setValue("background_layerset_v3", v);
                }
                // The reset also passes through the layers Choice's override, so the stored result
                // is updatedConfig of the default and the layers value held at that moment.
                ChoiceMap.this.setValue("background_layers_v3", ChoiceKeys.BACKGROUND_LAYERS_DEFAULT);
            }
        });
        mChoices.put("background_shuffle_v3", new Choice<Integer>("background_shuffle_v3", 0, 5));
        mChoices.put("background_add_v3", new Choice<Integer>("background_add_v3", -1, 1));
        mChoices.put("background_layerset_v3", new Choice<Integer>("background_layerset_v3", 0, TAppConfig.getApplicationBackgroundDefault()));
        mChoices.put("background_layers_v3", new Choice<Integer>("background_layers_v3", ChoiceKeys.BACKGROUND_LAYERS_DEFAULT, TAppConfig.getApplicationBackgroundLayers()){

            @Override
            public void setValue(Integer value) {
                // Stores the incoming value merged with the value held now, not the incoming value
                // alone; the element and magic touch styles repeat this override.
                super.setValue(BitDecoder.updatedConfig(value, getValue()));
            }
        });
        mChoices.put("background_frame_v3", new Choice<Integer>("background_frame_v3", 0, TAppConfig.getApplicationFramesNumber() + 1 ));
        mChoices.put("background_parallax_v3", new Choice<>("background_parallax_v3", ChoiceKeys.BACKGROUND_PARALLAX_DEFAULT, 3 ));


        mChoices.put("decoration_style_v3", new Choice<Integer>("decoration_style_v3", 0, TAppConfig.getApplicationDecorationStates()));
        mChoices.put("decoration_speed_v4", new Choice<>("decoration_speed_v4", 0.6666666F, 2 ));

        mChoices.put("element_style_v3", new Choice<Integer>("element_style_v3", ChoiceKeys.ELEMENT_STYLE_DEFAULT, TAppConfig.getApplicationElementStates()){

            @Override
            public void setValue(Integer value) {
                super.setValue(BitDecoder.updatedConfig(value, getValue()));
            }
        });
        mChoices.put("element_number_v4", new Choice<>("element_number_v4", 0.272727F, 2 ));
        mChoices.put("element_size_v4", new Choice<>("element_size_v4", 0.1639344F, 2 ));
        mChoices.put("element_size_delta_v4", new Choice<>("element_size_delta_v4", 0.25F, 2 ));
        mChoices.put("element_speed_v4", new Choice<>("element_speed_v4", 0.6666666F, 2 ));

        mChoices.put("clock_style_v3", new Choice<Integer>("clock_style_v3", ChoiceKeys.CLOCK_STYLE_DEFAULT, TAppConfig.getApplicationClocksNumber() + 1));
        mChoices.put("clock_size_v4", new Choice<>("clock_size_v4", 0.75F, 2 ));
        mChoices.put("clock_position_v3", new Choice<Integer>("clock_position_v3", 4, 9));

        mChoices.put("yourname_text_v3", new Choice<>("yourname_text_v3", "", 1 ));
        mChoices.put("yourname_pattern_v3", new Choice<Integer>("yourname_pattern_v3", 0, TAppConfig.getApplicationYournamePatterns()));
        mChoices.put("yourname_color_v3", new Choice<Integer>("yourname_color_v3", 0, TAppConfig.getApplicationYournameColors()));
        mChoices.put("yourname_typeface_v3", new Choice<Integer>("yourname_typeface_v3", 0, TAppConfig.getApplicationYournameTypefaceNumber()));
        mChoices.put("yourname_size_v4", new Choice<>("yourname_size_v4", 0.75F, 2 ));
        mChoices.put("yourname_position_v3", new Choice<Integer>("yourname_position_v3", 4, 9));

        mChoices.put("emoji_items_v3", new Choice<>("emoji_items_v3", "", 1 ));
        mChoices.put("emoji_animation_v3", new Choice<Integer>("emoji_animation_v3", 0, 5));
        mChoices.put("emoji_number_v4", new Choice<>("emoji_number_v4", 0.25F, 2 ));
        mChoices.put("emoji_size_v4", new Choice<>("emoji_size_v4", 0.75F, 2 ));
        mChoices.put("emoji_speed_v4", new Choice<>("emoji_speed_v4", 0.5F, 2 ));
        
        mChoices.put("magictouch_style_v3", new Choice<Integer>("magictouch_style_v3", 100, TAppConfig.getApplicationMagictouchStates()){

            @Override
            public void setValue(Integer value) {
                super.setValue(BitDecoder.updatedConfig(value, getValue()));
            }
        });
        mChoices.put("magictouch_sound_v3", new Choice<Integer>("magictouch_sound_v3", 0, TAppConfig.getApplicationMagictouchSounds() + 1));
        mChoices.put("magictouch_volume_v4", new Choice<>("magictouch_volume_v4", 0.5F, 2 ));

        // Registers background_layers_v3 with the style Choice; getInvalidators reads back what
        // that Choice keeps.
        mChoices.get("background_style_v3").setInvalidator("background_layers_v3");

    }

    /**
     * Starts from a full set of defaults, then copies each key's value from source by calling the
     * Choice directly, so no listener is told. The overrides still run: the three merging keys
     * combine the source value with the current one, and the style writes the layer set and layers
     * again.
     */
    ChoiceMap(ChoiceMap source)
    {
        this();
        for(String key : mChoices.keySet())
        {
            final Choice choice = mChoices.get(key);
            if (null == choice) return;
            choice.setValue(source.getValue(key));
        }
    }


    /**
     * Returns null for an unknown key, while getMaxOptions below returns 0.
     */
    public Object getValue(String name)
    {
        final Choice choice = mChoices.get(name);
        if (null == choice) return null;
        return choice.getValue();
    }

    public Set<String> getChoiceKeys()
    {
        return mChoices.keySet();
    }

    public int getMaxOptions(String name)
    {
        final Choice choice = mChoices.get(name);
        if (null == choice) return 0;
        return choice.getNumberOptions();
    }

    /**
     * An unknown key is ignored, and no listener is told about the change.
     */
    public void setMaxOptions(String name, int number)
    {
        final Choice choice = mChoices.get(name);
        if (null == choice) return;
        choice.setNumberOptions(number);
    }


    public Invalidator getInvalidators(String name)
    {
        final Choice choice = mChoices.get(name);
        if (null == choice) return null;
        return choice.getInvalidator();
    }

    /**
     * An unknown key is ignored without notice. Listeners run on the calling thread after the
     * Choice has taken the value, and they get the Choice's name, which matches the key for every
     * entry built here.
     */
    public void setValue(String name, Object value)
    {
        final Choice choice = mChoices.get(name);
        if (null == choice) return;
        choice.setValue(value);
        for(ChoiceListener listener : mListeners)
        {
            listener.onUpdate(choice.getName());
        }
    }


    /**
     * A listener already present is not added again, so it is told once per change.
     */
    public void addListener(ChoiceListener listener)
    {
        if (mListeners.contains(listener)) return;
        mListeners.add(listener);
    }

    /**
     * Removing a listener that was never added does nothing, and any exception here is swallowed.
     */
    public void removeListener(ChoiceListener listener)
    {
        try
        {
            if (mListeners.contains(listener)) mListeners.remove(listener);
        } catch (  Exception e) {}
    }

    public interface ChoiceListener
    {
        void onUpdate(String key);
    }

}
