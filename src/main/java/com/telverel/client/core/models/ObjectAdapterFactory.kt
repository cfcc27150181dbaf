/*
 * Gson factory that wraps the normal adapter for one chosen class so that a JSON string found
 * where that object belongs reads as null. For any other type, create returns null, which tells
 * Gson to try the next factory.
 */
package com.telverel.client.core.models

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class ObjectAdapterFactory<T>(val typeParameterClass: Class<T>) : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        return if (type.rawType == typeParameterClass){
            // getDelegateAdapter skips this factory, so the wrapped adapter is the one Gson would
            // otherwise pick, and lookup does not loop back here.
            val defaultAdapter = gson.getDelegateAdapter(this, type)
            MyResultObjectAdapter(defaultAdapter)
        } else {
            null
        }
    }

    inner class MyResultObjectAdapter<T>(private var defaultAdapter: TypeAdapter<T>) : TypeAdapter<T>() {

        override fun write(out: JsonWriter, value: T) {
            defaultAdapter.write(out, value)
        }

        override fun read(reader: JsonReader): T? {
            // A string given in place of the object is skipped and read as null
            if (reader.peek() == JsonToken.STRING) {
                reader.skipValue()
                return null
            }
            return defaultAdapter.read(reader)
        }
    }
}
