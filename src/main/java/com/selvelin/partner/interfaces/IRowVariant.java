/*
 * Empty marker interface; implementing it only tags a type and adds no methods.
 */
package com.selvelin.partner.interfaces;

public interface IRowVariant {
}
