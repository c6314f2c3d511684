/*
 * Serializable holder of a single word string, with a getter and a setter.
 */
package com.talbenex.xianmao.framework.model;

import java.io.Serializable;

public class Word implements Serializable {
    private String word;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
