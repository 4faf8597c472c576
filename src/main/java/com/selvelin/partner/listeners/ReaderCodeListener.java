/*
 * Callback contract reporting either a successfully read code string or a failed read.
 */
package com.selvelin.partner.listeners;

public interface ReaderCodeListener {
    void onReadSuccess(String code);
    void onReadFail();
}
