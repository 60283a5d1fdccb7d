/*
 * Keeps a local database table, declared by the DaoSchema annotation, of attributes keyed by
 * attribute key, with each row holding the attribute's serialized JSON. It uses that table to trim
 * outgoing payloads. filterAttributes drops attributes whose JSON matches the stored row, and
 * filterAttributeKeys drops keys that have no stored row. Both static filters and clear go through
 * one lazily created AttributeStoreHelper. The helper's add, update and delete methods keep the
 * table in step with what has been stored.
 */
package co.dortatix.attributes;

import android.content.Context;

import co.evtavia.mobile.push.sdk.LogTags;
import co.quanenix.mobile.sdk.core.api.db.OpenHelper;
import co.quanenix.mobile.sdk.core.api.db.SqlDatabase;
import co.fenvomex.push.client.sdk.api.attribute.Attribute;
import co.dortatix.sdk.core.Logger;
import co.dortatix.sdk.core.db.DaoSchema;
import co.dortatix.sdk.core.db.DatabaseHelper;

import app.strings.StringDecoder;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Storage for attributes, keyed by attribute key
 */
@DaoSchema(name = "mce.attributes", tables = {AttributeStore.StoredAttribute.class})
public class AttributeStore implements LogTags {
    public static final String KEY_COLUMN = "key";
    public static final String ATTRIBUTE_JSON_COLUMN = "attributeJSON";

    private static final String TAG = "StoredAttributeDatabase";
    // Created on the first getHelper call and reused after that, so the context passed on that
    // first call is the one the helper is built with.
    private static AttributeStoreHelper instance;

    public static AttributeStoreHelper getHelper(Context context) {
        if(instance == null) {
            instance = new AttributeStoreHelper(context);
        }
        return instance;
    }

    // Returns the rewritten JSON when at least one attribute differs from its stored copy, null
    // when none differ, and the unchanged input when parsing fails. For example, with three
    // attributes of which one matches its stored row, the array is replaced by the other two. If
    // all three match, the result is null.
    public static String filterAttributes(Context context, String attributeJson) {
        // The array's field name is decoded at runtime and is used both to read the array and to
        // write the filtered array back.
        final String ATTRIBUTES = StringDecoder.decryptStringChecked("2950");
        try {
            Logger.d(TAG, "Filtering attributes: " + attributeJson, "Attr");
            JSONObject set = new JSONObject(attributeJson);
            JSONArray attributesArray = set.getJSONArray(ATTRIBUTES);
            List<Attribute> atributes = AttributeSerializer.fromJSONArray(attributesArray);
            List<Attribute> filtered = new LinkedList<>();
            AttributeStoreHelper helper = getHelper(context);
            for(Attribute attribute : atributes) {
                // isUpdated also counts an attribute with no stored row as updated, so attributes
                // never seen before always pass the filter.
                if(helper.isUpdated(attribute)) {
                    filtered.add(attribute);
                }
            }
            // An empty result means nothing would change on the server, so null is returned to
            // signal there is nothing to send.
            if(!filtered.isEmpty()) {
                set.put(ATTRIBUTES, AttributeSerializer.toJSONArray(filtered));
                Logger.d(TAG, "After filter: " + set.toString(), "Attr");
                return set.toString();
            }
            return null;
        } catch (JSONException e) {
            Logger.e(TAG, StringDecoder.decryptStringChecked("2951") + attributeJson, e, "Attr");
        }
        // Only reached after a JSONException, so a payload that cannot be parsed is passed on
        // unfiltered rather than dropped.
        return attributeJson;
    }

    // Keeps only keys that have a stored row, so deleting a key that was never stored is left out.
    // For example, keys ["a","b"] with only "a" stored become ["a"]. If no key is stored, the
    // result is null. As in filterAttributes, a parse failure returns the input unchanged.
    public static String filterAttributeKeys(Context context, String attributesKeysJson) {
        try {
            Logger.d(TAG, "Filtering attributes keys: " + attributesKeysJson, "Attr");
            JSONObject set = new JSONObject(attributesKeysJson);
            JSONArray keys = set.getJSONArray("keys");
            AttributeStoreHelper helper = getHelper(context);
            JSONArray filtered = new JSONArray();
            for(int i = 0; i < keys.length(); i++) {
                String key = keys.getString(i);
                if(helper.hasKey(key)) {
                    filtered.put(key);
                }
            }
            if(filtered.length() > 0) {
                set.put("keys", filtered);
                Logger.d(TAG, StringDecoder.decryptStringChecked("2952") + set.toString(), "Attr");
                return set.toString();
            }
            return null;
        } catch (JSONException e) {
            Logger.e(TAG, "Failed to filter attributes: " + attributesKeysJson, e, "Attr");
        }
        return attributesKeysJson;
    }

    public static void clear(Context context) {
        // Calls the helper's inherited delete(), not AttributeStoreHelper.clear(), which empties
        // the table through deleteAll.
        getHelper(context).delete();
    }

    @DaoSchema.Table(name = "stored_attributes")
    public static class StoredAttribute {

        @DaoSchema.Column(name = KEY_COLUMN, id = true)
        protected String key;
        @DaoSchema.Column(name = ATTRIBUTE_JSON_COLUMN)
        protected String attributeJSON;

        public StoredAttribute(String key, String attributeJSON) {
            this.key = key;
            this.attributeJSON = attributeJSON;
        }

        public StoredAttribute() {
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getAttributeJSON() {
            return attributeJSON;
        }

        public void setAttributeJSON(String attributeJSON) {
            this.attributeJSON = attributeJSON;
        }

        @Override
        public String toString() {
            return "StoredAttributeDatabase{key='" + key + StringDecoder.decryptStringChecked("3526") + attributeJSON + '\'' + '}';
        }
    }

