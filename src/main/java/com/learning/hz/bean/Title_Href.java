/*
 * Mutable pair of a resource's identifier and href, filled only through the setters; both are null
 * until set.
 */
package com.learning.hz.bean;

/**
 * Identifier and href of a resource in imsmanifest.xml.
 */
public class Title_Href {
    private String identifier;
    private String href;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
