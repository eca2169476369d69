/*
 * Pairs a value with a parent id. Equality and hash both use both fields, so instances with equal
 * value and parentId act as one key in hash-based collections.
 */
package com.Frame.xutils.view;

public class ViewInjectInfo {
    public int parentId;
    public Object value;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ViewInjectInfo)) return false;

        ViewInjectInfo other = (ViewInjectInfo) obj;
        if (parentId != other.parentId) return false;
        if (value == null) {
            return other.value == null;
        } else {
            return value.equals(other.value);
        }
    }

    @Override
    public int hashCode() {
        return 31 * (value == null ? 0 : value.hashCode()) + parentId;
    }
}
