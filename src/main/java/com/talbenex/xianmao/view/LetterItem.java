package com.talbenex.xianmao.view;

/**
 * A list item that can be found by the first letter of its name.
 */
public interface LetterItem {
    char getFirstChar();
}