    // Typed access to the stored_attributes table. It is obtained from the helper through
    // getClassAccess rather than being constructed directly.
    public static class AttributeAccess extends DatabaseHelper.TableAccess<StoredAttribute> {

        public AttributeAccess(OpenHelper helper, DaoSchema.DaoCallback callback) {
            super(helper, callback);
        }
    }

    public static class AttributeStoreHelper extends DatabaseHelper {
        /**
         * Only the JSON column is written on update, because the key is the id that selects the
         * row.
         */
        public static final String[] UPDATE_COLUNMS = {ATTRIBUTE_JSON_COLUMN};

        public AttributeStoreHelper(Context context) {
            super(context, AttributeStore.class);
        }

        public AttributeAccess getStoredAttributesAccess() {
            return (AttributeAccess) getClassAccess(AttributeAccess.class);
        }

        /**
         * Returns true when there is no stored row, when serializing or comparing throws a
         * JSONException, or when compareJson finds a mismatch. Because only the keys of the new
         * attribute's JSON are checked, stored JSON {"key":"a","value":1,"x":2} against new JSON
         * {"key":"a","value":1} counts as not updated.
         */
        public boolean isUpdated(Attribute toCompare) {
            try{
                StoredAttribute stored = getStoredAttributesAccess().getInstance(toCompare.getKey());
                if(stored == null) return true;

                String remoteJson = AttributeSerializer.toJSON(toCompare).toString();
                String localJson = stored.getAttributeJSON();
                boolean equal = compareJson(remoteJson, localJson);
                return ! equal;

            } catch (JSONException e) {
                return true;
            }
        }

        public boolean hasKey(String key) {
            return getStoredAttributesAccess().getInstance(key) != null;
        }

        /**
         * Each element must be a JSON object with a key field, and its whole text is stored as the
         * row's JSON. A bad element throws partway through the loop, and rows written for earlier
         * elements stay written.
         */
        public void storeAttributes(JSONArray array) throws JSONException{
            AttributeAccess access = getStoredAttributesAccess();

            for(int i=0; i < array.length(); i++){
                JSONObject json = array.getJSONObject(i);
                String key = json.getString(AttributeSerializer.Field.key.name());
                StoredAttribute stored = new StoredAttribute(key, json.toString());

                // An upsert done as a lookup followed by add or update, so each element costs two
                // table accesses.
                if(! hasKey(key)){
                    access.add(stored);
                }else{
                    access.update(stored, UPDATE_COLUNMS);
                }
            }
        }

        public void storeAttribute(Attribute attribute){

            AttributeAccess access = getStoredAttributesAccess();
            StoredAttribute stored = new StoredAttribute();
            stored.setKey(attribute.getKey());
            try {
                stored.setAttributeJSON(AttributeSerializer.toJSON(attribute).toString());
            } catch (JSONException e) {
                // If the attribute cannot be serialized, nothing is stored and the caller is not
                // told.
                return;
            }

            if(! hasKey(attribute.getKey())){
                access.add(stored);
            }else{
                access.update(stored, UPDATE_COLUNMS);
            }
        }


        /**
         * Deletes key by key. If reading an element throws, the keys before it have already been
         * deleted.
         */
        public void deleteAttribute(JSONArray keys) throws JSONException {
            for(int i=0; i<keys.length(); i++){
                String key = keys.getString(i);
                deleteAttribute(key);
            }
        }

        public void deleteAttribute(String key) {
            // A row carrying only the key is enough here, since the key is the id column that
            // identifies the row.
            getStoredAttributesAccess().delete(new StoredAttribute(key, null));
        }

        public List<StoredAttribute> getAllStoredAttributes() {
            return getStoredAttributesAccess().getAll(StringDecoder.decryptStringChecked("3510"));
        }

        public void clear() {
            Logger.d(TAG, "Clearing stored attributes data", "Attr");
            getStoredAttributesAccess().deleteAll();
        }

        // Only the keys of the first JSON are checked against the second one
        private boolean compareJson(String json1, String json2) throws JSONException {
            String tag = StringDecoder.decryptStringChecked("3508");
            Logger.d(tag, "Comparing JSON: " + json1 + " , " + json2, "Attr");
            // Two null inputs count as equal, and exactly one null input counts as unequal. For
            // non-null inputs, each value is compared with equals. A key missing from json2 gives
            // null from opt, which never equals the parsed value, so {"a":1} against {"b":1} is
            // false. {"a":1} against {"a":"1"} is also false, because an Integer does not equal a
            // String.
            if(json1 != null) {
                JSONObject j1 = new JSONObject(json1);
                if(json2 != null) {
                    JSONObject j2 = new JSONObject(json2);
                    Iterator<String> iter = j1.keys();
                    while(iter.hasNext()) {
                        String key = iter.next();
                        if(! j1.get(key).equals(j2.opt(key))) {
                            Logger.d(tag, "Missmatch on key " + key + ". Returning false", "Attr");
                            return false;
                        }
                    }
                    Logger.d(tag, "All keys match. Return true", "Attr");
                    return true;
                } else {
                    Logger.d(tag, "JSON2 is null. Return false", "Attr");
                    return false;
                }
            } else if(json2 == null) {
                Logger.d(tag, StringDecoder.decryptStringChecked("3509"), "Attr");
                return true;
            } else {
                Logger.d(tag, "JSON1 is null. Return false", "Attr");
                return false;
            }
        }

        /**
         * Both hooks are left empty, so configuring or downgrading the database runs nothing here.
         */
        @Override
        public void onConfigure(SqlDatabase sqLiteDatabase) {

        }

        @Override
        public void onDowngrade(SqlDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        }
    }
}
