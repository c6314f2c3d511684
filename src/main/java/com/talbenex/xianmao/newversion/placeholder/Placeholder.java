/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.talbenex.xianmao.newversion.placeholder;

public class Placeholder {
}
