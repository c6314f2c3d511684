package com.talbenex.xianmao.framework.model.newversion.brand;

public class BrandGroupBean {
}
