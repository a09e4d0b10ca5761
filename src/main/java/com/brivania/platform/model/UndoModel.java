/*
 * Holder with no setters. title, union_id and token are null unless filled when the answer is
 * read, and onUndo delivers the model to the WeChat listener.
 */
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

    public String getUnion_id() {
        return union_id;
    }

    public String getToken() {
        return token;
    }
}
