package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

import java.util.List;

/**
 * Asks for one page of the FAQ categories, narrowed to the given tags.
 */
public class CategoryRequest implements BaseRequest {
    private int pageIndex;
    private String categoryId;
    private List<String> tags;

    public CategoryRequest(int pageIndex, String categoryId, List<String> tags) {
        this.pageIndex = pageIndex;
        this.categoryId = categoryId;
        this.tags = tags;
    }

    public CategoryRequest() {
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public List<String> getTags() {
        return tags;
    }

}
