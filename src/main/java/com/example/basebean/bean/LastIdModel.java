package com.example.basebean.bean;

import java.util.List;

/**
 * A page of moments and the id of its last one; "-1" when no page follows.
 */
public class LastIdModel {
    public String last_id = "-1";
    public List<MomentModel> list;
}
