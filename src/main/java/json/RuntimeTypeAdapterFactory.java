/*
 * Gson type adapter factory that handles a base type polymorphically, mapping each registered
 * subclass to a label stored in a named JSON field. Subtypes and labels are registered one-to-one
 * into two mirrored maps. create then builds a delegate adapter per subtype and hands both lookups
 * to SubtypeAdapter. The protected hooks for reading the label, looking up adapters and converting
 * to a JsonObject can be overridden to change how labels are found or matched.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import analytics.events2.StringUtils;

public class RuntimeTypeAdapterFactory<T>
    implements TypeAdapterFactory
{

    protected final Map<String, Class<?>> labelToSubtype;
    final Class<?> baseType;
    private final Map<Class<?>, String> subtypeToLabel;
    final String typeFieldName;

    protected RuntimeTypeAdapterFactory(Class<?> class1, String s)
    {
        labelToSubtype = new LinkedHashMap<>();
        subtypeToLabel = new LinkedHashMap<>();
        // Here, throw null raises a NullPointerException, so a missing base type or field name
        // fails at construction.
        if(s == null || class1 == null)
        {
            throw null;
        } else
        {
            baseType = class1;
            typeFieldName = s;
            return;
        }
    }

    protected <R> JsonObject toJsonObject(String s, TypeAdapter<R> typeadapter, R obj)
    {
        return typeadapter.toJsonTree(obj).getAsJsonObject();
    }

    protected TypeAdapter<?> getAdapterForType(Class<?> class1, Map<Class<?>, TypeAdapter<?>> map)
    {
        return map.get(class1);
    }

    protected TypeAdapter<?> getAdapterForLabel(String s, Map<String, TypeAdapter<?>> map, JsonElement jsonelement, Class<?> class1)
    {
        return map.get(s);
    }

    protected String readLabel(JsonElement jsonelement, Class<?> class1, String s)
    {
        // The element must be a JSON object. A missing label field fails with a JsonParseException
        // naming the class and the field.
        JsonElement labelElement = jsonelement.getAsJsonObject().get(s);
        if(labelElement == null)
        {
            throw new JsonParseException((new StringBuilder()).append("cannot deserialize ").append(class1).append(" because it does not define a field named ").append(s).toString());
        }
        String label = null;
        try
        {
            // Numeric labels are normalized through getAsInt, so 7 yields "7". A non-numeric
            // string such as "chat" throws NumberFormatException, which is swallowed, leaving
            // label null.
            label = String.valueOf(labelElement.getAsInt());
        }
        catch(Exception exception)
        {
            // not a number; the label is read as a string below
        }
        finally
        {
            // When the numeric read left no label, the element's plain string form is used
            // instead.
            if(StringUtils.isEmpty(label))
            {
                label = labelElement.getAsString();
            }
        }
        return label;
    }

    protected String getLabel(Class<?> class1)
    {
        return subtypeToLabel.get(class1);
    }

    public RuntimeTypeAdapterFactory<T> registerSubtype(Class<? extends T> class1, String s)
    {
        if(class1 == null || s == null)
        {
            throw null;
        }
        // Both directions must stay unique so the two lookups remain inverse of each other. A
        // duplicate leaves both maps unchanged.
        if(subtypeToLabel.containsKey(class1) || labelToSubtype.containsKey(s))
        {
            throw new IllegalArgumentException("types and labels must be unique");
        } else
        {
            labelToSubtype.put(s, class1);
            subtypeToLabel.put(class1, s);
            return this;
        }
    }

    @Override
    public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> typetoken)
    {
        // Only the exact base type is handled. Returning null lets Gson try other factories, so a
        // request for a subtype itself is not served here.
        if(typetoken.getRawType() != baseType)
        {
            return null;
        }
        Map map = new LinkedHashMap();
        Map map1 = new LinkedHashMap();
        Iterator iterator = labelToSubtype.entrySet().iterator();
        do
        {
            if(!iterator.hasNext())
            {
                break;
            }
            Map.Entry entry = (Map.Entry)iterator.next();
            // getDelegateAdapter skips this factory when resolving each subtype's own adapter.
            TypeAdapter delegateAdapter = gson.getDelegateAdapter(this, TypeToken.get((Class)entry.getValue()));
            map.put(entry.getKey(), delegateAdapter);
            map1.put(entry.getValue(), delegateAdapter);
        } while(true);
        // The maps are built per call, so adapters created earlier do not see subtypes registered
        // afterwards.
        return (new SubtypeAdapter(this, map, map1)).nullSafe();
    }
}
