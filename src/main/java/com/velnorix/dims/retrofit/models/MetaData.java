/*
 * Carries the paging block of one sync section. Every count is a boxed Integer left null when the
 * reply omits it, so unboxing total_pages needs a null guard.
 */
package com.velnorix.dims.retrofit.models;

/**
 * The "meta" object of one section of a paged sync reply. Callers read
 * meta.pagination.total_pages to know how many pages the section has.
 */
public class MetaData {

    private Pagination pagination;

    public Pagination getPagination() {
        return pagination;
    }

    /** Paging of one section: total rows, rows on this page, page size, this page and page count. */
    public static class Pagination {

        /**
         * Going by the meanings above, 45 rows at 20 per page would read count 5 and total_pages 3
         * on page 3; nothing here derives or checks these counts.
         */
        private Integer total;
        private Integer count;
        private Integer per_page;
        private Integer current_page;
        private Integer total_pages;

        public Integer getTotal() {
            return total;
        }

        public Integer getCount() {
            return count;
        }

        public Integer getPer_page() {
            return per_page;
        }

        public Integer getCurrent_page() {
            return current_page;
        }

        public Integer getTotal_pages() {
            return total_pages;
        }
    }
}
