package com.velnorix.dims.retrofit.models;

import java.util.List;

/**
 * Reply of api/premium/bookmark: the user's bookmarks.
 */
public class BookMarkListModel {

    private String success;
    private List<Item> data;

    public String getSuccess() {
        return success;
    }

    public List<Item> getData() {
        return data;
    }

    /** One bookmark: the item's type and id. */
    public static class Item {

        private String item_type;
        private String item_id;

        public String getItem_type() {
            return item_type;
        }

        public String getItem_id() {
            return item_id;
        }
    }
}
