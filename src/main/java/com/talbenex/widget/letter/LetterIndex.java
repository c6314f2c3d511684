package com.talbenex.widget.letter;

/**
 * A touched index letter and the list position it leads to (-1 while none is found).
 */
public class LetterIndex {

    private char letter;
    private int position = -1;

    public char getLetter() {
        return letter;
    }

    public void setLetter(char letter) {
        this.letter = letter;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
