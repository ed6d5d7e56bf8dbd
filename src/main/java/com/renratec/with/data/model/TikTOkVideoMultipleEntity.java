/*
 * Pairs an untyped payload with a row type that a multi-type list adapter reads through
 * getItemType to choose a layout. It also records the page number and the index within that page
 * passed in, and none of these values is checked.
 */
package com.renratec.with.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TikTOkVideoMultipleEntity implements MultiItemEntity {
    public static final int NORMAL = 1;
    public static final int TT_AD = 2;
    private int itemType;
    public Object bean;
    public int pageNo;
    public int indexOfPage;

    public TikTOkVideoMultipleEntity(int itemType, Object bean,int pageNo,int indexOfPage) {
        this.itemType = itemType;
        this.bean = bean;
        this.pageNo = pageNo;
        this.indexOfPage  = indexOfPage;
    }

    public Object getBean(){
        return bean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
