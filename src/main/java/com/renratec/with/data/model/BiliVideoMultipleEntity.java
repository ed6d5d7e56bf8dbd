/*
 * Pairs an untyped payload with a row type that a multi-type list adapter reads through
 * getItemType to choose a layout. The type is stored without any check.
 */
package com.renratec.with.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BiliVideoMultipleEntity implements MultiItemEntity {
    public static final int NORMAL = 1;
    public static final int TT_AD = 2;
    public static final int GDT_AD = 3;
    private int itemType;
    public Object bean;

    public BiliVideoMultipleEntity(int itemType, Object bean) {
        this.itemType = itemType;
        this.bean = bean;
    }

    public Object getBean(){
        return bean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
