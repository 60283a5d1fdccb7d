package app.message.model;

import java.util.List;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;

/**
 * Asks for one page of the articles that carry the given tags.
 */
public class PageRequest implements BaseRequest {
    private int pageIndex;
    private List<String> tags;

    public PageRequest(int pageIndex, List<String> tags) {
        this.pageIndex = pageIndex;
        this.tags = tags;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public List<String> getTags() {
        return tags;
    }

}
