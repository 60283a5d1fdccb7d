/*
 * Sets a modal's title and content, each from a resource id or string.
 */
package com.talrolio.mobile.common.ui.modals;

public interface ModalTopView {
    void setTitle(int titleResourceId);

    void setTitle(String title);

    void setContent(int contentResourceId);

    void setContent(String content);

}
