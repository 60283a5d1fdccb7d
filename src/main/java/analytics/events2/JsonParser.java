/*
 * Wraps a single Gson instance configured to read polymorphic message fragments and to format
 * dates with a fixed pattern. The fragment type is chosen by a fragmentType field, with a second
 * templateType field for templates. Two lazily built shared instances are exposed. The default one
 * excludes nothing; the excluding one skips fields marked with ExcludeFieldAnnotation. The from
 * and to methods only delegate to the wrapped Gson.
 */
package analytics.events2;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;

import app.fragment.TextFragment;
import brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.CalendarEventFragment;
import app.fragment.ButtonFragment;
import app.fragment.CollectionFragment;
import app.fragment.ListItem;
import app.fragment.FileFragment;
import app.fragment.CallbackButtonFragment;
import app.fragment.FragmentType;
import app.fragment.ImageFragment;
import app.fragment.UnsupportedFragment;
import app.fragment.DropDownOption;
import app.fragment.StaticTemplateFragment;
import app.fragment.AudioFragment;
import app.fragment.StringFragmentType;
import brinoria.r960c017c.m21339b33.k95b3d496.json.SubtypeAdapterFactory;

public class JsonParser {

    /**
     * Each cached instance is created at most once under the class lock and reused afterwards.
     */
    private static JsonParser defaultInstance;
    private static JsonParser excludingInstance;

    private final Gson gson;

    @Deprecated
    public JsonParser() {
        // An empty strategy array leaves every field serialized.
        this(/*strategy*/ new ExclusionStrategy[]{});
    }

    @Deprecated
    public JsonParser(ExclusionStrategy... strategy) {
        // A ListItem's concrete class is picked from its fragmentType field, whose values are the
        // string form of each FragmentType number.
        final SubtypeAdapterFactory factory =
                SubtypeAdapterFactory.of(ListItem.class, "fragmentType");

        factory.registerSubtype(TextFragment.class, String.valueOf(FragmentType.TEXT.asInt()));
        factory.registerSubtype(AudioFragment.class, String.valueOf(FragmentType.AUDIO.asInt()));
        factory.registerSubtype(ImageFragment.class, String.valueOf(FragmentType.IMAGE.asInt()));
        factory.registerSubtype(FileFragment.class, String.valueOf(FragmentType.FILE_ATTACHMENT.asInt()));
        factory.registerSubtype(ButtonFragment.class, String.valueOf(FragmentType.BUTTON.asInt()));
        factory.registerSubtype(CollectionFragment.class, String.valueOf(FragmentType.COLLECTION.asInt()));
        // Registering DropDrownOption as single Element for QUICK_REPLY_BUTTON..!
        factory.registerSubtype(DropDownOption.class, String.valueOf(FragmentType.QUICK_REPLY_BUTTON.asInt()));
        factory.registerSubtype(CallbackButtonFragment.class, String.valueOf(FragmentType.CALLBACK_BUTTON.asInt()));
        factory.registerSubtype(CalendarEventFragment.class, String.valueOf(FragmentType.CALENDAR_EVENT.asInt()));
        factory.registerSubtype(StaticTemplateFragment.class, String.valueOf(FragmentType.STATIC_TEMPLATE.asInt()));
        // UnsupportedFragment is registered as the default subtype for fragmentType values not
        // listed above.
        factory.registerDefault(UnsupportedFragment.class);

        // For each StringFragmentType, we need to register its subtype
        SubtypeAdapterFactory.LabelBuilder labelBuilder =
                factory.registerLabelled(String.valueOf(FragmentType.TEMPLATE.asInt()), "templateType");
        StringFragmentType fragmentTypes[] = StringFragmentType.values();
        for (StringFragmentType fragmentType : fragmentTypes) {
            labelBuilder.addSubtype(fragmentType.asString(), fragmentType.getClz());
        }
        labelBuilder.finish();

        // Complex map key serialization lets maps with non-primitive keys round-trip. In the date
        // pattern, Z is literal text, not a zone offset.
        GsonBuilder builder = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                .registerTypeAdapterFactory(factory);

        // A null array, possible through the varargs constructor, skips setting strategies.
        if (strategy != null) {
            builder.setExclusionStrategies(strategy);
        }

        gson = builder.create();
    }

    /**
     * The null check outside the lock avoids synchronizing once the instance exists; the inner
     * check stops a second thread from building another.
     */
    public static JsonParser getDefaultInstance() {
        if (defaultInstance == null) {
            synchronized (JsonParser.class) {
                if (defaultInstance == null) {
                    defaultInstance = new JsonParser();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Uses ExcludeFieldStrategy, so annotated fields are left out both when writing and when
     * reading JSON.
     */
    public static JsonParser getExcludingInstance() {
        if (excludingInstance == null) {
            synchronized (JsonParser.class) {
                if (excludingInstance == null) {
                    ExclusionStrategy strategy = new ExcludeFieldStrategy();
                    excludingInstance = new JsonParser(strategy);
                }
            }
        }
        return excludingInstance;
    }

    public <T> T fromJson(final String str, Class<T> clz) {
        return gson.fromJson(str, clz);
    }

    /**
     * Use this overload for generic types such as a list of ListItem, whose element type a Class
     * object cannot carry.
     */
    public <T> T fromJson(final String jsonStr, Type type) {
        return gson.fromJson(jsonStr, type);
    }

    public String toJson(final Object obj) {
        return gson.toJson(obj);
    }


    public String toJson(final Object obj, Type type) {
        return gson.toJson(obj, type);
    }

    /**
     * Runtime retention is needed because the strategy reads the annotation by reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface ExcludeFieldAnnotation {
    }

    public static class ExcludeFieldStrategy implements ExclusionStrategy {

        @Override
        public boolean shouldSkipClass(Class<?> aClass) {
            return aClass.getAnnotation(ExcludeFieldAnnotation.class) != null;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            return fieldAttributes.getAnnotation(ExcludeFieldAnnotation.class) != null;
        }
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface SkipFieldAnnotation {
    }

    /**
     * Neither shared instance installs this strategy; it takes effect only when it is passed to
     * the constructor.
     */
    public static class SkipFieldStrategy implements ExclusionStrategy {

        @Override
        public boolean shouldSkipClass(Class<?> aClass) {
            return aClass.getAnnotation(SkipFieldAnnotation.class) != null;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            return fieldAttributes.getAnnotation(SkipFieldAnnotation.class) != null;
        }
    }
}
