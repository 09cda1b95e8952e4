package com.sollator.adapter;

/**
 * 
 * @description: NavigationItemType implementation
 * 
 */

enum NavigationItemType {
    
    /** The type header. */
    TYPE_HEADER (0), 
    
    /** The type item. */
    TYPE_ITEM (1), 
    
    /** The type member item. */
    TYPE_MEMBER_ITEM (2), 
    
    /** The type separator. */
    TYPE_SEPARATOR (3);

    /** The code. */
    private int code;
    /**
     * Codes serve as RecyclerView view types and must stay distinct, since NavigationAdapter and
     * NavigationViewHolder match on them.
     */
    NavigationItemType(int code) {
        this.code = code;
    }
    
    /**
     * Gets the code.
     *
     * @return the code
     */
    public final int getCode() {
        return code;
    }
}
