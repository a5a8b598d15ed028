package com.renvanex.nb.baseui;

/**
 * Implemented by the adapter of a PinnedSectionListView: tells which rows are section headers
 * that stay pinned at the top while the rows below them scroll.
 */
public interface PoiListAdapterCallback {
    boolean isFullSpan(int position);
}
