/*
 * One page of recommendation results, with a next-page flag, a reload flag and a timestamp, all
 * held in public fields.
 */
package com.talbenex.framework.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeVo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Starts as an empty list, not null, so callers can iterate or add without a null check unless
     * someone reassigns the public field.
     */
    public List<RecommendVo> list = new ArrayList<RecommendVo>();
    public int hasNextPage;
    public int reload;
    public long timestamp;
}
