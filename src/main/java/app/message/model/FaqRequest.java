package app.message.model;

import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;

/**
 * Asks for the articles of one category, or for one article when the FAQ id is set.
 */
public class FaqRequest implements BaseRequest {
    private String categoryId;
    private String faqId;

    public FaqRequest(String categoryId, String faqId) {
        this.categoryId = categoryId;
        this.faqId = faqId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getFaqId() {
        return faqId;
    }

}
