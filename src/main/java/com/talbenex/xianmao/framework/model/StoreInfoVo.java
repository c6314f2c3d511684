/*
 * Declares no fields or methods and serves only as a Serializable type.
 */
package com.talbenex.xianmao.framework.model;

import java.io.Serializable;

public class StoreInfoVo implements Serializable {
}
