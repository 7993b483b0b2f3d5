/*
 * Holds one favourite row: its own row id, the favourited brand id and the type, as plain ints
 * with getters and setters and no logic.
 */
package com.velnorix.dimsplus.dpdatabase;

/**
 * A favourite row: the brand id and its type (1 brand, 2 herbal).
 */
public class DPFavoriteBrandList {

    /**
     * The favourite row's own id, separate from brandId.
     */
    private int id;
    private int brandId;
    private int type;

    public DPFavoriteBrandList(int id, int brandId, int type) {
        this.id = id;
        this.brandId = brandId;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
