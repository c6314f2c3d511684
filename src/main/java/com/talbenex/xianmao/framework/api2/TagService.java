package com.talbenex.xianmao.framework.api2;

import com.talbenex.framework.model.TagGroupVo;

import java.util.List;

/**
 * project name: xianmao
 */
public interface TagService {

    /**
     * categoryId chooses the tag groups, which arrive as a list through the callback.
     */
    void getTagGroups(int categoryId, DataCallback<List<TagGroupVo>> callback);
}
