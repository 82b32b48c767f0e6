/*
 * Social state of the current user: the bound kids, the cap on how many class numbers can be
 * bound, and a list of relation entries.
 */
package com.drametro.swift.parent.biz.account.models;

import java.util.List;

/**
 * 用户当前社会关系信息。<br/>
 */
public class AccSocial
{
    private List<AccKid> kid_list;
    private int class_num_restrict;                                 // 可绑定班级号数目上限
    /**
     * Stays null until set, as does kid_list.
     */
    private List<AccRelation> kid_need_relation_list;

    public List<AccKid> getKid_list()
    {
        return kid_list;
    }

    public void setKid_list(List<AccKid> kid_list)
    {
        this.kid_list = kid_list;
    }

    public int getClass_num_restrict()
    {
        return class_num_restrict;
    }

    public void setClass_num_restrict(int class_num_restrict)
    {
        this.class_num_restrict = class_num_restrict;
    }

    public List<AccRelation> getKid_need_relation_list()
    {
        return kid_need_relation_list;
    }

    public void setKid_need_relation_list(List<AccRelation> kid_need_relation_list)
    {
        this.kid_need_relation_list = kid_need_relation_list;
    }
}
