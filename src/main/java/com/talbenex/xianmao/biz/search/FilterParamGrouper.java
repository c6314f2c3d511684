/*
 * Groups filter parameters under the query keys of the sections in the first filter category, and
 * removes each matched parameter from the caller's list as it goes. groupByCategory walks the
 * sections: a section of type 0 is matched directly, and any other type has its nested subsections
 * matched, with hits filed under the outer section's key. matchParams does the matching and
 * removal, so a parameter lands in at most one group and the walk stops once the list is empty.
 * The result is null when params is empty, when the filter has no categories, or when the first
 * category has no sections.
 */
package com.talbenex.xianmao.biz.search;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.model.FilterCategory;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.framework.model.FilterSub;
import com.talbenex.xianmao.framework.model.FilterVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FilterParamGrouper {

    /**
     * Mutates params: anything left in it afterwards matched no section. If sections exist but
     * nothing matches, an empty map is returned rather than null.
     */
    public static final Map<String, List<FilterParam>> groupByCategory(FilterVo filter, List<FilterParam> params) {
        Map<String, List<FilterParam>> map = null;

        if (params != null && params.size() > 0) {

            if (filter != null && filter.getFilterCategory() != null && filter.getFilterCategory().size() > 0) {
                map = new HashMap<>();
                // Only the first category is consulted; any later categories are ignored.
                List<FilterSub> categories = filter.getFilterCategory().get(0).getItems();//分区分类

                if (categories != null && categories.size() > 0) {

                    // The extra size check ends the walk early once every parameter has been
                    // claimed.
                    for (int i = 0; i < categories.size() && params.size() > 0; i++) {
                        List<FilterParam> paramsOfSub;
                        FilterSub sub = categories.get(i);

                        if (categories.get(i).getType() == 0) {
                            paramsOfSub = matchParams(sub, params);
                            if (paramsOfSub != null && paramsOfSub.size() > 0) {
                                if (map.get(sub.getQuery_key()) == null) {
                                    map.put(sub.getQuery_key(), new ArrayList<FilterParam>());
                                }
                                map.get(sub.getQuery_key()).addAll(paramsOfSub);
                            }
                        } else {
                            // Each nested subsection is matched against its own query key, but
                            // results go under the outer section's key. For example, a child with
                            // key "color" matching color=red is stored under the parent's key.
                            for (FilterSub<FilterCategory> sub2 : (List<FilterSub<FilterCategory>>) sub.getItems()) {
                                paramsOfSub = matchParams(sub2, params);
                                if (paramsOfSub != null && paramsOfSub.size() > 0) {
                                    if (map.get(sub.getQuery_key()) == null) {
                                        map.put(sub.getQuery_key(), new ArrayList<FilterParam>());
                                    }
                                    map.get(sub.getQuery_key()).addAll(paramsOfSub);
                                }
                            }
                        }


                    }
                } else {
                    map = null;
                }
            }
        }

        return map;
    }

    /**
     * 在分区中查找符合条件的参数，找到的参数会从params中移除
     */
    private static List<FilterParam> matchParams(FilterSub<FilterCategory> sub, List<FilterParam> params) {
        List<FilterParam> paramsOfSub = new ArrayList<>();

        // For each value of the section, at most one parameter is taken because of the break. With
        // values A and B and params [k=A, k=A, k=B], the result is [k=A, k=B] and one k=A stays in
        // params.
        for (FilterCategory category : sub.getItems()) {
            if (params.size() > 0) {
                Iterator<FilterParam> paramIterator = params.iterator();

                while (paramIterator.hasNext()) {
                    FilterParam param = paramIterator.next();
                    if (!TextUtils.isEmpty(param.getQk()) && param.getQk().equals(sub.getQuery_key())) {
                        if (!TextUtils.isEmpty(param.getQv()) && param.getQv().equals(category.getQuery_value())) {
                            paramsOfSub.add(param);
                            // Removing through the iterator is what keeps the caller's list
                            // consistent and stops a later section from claiming the same
                            // parameter.
                            paramIterator.remove();
                            break;
                        }
                    }
                }

            } else {
                break;
            }
        }
        return paramsOfSub;
    }
}
