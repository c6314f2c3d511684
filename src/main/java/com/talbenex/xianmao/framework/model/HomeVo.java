/*
 * A serializable page of home-screen data: a list of recommendations plus paging flags and the
 * timestamp for the next request.
 */
package com.talbenex.xianmao.framework.model;

import com.talbenex.framework.model.RecommendVo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页VO
 */
public class HomeVo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Starts as an empty list, so it is not null unless it is replaced.
     */
    public List<RecommendVo> list = new ArrayList<>();
    public int                 hasNextPage;  // 是否有下一页 1 是，0 否
    public int                 reload;       // 是否需要重新加载 1是，0 否
    public long                timestamp;    // 请求下一页时需要传入的timestamp值

}
