package com.talbenex.xianmao.framework.model.newversion.home;

public class HomeRecoConfigBean {
}
