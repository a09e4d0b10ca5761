package com.brivania.platform.model;

/**
 * The answer 3101611 carries: the game account awaits deregistration and can be revoked.
 */
public class UndoModel {
    private String title;
    private String union_id;
    private String token;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnion_id() {
        return union_id;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
