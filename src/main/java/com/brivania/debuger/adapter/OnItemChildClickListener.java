package com.brivania.debuger.adapter;

/**
 * Listener for clicks on the child views of an adapter row; the debugger's rows register none.
 */
public interface OnItemChildClickListener {
}
