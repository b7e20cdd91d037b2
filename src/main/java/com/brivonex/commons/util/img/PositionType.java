/*
 * Tells whether an element has a fixed start or follows another element.
 */
package com.brivonex.commons.util.img;

public enum PositionType {
    /**
     * 位置类型
     */
    ABSOLUTE, RELATIVE;
}
