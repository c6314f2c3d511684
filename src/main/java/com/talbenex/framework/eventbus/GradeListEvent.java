/*
 * Adds no members to GradeRoot, giving its data a distinct event class.
 */
package com.talbenex.framework.eventbus;

import com.talbenex.publish.lib.model.GradeRoot;

public class GradeListEvent extends GradeRoot {
}
