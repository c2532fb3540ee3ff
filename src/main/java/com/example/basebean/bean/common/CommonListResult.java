/*
 * Carries two independent generic lists on top of CommonModel, with a check for each that treats
 * null and empty alike.
 */
package com.example.basebean.bean.common;

import java.util.List;

public class CommonListResult<T> extends CommonModel{


    public List<T> data;
    public List<T> list;

    /**
     * An empty list gives false, the same as null, so callers need no separate null check.
     */
    public boolean hasData(){
        return data!=null&&data.size()>0;
    }

    public boolean hasList(){
        return list!=null&&list.size()>0;
    }
}
