package com.talbenex.xianmao.framework.eventbus;

import com.talbenex.publish.lib.model.GradeRoot;

/**
 * 品类选择
 */

public class GradeListEvent extends GradeRoot {
}
