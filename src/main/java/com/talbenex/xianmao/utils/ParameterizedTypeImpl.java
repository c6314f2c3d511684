/*
 * Holds a generic type such as List<String> built at runtime from a raw class and its type
 * arguments. An example is new ParameterizedTypeImpl(List.class, new Type[]{String.class}).
 */
package com.talbenex.xianmao.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 包装一个ParameterizedType类型.
 *
 */
public class ParameterizedTypeImpl implements ParameterizedType {

    private final Class rawType;
    private final Type[] typeArguments;

    public ParameterizedTypeImpl(Class rawType, Type[] typeArguments) {
        this.rawType = rawType;
        // A null argument array becomes an empty one; a non-null array is kept and returned as the
        // same object.
        this.typeArguments = typeArguments == null ? new Type[0] : typeArguments;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return typeArguments;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        // Always null, describing a type with no enclosing owner type.
        return null;
    }
}
