/*
 * Holds two values of independent types in public final fields, each set once by the constructor.
 */
package com.brivonex.commons.lang;

import java.io.Serializable;

/**
 * 定义了一个双类型封装类
 * 
 */
public class DoubleType<T, U> implements Serializable {

    private static final long serialVersionUID = -7161861676921338819L;
    public final T first;

    public final U second;

    public DoubleType(final T first, final U second) {
        this.first = first;
        this.second = second;
    }
}
