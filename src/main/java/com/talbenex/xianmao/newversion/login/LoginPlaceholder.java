/*
 * Empty class with no members or behavior.
 */
package com.talbenex.xianmao.newversion.login;

public class LoginPlaceholder {
}
