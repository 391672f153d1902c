/*
 * Wraps either a header row or a list of entries for a sectioned adapter. link is set only by the
 * header constructor and stays null for item sections.
 */
package com.ss.cat.model.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/**
 * A home-page section: either a header (title and its "more" link) or the section's items.
 */
public class MySection extends SectionEntity<List<ListEntity>> {
    public String link;

    public MySection(boolean isHeader, String header, String link) {
        super(isHeader, header);
        this.link = link;
    }

    public MySection(List<ListEntity> t) {
        super(t);
    }
}
