/*
 * Turns string lists, a string-to-int-list map and several network model objects into JSON text
 * with Gson and back, so Room can store each one in a single column. Room pairs a writer with a
 * reader by matching one method's parameter type to the other's return type. Every method builds
 * its own Gson and keeps no state, so calls may come in any order. The list readers fall back to
 * an empty list on bad text, the single-object readers fall back to null, and the map reader has
 * no fallback.
 */
package com.obvomex.app1.utililty

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.TypeConverter
import com.obvomex.app1.network.models.asyncDashboard.Style
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.blogCategories.BlogCategoriesItem
import com.obvomex.app1.network.models.commonModel.Content
import com.obvomex.app1.network.models.commonModel.Excerpt
import com.obvomex.app1.network.models.commonModel.Title
import com.obvomex.app1.network.models.customMenu.CustomMenuItem
import com.obvomex.app1.network.models.postDetailResponse.Embedded
import com.obvomex.app1.network.models.productCategory.Children
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

@StabilityInferred(parameters = 1)
class CommonTypeConverter {
    /**
     * An empty list is written as "[]", which toListFromString reads back as an empty list.
     */
    @TypeConverter
    fun fromListToString(list: List<String>): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun toListFromString(string: String): List<String> {
        // Text that Gson reads as null, such as "" or "null", trips the !! and lands in the catch,
        // and so does malformed JSON; either way the caller gets an empty list and never null.
        return try {
            // The anonymous TypeToken subclass keeps the generic element type that
            // ArrayList::class would erase, so Gson builds String elements.
            Gson().fromJson<ArrayList<String>>(string, object: TypeToken<ArrayList<String>>() {}.type)!!
        } catch (e: Exception) {
            ArrayList<String>()
        }
    }


    @TypeConverter
    fun fromTaxonomyMap(taxonomyMap: HashMap<String, List<Int>>?): String? {
        // A null map stays a null column instead of the text "null", and toTaxonomyMap mirrors
        // this.
        if (taxonomyMap == null) {
            return null
        }
        val gson = Gson()
        val type = object : TypeToken<HashMap<String, List<Int>>>() {}.type
        return gson.toJson(taxonomyMap, type)
    }

    @TypeConverter
    fun toTaxonomyMap(taxonomyMapString: String?): HashMap<String, List<Int>>? {
        if (taxonomyMapString == null) {
            return null
        }
        val gson = Gson()
        val type = object : TypeToken<HashMap<String, List<Int>>>() {}.type
        // This reader has no try: malformed text throws out to the caller, and "" comes back from
        // Gson as null, not as an empty map.
        return gson.fromJson(taxonomyMapString, type)
    }

    @TypeConverter
    fun fromListOfCustomMenuItemToString(list: List<CustomMenuItem>): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun toCustomMenuItemListFromString(string: String): List<CustomMenuItem> {
        // Works like toListFromString: null or unparsable text gives an empty list of
        // CustomMenuItem.
        return try {
            Gson().fromJson<ArrayList<CustomMenuItem>>(
                string,
                object : TypeToken<ArrayList<CustomMenuItem>>() {}.type
            )!!
        } catch (e: Exception) {
            ArrayList<CustomMenuItem>()
        }
    }

    @TypeConverter
    fun convertListOfBlogCatToString(list: List<BlogCategoriesItem>): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun getListOfBlogCatFromString(string: String): List<BlogCategoriesItem> {
        return try {
            Gson().fromJson<ArrayList<BlogCategoriesItem>>(string, object : TypeToken<ArrayList<BlogCategoriesItem>>() {}.type)!!
        } catch (e: Exception) {
            ArrayList<BlogCategoriesItem>()
        }
    }

    @TypeConverter
    fun convertListOfChildrenToString(list: List<Children>): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun getListOfChildrenFromString(string: String): List<Children> {
        return try {
            Gson().fromJson<ArrayList<Children>>(string, object : TypeToken<ArrayList<Children>>() {}.type)!!
        } catch (e: Exception) {
            ArrayList<Children>()
        }
    }

    @TypeConverter
    fun convertListOfValueToString(list: List<Value>): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun getListOfValueFromString(string: String): List<Value> {
        return try {
            Gson().fromJson<ArrayList<Value>>(string, object : TypeToken<ArrayList<Value>>() {}.type)!!
        } catch (e: Exception) {
            ArrayList<Value>()
        }
    }

    @TypeConverter
    fun convertContentToString(content: Content): String {
        return Gson().toJson(content)
    }

    /**
     * Returns null on malformed text; "" also gives null, because Gson reads empty input as null.
     */
    @TypeConverter
    fun getContentFromString(string: String): Content? {
        return try {
            Gson().fromJson(string, object : TypeToken<Content>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A null style is written as the text "null", which getStyleFromString reads back as null; the
     * "" fallback also reads back as null.
     */
    @TypeConverter
    fun convertStyleToString(style: Style?): String {
        return try {
            Gson().toJson(style)
        } catch (e: Exception) {
            ""
        }
    }

    @TypeConverter
    fun getStyleFromString(string: String): Style? {
        return try {
            Gson().fromJson(string, object : TypeToken<Style>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    @TypeConverter
    fun convertEmbeddedToString(embedded: Embedded?): String {
        return try {
            Gson().toJson(embedded)
        } catch (e: Exception) {
            ""
        }
    }

    @TypeConverter
    fun getEmbeddedFromString(string: String): Embedded? {
        return try {
            Gson().fromJson(string, object : TypeToken<Embedded>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    @TypeConverter
    fun convertExcerptToString(excerpt: Excerpt?): String {
        return try {
            Gson().toJson(excerpt)
        } catch (e: Exception) {
            ""
        }
    }

    @TypeConverter
    fun getExcerptFromString(string: String): Excerpt? {
        return try {
            Gson().fromJson(string, object : TypeToken<Excerpt>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Fully qualified because this Content is the postDetailResponse type, a different type from
     * the imported commonModel Content, and Room tells the two converter pairs apart by these
     * types.
     */
    @TypeConverter
    fun convertPostDetilsContentToString(content: com.obvomex.app1.network.models.postDetailResponse.Content?): String {
        return try {
            Gson().toJson(content)
        } catch (e: Exception) {
            ""
        }
    }

    @TypeConverter
    fun getPostDetailsContentFromString(string: String): com.obvomex.app1.network.models.postDetailResponse.Content? {
        return try {
            Gson().fromJson(string, object : TypeToken<com.obvomex.app1.network.models.postDetailResponse.Content>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Every Title column goes through this pair, whatever the field is called;
     * getFeaturedMediaFromString is its inverse.
     */
    @TypeConverter
    fun convertFeaturedMediaToString(image: Title?): String {
        return try {
            Gson().toJson(image)
        } catch (e: Exception) {
            ""
        }
    }

    @TypeConverter
    fun getFeaturedMediaFromString(string: String): Title? {
        return try {
            Gson().fromJson(string, object : TypeToken<Title>() {}.type)
        } catch (e: Exception) {
            null
        }
    }
}
