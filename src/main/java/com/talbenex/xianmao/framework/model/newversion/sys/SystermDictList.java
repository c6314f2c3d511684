package com.talbenex.xianmao.framework.model.newversion.sys;

public class SystermDictList {
}
