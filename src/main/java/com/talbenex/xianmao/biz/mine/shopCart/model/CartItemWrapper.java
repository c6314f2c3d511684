/*
 * Wraps any payload with a row kind and a checked flag, so one list can mix goods rows, an empty
 * placeholder, a title and a footer. Equality and hashing both use all three fields, so two
 * wrappers with the same data but different checked states are not equal.
 */
package com.talbenex.xianmao.biz.mine.shopCart.model;

/**
 *
 * 描述:  封装数据类型
 */
public class CartItemWrapper<T> {
    /**
     * Row kinds stored in type. TYPE_ITEM is 0, which is the field's default, so a new wrapper
     * counts as a goods row until setType is called.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_FOOTER = 3;

    private T data;
    private int type;
    private boolean checked;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        } else if (o instanceof CartItemWrapper) {
            CartItemWrapper wrapper = (CartItemWrapper) o;
            if(getType() != wrapper.getType() || getChecked() != wrapper.getChecked()){
                return false;
            }else{
                boolean result;
                if(getData()!=null){
                    result = getData().equals(wrapper.getData());
                }else{
                    if(wrapper.getData() != null){
                        result = false;
                    }else{
                        // Both payloads are null and type and checked already match, so the
                        // wrappers are equal.
                        return true;
                    }
                }

                return result;
            }
        } else {
            return false;
        }

    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, so equal wrappers always get equal
        // hashes; a null payload contributes 0.
        int result = (getData()!=null ? getData().hashCode() : 0);
        result = 31 * result + getType();
        result = 31 * result + (getChecked() ? 1 : 0);
        return result;
    }
}
