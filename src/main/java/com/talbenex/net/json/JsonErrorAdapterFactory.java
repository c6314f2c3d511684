package com.talbenex.net.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.talbenex.config.SdkConfig;
import com.talbenex.exception.ApiException;

import java.io.IOException;

/**
 * The server answers {code, msg, data}. A top-level JSON object holding "code" and "msg" is read as that
 * envelope: code 0 gives "data" parsed as the requested type, any other code goes with msg to
 * SdkConfig's error handler (the app's: 1 opens the url in msg, 2 binding, 40004 signs out) and
 * throws an ApiException with the code and msg, which reaches the subscriber's onError. Everything else,
 * and every write, goes to Gson's own adapter.
 */
public class JsonErrorAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (JsonElement.class.isAssignableFrom(type.getRawType())) {
            return null;
        }
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                boolean topLevel = "$".equals(in.getPath());
                JsonElement element = elementAdapter.read(in);
                if (topLevel && element != null && element.isJsonObject()) {
                    JsonObject object = element.getAsJsonObject();
                    JsonElement code = object.get("code");
                    if (code != null && code.isJsonPrimitive() && code.getAsJsonPrimitive().isNumber()
                            && object.has("msg")) {
                        if (code.getAsInt() != 0) {
                            JsonElement msg = object.get("msg");
                            String text = msg.isJsonNull() ? null : msg.getAsString();
                            SdkConfig.getInstance().notifyError(code.getAsInt(), text);
                            throw new ApiException(code.getAsInt(), text);
                        }
                        JsonElement data = object.get("data");
                        return delegate.fromJsonTree(data == null ? JsonNull.INSTANCE : data);
                    }
                }
                return delegate.fromJsonTree(element);
            }
        };
    }
}
